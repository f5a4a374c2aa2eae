package com.sylavel.handset.config;

import annotation.ConfigKey;

/**
 * The FAQ value is appended to the subscribe value in AppConfig.
 */
public class RoadblockConfig {

    @ConfigKey("subscribe")
    public String subscribe;

    @ConfigKey("faq")
    public String faq;
}
