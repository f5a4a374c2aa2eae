/*
 * One hourly forecast entry: local time, condition text and whole-degree temperature.
 */
package com.news.weather.model

data class WeatherForecast(val localTime: String?, val state: String?, val temperature: Int?) {}
