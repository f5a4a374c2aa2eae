/*
 * Gson model of the settings block, holding legal and FAQ links, the read-article delay and nested
 * video settings. A missing read_article_delay leaves the delay at zero.
 */
package com.sylavel.handset.config;

import com.google.gson.annotations.SerializedName;

public class SettingsConfig {

    @SerializedName("terms_conditions")
    public String termsConditions;

    @SerializedName("terms_conditions_registration")
    public String termsConditionsRegistration;

    @SerializedName("faq_url")
    public String faqUrl;

    @SerializedName("privacy")
    public String privacyPolicy;

    @SerializedName("read_article_delay")
    public long readArticleDelay;

    @SerializedName("video_config")
    public VideoConfig videoConfig;
}
