package com.sylavel.api.content.model.weather;

import java.util.List;

import annotations.ConfigKey;

/**
 * The "local_forecasts" key maps to a single LocalForecast object, not a list.
 */
public class Location {
    public List<Condition> conditions;

    @ConfigKey(value = "local_forecasts")
    public LocalForecast localForecast;
}
