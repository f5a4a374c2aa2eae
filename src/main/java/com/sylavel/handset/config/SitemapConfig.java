/*
 * Gson model whose sections list is read from the JSON key menu.
 */
package com.sylavel.handset.config;

import com.sylavel.api.config.model.Section;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SitemapConfig {

    @SerializedName("menu")
    public List<Section> sections;
}
