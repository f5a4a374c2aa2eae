/*
 * Holds the hourly forecasts from WeatherHourlyForecastDeserializer, in source order.
 */
package com.news.weather.model

data class WeatherHourlyForecastWrapper(val weatherForecasts: List<WeatherForecast>) {}
