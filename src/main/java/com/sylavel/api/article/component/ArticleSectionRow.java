package com.sylavel.api.article.component;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;

import java.util.List;

import app.article.rows.ArticleActionListener;

/**
 * Base of the story rows of section lists (hero, standfirst, thumbnail, defcon, breaking news):
 * holds the story and binds the parts those rows share - headline, standfirst, byline and time,
 * the updated flag, video icon, premium/live labels, featured colours. Taps are handled by the
 * list's adapter.
 */
public abstract class ArticleSectionRow extends SectionItem {
    /** Format of the story dates in content (e.g. 2024-05-01T10:15:30). */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    protected NewsStory story;
    protected NewsStory newsStory;
    private String commentEndpoint;
    private boolean commentsEnabled = true;
    private boolean fullWidth;
    /** Hours after which a story's time shows as a date rather than as hours ago. */
    private static int timestampHourCap;

    public ArticleSectionRow(Context context, NewsStory story, SectionType type, int layoutRes, ArticleActionListener l) {
        super(context, type, layoutRes, l);
        this.story = story;
        this.newsStory = story;
    }

    public NewsStory getStory() {
        return story;
    }

    public NewsStory getNewsStory() {
        return newsStory;
    }

    /** A gallery story as the content its page shows: the gallery itself. */
    public static Content toGalleryContent(NewsStory story) {
        return story instanceof ImageGallery ? story : null;
    }

    public String getCommentEndpoint() {
        return commentEndpoint;
    }

    public void setCommentEndpoint(String commentEndpoint) {
        this.commentEndpoint = commentEndpoint;
    }

    public boolean isCommentsEnabled() {
        return commentsEnabled;
    }

    public void setCommentsEnabled(boolean commentsEnabled) {
        this.commentsEnabled = commentsEnabled;
    }

    // ---- view holder hooks: rows override either pair ----

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View view) {
        return createViewHolder(view);
    }

    protected RecyclerView.ViewHolder createViewHolder(View view) {
        return new ArticleSectionViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
        onBindViewHolder(viewHolder);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ArticleSectionViewHolder) {
            ArticleSectionViewHolder holder = (ArticleSectionViewHolder) viewHolder;
            bindStoryView(story, holder.itemView);
            bindCommonViews(holder);
        }
    }

    @Override
    public boolean isFullWidth() {
        return fullWidth;
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    public static int getTimestampHourCap() {
        return timestampHourCap;
    }

    public static void setTimestampHourCap(int hours) {
        timestampHourCap = hours;
    }

    public boolean isCollapsible() {
        return true;
    }

    public boolean isClickable() {
        return story != null;
    }

    public boolean isTablet() {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A tablet, or a phone held sideways. */
    public boolean isWideLayout() {
        return isTablet() || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** A phone held upright. */
    public boolean isCompactLayout() {
        return !isWideLayout();
    }

    // ---- binding ----

    /** Labels the story's view with its headline, read aloud for the whole card. */
    public void bindStoryView(NewsStory story, View view) {
        if (view != null) {
            view.setContentDescription(story == null || story.getTitle() == null ? null : Html.fromHtml(story.getTitle()).toString());
        }
    }

    /** The first gallery image, else the story's primary image. */
    public Image getGalleryImage(NewsStory story) {
        List<Image> images = story.getGalleryImages();
        if (images != null && !images.isEmpty()) {
            return images.get(0);
        }
        return story.getPrimaryImage();
    }

    public void bindVideoIcon(NewsStory story, ImageView videoIcon) {
        if (videoIcon != null) {
            videoIcon.setVisibility(story != null && story.containsVideo() ? View.VISIBLE : View.GONE);
        }
    }

    public void bindTitle(NewsStory story, TextView titleView) {
        if (titleView != null) {
            titleView.setText(story.getTitle() == null ? "" : Html.fromHtml(story.getTitle()));
        }
    }

    /** Shows "Updated" when the story has been updated since it went live. */
    public void bindUpdatedFlag(TextView updatedFlag, NewsStory story) {
        if (updatedFlag == null) {
            return;
        }
        boolean updated = !TextUtils.isEmpty(story.getDateUpdatedFormatted());
        updatedFlag.setText(updated ? context.getString(R.string.core_updated_flag) : "");
        updatedFlag.setVisibility(updated ? View.VISIBLE : View.GONE);
    }

    /** The byline and the story's time under the headline. */
    public void bindMeta(View metaView, NewsStory story) {
        if (metaView == null) {
            return;
        }
        TextView byline = metaView.findViewById(R.id.byline);
        if (byline != null) {
            byline.setText(story.getByline());
            byline.setVisibility(TextUtils.isEmpty(story.getByline()) ? View.GONE : View.VISIBLE);
        }
        TextView time = metaView.findViewById(R.id.article_timestamp);
        if (time != null) {
            time.setText(story.getDateUpdatedFormatted());
        }
    }

    public void bindStandfirst(Context context, NewsStory story, TextView standfirst, int color) {
        if (standfirst == null) {
            return;
        }
        String text = story.getStandFirst();
        standfirst.setText(text == null ? "" : Html.fromHtml(text));
        standfirst.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (color != 0) {
            standfirst.setTextColor(color);
        }
    }

    /** Bullets are shown, one a line, only on defcon stories that have them. */
    public void bindBulletList(TextView bulletList, boolean isDefCon) {
        if (bulletList == null) {
            return;
        }
        List<String> bullets = story == null ? null : story.getBulletList();
        if (!isDefCon || bullets == null || bullets.isEmpty()) {
            bulletList.setVisibility(View.GONE);
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String bullet : bullets) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append("\u2022 ").append(bullet);
        }
        bulletList.setText(text);
        bulletList.setVisibility(View.VISIBLE);
    }

    /** Headline, updated flag and meta of a card, in the featured colour when featured; each row binds its own standfirst. */
    public void bindCardContent(ArticleSectionViewHolder holder, NewsStory story, boolean featured, int color, boolean showStandfirst) {
        bindTitle(story, holder.headlineText != null ? holder.headlineText : holder.headline);
        bindStoryDetails(holder, story, featured, color, showStandfirst);
    }

    public void bindStoryDetails(ArticleSectionViewHolder holder, NewsStory story, boolean featured, int color, boolean showStandfirst) {
        bindUpdatedFlag(holder.updatedFlag, story);
        if (holder.bylineText != null) {
            holder.bylineText.setText(story.getByline());
        }
        if (holder.timestampText != null) {
            holder.timestampText.setText(story.getDateUpdatedFormatted());
        }
        bindMeta(holder.metaView, story);
        applyFeaturedStyle(holder, story, featured, color, showStandfirst);
    }

    public void applyFeaturedStyle(ArticleSectionViewHolder holder, NewsStory story, boolean featured, int color, boolean showStandfirst) {
        TextView[] texts = {holder.headline, holder.headlineText, holder.title, holder.bylineText, holder.timestampText};
        for (TextView text : texts) {
            if (featured) {
                setTextColor(text, color);
            } else {
                resetTextColor(text);
            }
        }
    }

    public void bindCommonViews(ArticleSectionViewHolder holder) {
        bindStoryView(story, holder.itemView);
        bindCommonContent(holder);
    }

    public void bindCommonContent(ArticleSectionViewHolder holder) {
        bindLabels(holder);
        if (story == null) {
            return;
        }
        applyTextStyle(holder.headline);
        applyTextStyle(holder.title);
        applyTextStyle(holder.headlineText);
    }

    /** The premium label on subscriber-only stories and the live label on live articles. */
    public void bindLabels(ArticleSectionViewHolder holder) {
        View premium = holder.itemView.findViewById(R.id.label_premium);
        if (premium != null) {
            premium.setVisibility(story != null && story.getPaidStatus() == PaidStatus.PREMIUM ? View.VISIBLE : View.GONE);
        }
        View live = holder.itemView.findViewById(R.id.liveBadge);
        if (live != null) {
            live.setVisibility(story != null && story.isLiveArticle() ? View.VISIBLE : View.GONE);
        }
    }

    // ---- styles ----

    /** Applies the row's text style (font, size, colours) to a text view or every text in a group. */
    public void applyTextStyle(View view) {
        if (view == null || listener == null) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            listener.applyTo(text, (int) text.getTextSize());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTextStyle(group.getChildAt(i));
            }
        }
    }

    /** Sizes the text by the row's style, with the view's size as the base. */
    public void applyTextSize(TextView textView) {
        if (textView != null && listener != null) {
            listener.applyTo(textView, (int) textView.getTextSize());
        }
    }

    /** Sets the colour on a text view, or on every text view in a group. */
    public void applyColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyColor(group.getChildAt(i), color);
            }
        }
    }

    public void applyTextColor(TextView textView, int color) {
        setTextColor(textView, color);
    }

    /**
     * The background colour of a featured story, or null when the story is not featured, has no
     * colour or has one that cannot be parsed.
     */
    protected static Integer featuredBgColor(NewsStory story) {
        if (!story.isFeaturedArticle() || story.getBgHexColor() == null) {
            return null;
        }
        try {
            return Color.parseColor(story.getBgHexColor());
        } catch (Exception e) {
            return null;
        }
    }

    public void setTextColor(TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /** Back to the theme's primary text colour (rows are reused between featured and plain stories). */
    public void resetTextColor(TextView textView) {
        if (textView != null) {
            TypedValue value = new TypedValue();
            if (textView.getContext().getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true)
                    && value.resourceId != 0) {
                textView.setTextColor(textView.getContext().getResources().getColorStateList(value.resourceId));
            } else {
                textView.setTextColor(0xFF000000);
            }
        }
    }

    /** The views every story card may have; each is null where its layout lacks it. */
    public static class ArticleSectionViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public View contentLayout;
        public View metaView;
        public TextView headline;
        public TextView headlineText;
        public TextView title;
        public TextView bylineText;
        public TextView timestampText;
        public TextView updatedFlag;

        public ArticleSectionViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            contentLayout = view.findViewById(R.id.content);
            metaView = view.findViewById(R.id.section_level_info_bar);
            headline = view.findViewById(R.id.headline);
            headlineText = view.findViewById(R.id.card_title);
            title = view.findViewById(R.id.title);
            bylineText = view.findViewById(R.id.byline);
            timestampText = view.findViewById(R.id.article_timestamp);
            updatedFlag = view.findViewById(R.id.section_level_updated_flag);
        }
    }
}
