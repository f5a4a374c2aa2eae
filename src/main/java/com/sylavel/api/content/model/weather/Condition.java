package com.sylavel.api.content.model.weather;

/**
 * The current conditions at a location; only the temperature is read.
 */
public class Condition {
    /**
     * Primitive, so an unset temperature reads as 0.0 rather than null.
     */
    public double temperature;
}
