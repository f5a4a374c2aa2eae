/*
 * Gson model for one location: its conditions list and its local_forecasts object.
 */
package com.sylavel.api.content.model.weather;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Location {
    public List<Condition> conditions;

    @SerializedName(value = "local_forecasts")
    public LocalForecast localForecast;
}
