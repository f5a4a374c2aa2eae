/*
 * Renders an article's header row: the kicker, the headline, an optional standfirst and, for live
 * articles, a banner with the last-update time. The kicker string is built once in the
 * constructor. Every other value is read from the story on each bind, so changes to the story
 * object show up on the next bind. TitleViewHolder finds its views and sets their fonts once, when
 * it is created; binding only sets text and visibility.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.article.views.ScaledTextSizeTextView;
import com.sylavel.api.content.model.NewsStory;

import app.article.render.DateFormatter;
import app.article.render.FontLoader;
import app.article.rows.ArticleActionListener;

public class TitleItem extends SectionItem {

    private final NewsStory story;
    private String kickerText;

    public TitleItem(Context context, NewsStory story, String kicker, String parentKicker, ArticleActionListener listener) {
        super(context, SectionType.TITLE, R.layout.row_title, listener);
        // Runs before story is assigned; it needs only the two kicker arguments.
        composeKicker(parentKicker, kicker);
        this.story = story;
    }

    /**
     * Joins the section path with a separator: parent "Sport" and kicker "Cricket" give "Sport >
     * Cricket", and a null parent leaves the kicker alone.
     */
    private void composeKicker(String parentKicker, String kicker) {
        String kickerTitle;
        if (parentKicker == null) {
            kickerTitle = kicker;
        } else {
            kickerTitle = parentKicker + " > " + kicker;
        }
        kickerText = kickerTitle;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        TitleViewHolder titleHolder = (TitleViewHolder) holder;
        // A non-empty subtitle takes the place of the title. Both are parsed as HTML, so tags and
        // entities render as formatted text.
        if (story.getSubTitle() != null && !story.getSubTitle().isEmpty()) {
            titleHolder.title.setText(Html.fromHtml(story.getSubTitle()));
        } else {
            titleHolder.title.setText(Html.fromHtml(story.getTitle()));
        }
        titleHolder.kicker.setText(kickerText);
        // Only a null standfirst hides the view; an empty one stays visible with no text.
        if (story.getStandFirst() != null) {
            titleHolder.standFirst.setVisibility(View.VISIBLE);
            titleHolder.standFirst.setText(Html.fromHtml(story.getStandFirst()));
        } else {
            titleHolder.standFirst.setVisibility(View.GONE);
        }
        // When the article is not live, only the banner is hidden; the update text keeps whatever
        // it held before.
        if (story.isLiveArticle()) {
            ((TitleViewHolder) holder).liveBanner.setVisibility(View.VISIBLE);
            ((TitleViewHolder) holder).updatedAt.setText(context.getString(R.string.last_updated) + " " + DateFormatter.formatDate(story.getDateUpdated(), 144L, true));
        } else {
            ((TitleViewHolder) holder).liveBanner.setVisibility(View.GONE);
        }
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return new TitleViewHolder(view, listener);
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    /**
     * Fonts are applied in the constructor rather than in bindViewHolder, so a recycled holder
     * looks up each typeface only once.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public ScaledTextSizeTextView kicker;
        public ScaledTextSizeTextView title;
        public ScaledTextSizeTextView standFirst;
        public TextView liveLabel;
        public TextView updatedAt;
        public LinearLayout liveBanner;

        public TitleViewHolder(View view, ArticleActionListener listener) {
            super(view);
            kicker = (ScaledTextSizeTextView) view.findViewById(R.id.kicker);
            title = (ScaledTextSizeTextView) view.findViewById(R.id.title);
            LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
            standFirst = (ScaledTextSizeTextView) view.findViewById(R.id.stand_first);
            liveLabel = (TextView) view.findViewById(R.id.liveText);
            updatedAt = (TextView) view.findViewById(R.id.timeUpdatedAt);
            liveBanner = (LinearLayout) view.findViewById(R.id.rolcovBanner);
            kicker.setTypeface(FontLoader.getTypeface(view.getContext(), R.string.font_sourcesanspro_semibold));
            liveLabel.setTypeface(FontLoader.getTypeface(view.getContext(), R.string.font_sourcesanspro_semibold));
            updatedAt.setTypeface(FontLoader.getTypeface(view.getContext(), R.string.font_sourcesanspro_regular));
            title.setTypeface(FontLoader.getTypeface(view.getContext(), R.string.font_charter_bold));
            standFirst.setTypeface(FontLoader.getTypeface(view.getContext(), R.string.font_charter_roman));
        }
    }
}
