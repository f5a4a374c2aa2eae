/*
 * Gson model for one day's forecast; int fields read 0 when their keys are absent, so missing and
 * zero look alike.
 */
package com.sylavel.api.content.model.weather;

import com.google.gson.annotations.SerializedName;

public class Forecast {
    @SerializedName(value = "day_name")
    public String dayName;

    @SerializedName(value = "icon_filename")
    public String iconFilename;

    @SerializedName(value = "icon_phrase")
    public String iconPhrase;

    public int max;
    public int min;

    @SerializedName(value = "rain_prob")
    public int rainProb;
}
