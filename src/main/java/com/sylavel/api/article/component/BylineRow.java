/*
 * A byline row that shows one fixed string, set in the constructor, in a text row's view holder.
 * Binding only sets that text, and the row does not take full width.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

import app.article.rows.ArticleActionListener;

public class BylineRow extends SectionItem {


    String text;

    public BylineRow(Context context, String text, ArticleActionListener listener){
        super(context, SectionType.BYLINE, R.layout.row_byline, listener);
        this.text = text;
    }

    /**
     * Assumes the holder came from newViewHolder below; any other holder type fails the cast.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        ((TextRow.TextViewHolder)holder).textView.setText(text);
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new TextRow.TextViewHolder(view, listener);
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

}
