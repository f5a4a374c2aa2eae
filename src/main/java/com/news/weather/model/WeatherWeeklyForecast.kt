package com.news.weather.model

/**
 * The weekly forecast, first day first; empty when the response has no days.
 */
data class WeatherWeeklyForecast(val weatherWeeklyDaysList: List<WeatherWeeklyDay>)
