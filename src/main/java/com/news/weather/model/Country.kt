/*
 * Country in a weather response, holding its locations; every property is nullable.
 */
package com.news.weather.model

data class Country(val code: String?, val name: String?, val region: String?, val locations: List<WeatherLocation>?) {}
