package com.sylavel.api.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * Utility item model is used to define the games, webviews, etc configuration
 * which extends the Section class and share most of the properties that
 * already exist in it.
 */

public class Utility extends Section {
    /**
     * Possible sectionType values.
     */
    public static final String GAMES = "games";
    public static final String WEB_VIEW = "internalBrowser";

    @SerializedName("description")
    public String description;

    /**
     * Boxed, so null means the key was absent, as distinct from false.
     */
    @SerializedName("is_enabled")
    public Boolean isEnabled;

    @SerializedName("section_type")
    public String sectionType;
}
