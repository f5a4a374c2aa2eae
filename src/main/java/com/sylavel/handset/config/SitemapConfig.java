package com.sylavel.handset.config;

import com.sylavel.api.config.model.Section;

import java.util.List;

import annotation.ConfigKey;

/**
 * Holds the menu key as a list of sections.
 */
public class SitemapConfig {

    @ConfigKey("menu")
    public List<Section> sections;
}
