/*
 * Captures one article's fields for analytics, lowercasing every text field except the live date;
 * the class is Serializable and its fields are public and mutable.
 */
package com.sylavel.android_analytics.model;

import java.io.Serializable;

public class AnalyticsArticle implements Serializable {

    public String mTitle;
    public String mId;
    public String mByline;
    public String mOriginalSource;
    public boolean mIsPremium;
    public String mDateLive;

    /**
     * Title, id and original source must be non-null, because each is lowercased with the default
     * locale and a null would throw.
     */
    public AnalyticsArticle(final String title, final String id, final String byline,
                            final String originalSource, final String dateLive,
                            final boolean isPremium) {
        mTitle = title.toLowerCase();
        mId = id.toLowerCase();
        // Only the byline may be null, and it is then stored as an empty string.
        if (byline != null) {
            mByline = byline.toLowerCase();
        } else {
            mByline = "";
        }
        mOriginalSource = originalSource.toLowerCase();
        mDateLive = dateLive;
        mIsPremium = isPremium;
    }
}
