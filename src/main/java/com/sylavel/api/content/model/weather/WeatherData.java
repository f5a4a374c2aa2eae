/*
 * Top-level weather payload; Gson fills the package-private apiVersion despite its access level.
 */
package com.sylavel.api.content.model.weather;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class WeatherData {
    @SerializedName(value = "api_version")
    String apiVersion;

    public List<Country> countries;
}
