/*
 * Gson model pairing a forecast list with a related location, both null when absent.
 */
package com.sylavel.api.content.model.weather;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class LocalForecast {
    public List<Forecast> forecasts;

    @SerializedName(value = "related_location")
    public RelatedLocation relatedLocation;
}
