package com.sylavel.handset.config;

import annotation.ConfigKey;

/**
 * readArticleDelay defaults to 0 when the key is absent.
 */
public class SettingsConfig {

    @ConfigKey("terms_conditions")
    public String termsConditions;

    @ConfigKey("terms_conditions_registration")
    public String termsConditionsRegistration;

    @ConfigKey("faq_url")
    public String faqUrl;

    @ConfigKey("privacy")
    public String privacyPolicy;

    @ConfigKey("read_article_delay")
    public long readArticleDelay;

    @ConfigKey("video_config")
    public VideoConfig videoConfig;
}
