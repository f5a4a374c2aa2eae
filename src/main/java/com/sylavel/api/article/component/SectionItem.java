/*
 * Base class for one row in an article's sectioned list. createViewHolder inflates layoutRes,
 * passes the view to the subclass's newViewHolder and remembers the holder; bindViewHolder then
 * fills it. Subclasses decide full width, and may override pinning, dismissal and span count.
 * Click and lifecycle hooks do nothing by default. dispatchClick reports the remembered holder's
 * adapter position to the listener set with setClickListener.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.article.rows.ArticleActionListener;
import app.article.rows.ItemClickListener;

/**
 * This class represents an abstraction of an item that belongs to a given section. It can be a titleView, imageView, description.
 */

public abstract class SectionItem {

    /**
     * Each item has one of these kinds, and section layouts list them in display order.
     */
    public enum SectionType {
        TITLE, SUBTITLE, KICKER, IMAGE, DESCRIPTION, TIME_POSTED, RELATED_CONTENT, CATEGORY, COMMENT,
        COMMENTS_BUTTON, MORE_COVERAGE, MEDIA_BUCKET, BYLINE, SEPARATOR, EMPTY, EMPTY_TOOLBAR, PROMO, FOOTER, WEBVIEW, VIDEO, IFRAME,
        ROLCOVBANNER, ROLCOVROW, HERO, LOGO_BYLINE_TIME_POSTED, STANDFIRST, ADVERTISEMENT,
        BULLET_LIST, SECTION_HERO, SECTION_DEFCON, SECTION_STANDFIRST, SECTION_CROSSWORD, SECTION_WEATHER, SECTION_THUMBNAIL, ROLLING_COV_EXPAND,
        ROLLING_COV_KEYEVENTS_HEADER, ROLLING_COV_KEYEVENTS, EXPAND_BUTTON, QUOTES, ROLLING_COV_LIVEFEED,
        ROW_NATIVE_TWITTER, YOUTUBE_NATIVE, SECTION_MYNEWS, SECTION_CONTAINER, SECTION_DEEPLINK, SECTION_SCORECARD,
        SECTION_THUMBNAIL_STANDFIRST, SECTION_DEFCON_V2, SECTION_FULLWIDTH_STANDFIRST, SECTION_DEEPLINK_SC,
        IMAGE_GALLERY_IMAGES_LIST, NEXT_ARTICLE, SECTION_SC_LOCKOUT, SECTION_SOO_WIDGET, SECTION_FIFA_WIDGET,
        SECTION_CRICKET_WIDGET, SECTION_TEST_MATCH_WIDGET, SECTION_T20I_WIDGET, SECTION_ODI_WIDGET, SECTION_CRICKET_LIVE_WIDGET, SECTION_IMAGE_BANNER,
        APP_CONFIG_CAROUSEL, WEATHER, TRENDING_TOPIC_CAROUSEL, UTILITY_CAROUSEL, SECTION_HEADER, BREAKING_NEWS, TEAMS_CAROUSALS,
        YOUTUBE_WEB_VIEW, TWITTER_WEB_VIEW, TIKTOK_WEB_VIEW
    }

    public ArticleActionListener listener;
    public Context context;
    protected int layoutRes;

    private final SectionType type;
    /**
     * Holds only the holder from the most recent createViewHolder call. Binding does not update
     * it, so it can differ from the holder last bound.
     */
    private RecyclerView.ViewHolder boundHolder;
    private ItemClickListener clickListenerRef;
    private int position;
    /**
     * Defaults to 1 when the listener constructor is used.
     */
    private int spanCount = 1;

    public SectionItem(Context context, SectionType type, int layoutRes, ArticleActionListener l) {
        this.type = type;
        this.context = context;
        this.layoutRes = layoutRes;
        this.listener = l;
    }

    /**
     * This constructor leaves listener null.
     */
    public SectionItem(Context context, SectionType type, int layoutRes, int spanCount) {
        this.type = type;
        this.context = context;
        this.layoutRes = layoutRes;
        this.spanCount = spanCount;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View itemView;
        // Passing false uses the parent only for layout params; the inflated view is not attached
        // to it here.
        itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        boundHolder = newViewHolder(itemView);
        return boundHolder;
    }

    public abstract void bindViewHolder(RecyclerView.ViewHolder viewHolder);

    protected abstract RecyclerView.ViewHolder newViewHolder(View view);

    public abstract boolean isFullWidth();

    /**
     * Returns the value stored by setPosition, which is separate from the adapter position.
     */
    public int getPosition() {
        return position;
    }

    public SectionType getType() {
        return type;
    }

    public boolean isDismissable() {
        return false;
    }

    public boolean isPinned() {
        return false;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void onItemClick(SectionItem item, View view) {
    }

    /**
     * Does nothing until a listener is set and a holder has been created. getAdapterPosition can
     * return RecyclerView.NO_POSITION (-1) when the holder is not currently bound.
     */
    public void dispatchClick() {
        if (clickListenerRef != null && boundHolder != null) {
            clickListenerRef.onPositionChanged(boundHolder.getAdapterPosition());
        }
    }

    public void onDisappear() {
    }

    public void onAppear() {
    }

    public void onRefresh() {
    }

    public void onRecycled() {
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListenerRef = listener;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }
}
