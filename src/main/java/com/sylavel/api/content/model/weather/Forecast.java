package com.sylavel.api.content.model.weather;

import annotations.ConfigKey;

/**
 * One day's forecast; max and min are read as ints, and rain_prob as an int.
 */
public class Forecast {
    @ConfigKey(value = "day_name")
    public String dayName;

    @ConfigKey(value = "icon_filename")
    public String iconFilename;

    @ConfigKey(value = "icon_phrase")
    public String iconPhrase;

    public int max;
    public int min;

    @ConfigKey(value = "rain_prob")
    public int rainProb;
}
