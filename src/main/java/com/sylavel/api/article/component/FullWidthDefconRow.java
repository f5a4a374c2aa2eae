/*
 * Reuses the defcon card binding with the full-width standfirst layout, and after the parent's
 * bind re-applies text styling to the card container.
 */
package com.sylavel.api.article.component;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.content.model.NewsStory;

import app.article.rows.ArticleActionListener;

public class FullWidthDefconRow extends DefconRow {

    public FullWidthDefconRow(Context context, NewsStory item, ArticleActionListener actionListener) {
        super(context, item, SectionItem.SectionType.SECTION_FULLWIDTH_STANDFIRST, R.layout.section_row_fullwidth_standfirst, actionListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        // Being this subclass skips the parent's landscape black restyle, and the full-width
        // layout gets no gradient.
        super.onBindViewHolder(viewHolder);
        DefconViewHolder defconViewHolder = (DefconViewHolder) viewHolder;
        // Runs after the parent's bind, so this styling overrides the white colour the parent
        // applied to the container.
        applyTextStyle(defconViewHolder.container);
    }
}
