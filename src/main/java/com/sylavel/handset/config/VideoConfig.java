/*
 * Gson model of video settings: an ads URL and a pre-roll ads flag.
 */
package com.sylavel.handset.config;

import com.google.gson.annotations.SerializedName;

public class VideoConfig {

    @SerializedName("video_ads_url")
    public String videoAdsUrl;

    @SerializedName("show_pre_roll_ads")
    public boolean showPrerollAds;
}
