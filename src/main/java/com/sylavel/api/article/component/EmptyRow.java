/*
 * A placeholder row that binds nothing: its holder only wraps the inflated view, it has no action
 * listener, and it is not full width. The second constructor reuses the same empty behaviour with
 * another section type and layout.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

public class EmptyRow extends SectionItem {

    public EmptyRow(Context context) {
        super(context, SectionType.EMPTY, R.layout.row_empty, null);
    }

    public EmptyRow(Context context, SectionItem.SectionType type, int layout) {
        super(context, type, layout, null);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        // nothing doing
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
