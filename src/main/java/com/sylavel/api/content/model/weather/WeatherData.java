package com.sylavel.api.content.model.weather;

import java.util.List;

import annotations.ConfigKey;

/**
 * Root of the weather payload; apiVersion has package access and no accessor.
 */
public class WeatherData {
    @ConfigKey(value = "api_version")
    String apiVersion;

    public List<Country> countries;
}
