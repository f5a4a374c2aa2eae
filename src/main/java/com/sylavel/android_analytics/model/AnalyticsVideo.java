/*
 * Holds a video's title, id and source, set by the constructor; the fields stay public and can be
 * changed.
 */
package com.sylavel.android_analytics.model;

/** The video fields an analytics call reports. */
public class AnalyticsVideo {
    public String mVideoTitle;
    public String mVideoId;
    public String mVideoSource;

    public AnalyticsVideo(final String title, final String id, final String source) {
        mVideoTitle = title;
        mVideoId = id;
        mVideoSource = source;
    }
}
