package com.sylavel.handset.config;

import annotation.ConfigKey;

/**
 * Video ad URL and a flag for showing pre-roll ads.
 */
public class VideoConfig {

    @ConfigKey("video_ads_url")
    public String videoAdsUrl;

    @ConfigKey("show_pre_roll_ads")
    public boolean showPrerollAds;
}
