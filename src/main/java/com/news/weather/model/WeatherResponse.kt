/*
 * Top-level weather response: a nullable list of Country entries.
 */
package com.news.weather.model

data class WeatherResponse(val countries: List<Country>?) {}
