/*
 * Shows a paragraph of article HTML, parsed once in the constructor into styled text that each
 * bind sets. Before parsing, span tags are renamed so ColorTagHandler receives them with the
 * news_blue color. Newlines and paragraph ends become line breaks, opening p tags are dropped, and
 * tabs become four non-breaking spaces. For example "<p>a\tb</p>" becomes
 * "a&nbsp;&nbsp;&nbsp;&nbsp;b<br>".
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.article.views.ScaledTextSizeTextView;

import app.article.rows.ArticleActionListener;
import html.ColorTagHandler;

public class TextRow extends SectionItem {

    private CharSequence spannedText;
    private String html;

    public TextRow(Context context, String html, ArticleActionListener listener, SectionType sectionType) {
        super(context, sectionType, R.layout.rowtextview, listener);
        this.html = html;
        buildSpannedText();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        TextViewHolder h = (TextViewHolder) holder;
        h.textView.setText(spannedText);

    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View v) {
        return new TextViewHolder(v, listener);
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    public void buildSpannedText() {
        // A null html leaves spannedText null, so binds set empty text.
        if (html != null) {
            // Html.fromHtml hands tags it does not recognise to the TagHandler, so the renamed
            // span tags reach ColorTagHandler.
            html = html.replaceAll("<span", "<span-tag-handler")
                    .replaceAll("</span>", "</span-tag-handler>");

            html = html.replace("\n", "<br>");
            html = html.replaceAll("<p>", "").replaceAll("</p>", "<br>");

            html = html.replace("\t","&nbsp;&nbsp;&nbsp;&nbsp;");

            spannedText = Html.fromHtml(html, null, new ColorTagHandler(context.getResources().getColor(R.color.news_blue)));
        }
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public ScaledTextSizeTextView textView;

        public TextViewHolder(View view, ArticleActionListener listener) {
            super(view);
            textView = (ScaledTextSizeTextView) view.findViewById(R.id.rowText);
            // LinkMovementMethod makes parsed links tappable; a non-null listener then applies its
            // text style with the value 2.
            textView.setMovementMethod(new LinkMovementMethod());
            if (listener != null) {
                listener.applyTo(textView, 2);
            }
        }
    }
}
