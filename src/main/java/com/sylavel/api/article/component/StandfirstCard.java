/*
 * An article row showing a story's headline, updated flag and standfirst, with an edge-to-edge
 * background style for featured stories. Binding fills the content, applies the non-featured style
 * and the common views, then either switches to white text with side padding or restores the
 * layout's own padding. The holder records the layout's padding when it is created so that this
 * restore can happen.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;

import app.article.render.FontLoader;
import app.article.render.HtmlUtils;
import app.article.rows.ArticleActionListener;

public class StandfirstCard extends ArticleSectionRow {

    /**
     * Stays black unless the four-argument constructor gets a non-null color string. It is passed
     * to bindStandfirst.
     */
    private int textColor = Color.BLACK;
    private final int sideMargin;

    public StandfirstCard(Context context, NewsStory story, ArticleActionListener l) {

        super(context, story, SectionType.SECTION_STANDFIRST, R.layout.section_item_standfirst, l);

        sideMargin = context.getResources().getDimensionPixelSize(R.dimen.cards_side_margin);
    }

    public StandfirstCard(Context context, NewsStory story, ArticleActionListener l, String bgColor) {

        super(context, story, SectionType.SECTION_STANDFIRST, R.layout.section_item_standfirst, l);

        // There is no catch here, so a non-null string that Color.parseColor cannot parse makes it
        // throw IllegalArgumentException out of the constructor.
        if (bgColor != null) {
            textColor = Color.parseColor(bgColor);
        }

        sideMargin = context.getResources().getDimensionPixelSize(R.dimen.cards_side_margin);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        StandfirstViewHolder viewHolder = (StandfirstViewHolder) holder;

        bindTitle(newsStory, viewHolder.headline);
        bindUpdatedFlag(viewHolder.updatedFlag, newsStory);
        if (newsStory instanceof ImageGallery) {
            // Gallery descriptions go through HtmlUtils.prepareHtml and are parsed with flag 0,
            // which is HtmlCompat's legacy mode.
            viewHolder.standfirstText.setText(
                    HtmlCompat.fromHtml(HtmlUtils.prepareHtml(newsStory.getDescription()), 0));
        } else {
            bindStandfirst(context, newsStory, viewHolder.standfirstText, textColor);
        }
        // The non-featured style is applied first; the featured branch below applies the style
        // again with white.
        applyFeaturedStyle(viewHolder, newsStory, false, 0, false);
        bindCommonViews(viewHolder);

        // A color string that cannot be parsed is treated as no background color.
        Integer featuredBgColor = featuredBgColor(newsStory);
        if (featuredBgColor != null) {
            viewHolder.itemView.setBackgroundColor(featuredBgColor);
            setTextColor(viewHolder.headline, Color.WHITE);
            applyFeaturedStyle(viewHolder, newsStory, true, Color.WHITE, false);
            setTextColor(viewHolder.standfirstText, Color.WHITE);

            // Featured cards move the side spacing into padding so the background reaches the
            // edges. The non-featured branch puts the layout's padding back on a recycled holder;
            // the layout has no margins.
            if (viewHolder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                // Example: with a 16px side margin, padding becomes 16, 16, 16, 0 and both side
                // margins become 0.
                viewHolder.itemView.setPadding(sideMargin, sideMargin, sideMargin, 0);
                ((RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams()).leftMargin = 0;
                ((RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams()).rightMargin = 0;
            }
        } else {
            resetTextColor(viewHolder.standfirstText);
            applyFeaturedStyle(viewHolder, newsStory, false, 0, false);
            if (viewHolder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                // Restores the top and bottom padding recorded from the layout, with zero side
                // padding.
                viewHolder.itemView.setPadding(0, viewHolder.layoutPaddingTop, 0, viewHolder.layoutPaddingBottom);
            }

        }
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View itemView) {
        return new StandfirstViewHolder(itemView);
    }

    public static class StandfirstViewHolder extends ArticleSectionViewHolder {

        public TextView standfirstText;
        public final int layoutPaddingTop;
        public final int layoutPaddingBottom;

        public StandfirstViewHolder(View view) {
            super(view);
            standfirstText = (TextView) view.findViewById(R.id.standfirst_card_standfirst);
            updatedFlag = view.findViewById(R.id.section_level_updated_flag);
            // These values are read in the constructor, on the freshly inflated view, before any
            // bind has changed its padding.
            layoutPaddingTop = view.getPaddingTop();
            layoutPaddingBottom = view.getPaddingBottom();

            Context context = view.getContext();
            standfirstText.setTypeface(FontLoader.loadFont(context, context.getString(R.string.section_level_standfirst_font)));
        }
    }
}
