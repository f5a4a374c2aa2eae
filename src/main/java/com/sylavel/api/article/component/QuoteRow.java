/*
 * Shows a quote by parsing its HTML into a TextRow.TextViewHolder. The row_quote layout must
 * therefore contain the rowText view that holder looks up, and the quote gets the same link
 * handling and listener styling as text rows. The HTML is parsed again on every bind rather than
 * cached.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

import app.article.rows.ArticleActionListener;

public class QuoteRow extends SectionItem {

    private String quoteHtml;

    public QuoteRow(Context context, String quoteHtml, ArticleActionListener listener) {
        super(context, SectionType.QUOTES, R.layout.row_quote, listener);
        this.quoteHtml = quoteHtml;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        TextRow.TextViewHolder h = (TextRow.TextViewHolder) holder;

        // From API 24 the compact mode separates block elements with single line breaks; older
        // versions only have the one-argument parse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            h.textView.setText(Html.fromHtml(quoteHtml,
                    Html.FROM_HTML_MODE_COMPACT
            ));
        } else {
            h.textView.setText(Html.fromHtml(quoteHtml));
        }
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View v) {
        return new TextRow.TextViewHolder(v, listener);
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }
}
