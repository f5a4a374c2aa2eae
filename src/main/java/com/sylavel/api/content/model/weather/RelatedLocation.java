package com.sylavel.api.content.model.weather;

/**
 * The place a local forecast is named after.
 */
public class RelatedLocation {
    /**
     * Public and unset by default, so it is null until filled.
     */
    public String name;
}
