/*
 * Location within a Country; all four properties are nullable strings.
 */
package com.news.weather.model

data class  WeatherLocation(val name: String?, val state: String?, val postcode: String?, val code: String?) {}
