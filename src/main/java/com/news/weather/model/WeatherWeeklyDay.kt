package com.news.weather.model

/**
 * One day of the weekly forecast; weatherStatus holds the icon phrase.
 */
data class WeatherWeeklyDay(val dayName: String?, val minTemperature: Int, val maxTemperature: Int, val weatherStatus: String?)
