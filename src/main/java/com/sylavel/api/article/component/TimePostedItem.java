/*
 * Shows a story's posting time as plain text in a row that is not full width, reusing the text
 * row's holder type and handing it the click listener.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

import app.article.rows.ArticleActionListener;

public class TimePostedItem extends SectionItem {

    String timePosted;

    public TimePostedItem(Context context, String timePosted, ArticleActionListener listener) {
        super(context, SectionType.TIME_POSTED, R.layout.row_timeposted, listener);
        this.timePosted = timePosted;
    }

    /**
     * The cast holds because newViewHolder builds the text holder; the stored string is shown
     * unchanged.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        ((TextRow.TextViewHolder) holder).textView.setText(timePosted);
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
