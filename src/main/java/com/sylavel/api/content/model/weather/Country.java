package com.sylavel.api.content.model.weather;

import java.util.List;

/**
 * One country entry of the weather payload and its locations.
 */
public class Country {
    /**
     * Null until set, so check before iterating the locations.
     */
    public List<Location> locations;
}
