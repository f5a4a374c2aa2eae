/*
 * Converts a weather JSON response into a WeatherWeeklyForecast for Gson. deserialize follows
 * countries, locations, local_forecasts and forecasts of the first country and first location with
 * safe calls. A null document, an absent member or an empty array along that path leaves the list
 * empty. Each forecast entry then goes through parseWeeklyDay in array order.
 */
package com.news.weather.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.news.weather.model.WeatherWeeklyDay
import com.news.weather.model.WeatherWeeklyForecast
import java.lang.reflect.Type
import com.google.gson.JsonObject
import com.google.gson.JsonElement

class WeatherWeeklyForecastDeserializer : JsonDeserializer<WeatherWeeklyForecast> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): WeatherWeeklyForecast {
        val weeklyDays = mutableListOf<WeatherWeeklyDay>()
        json?.asJsonObject
            ?.get("countries")?.asJsonArray
            ?.takeIf { it.size() > 0 }
            ?.get(0)?.asJsonObject
            ?.get("locations")?.asJsonArray
            ?.takeIf { it.size() > 0 }
            ?.get(0)?.asJsonObject
            ?.get("local_forecasts")?.asJsonObject
            ?.get("forecasts")?.asJsonArray
            ?.let { forecasts ->
                for (i in 0 until forecasts.size()) {
                    weeklyDays.add(parseWeeklyDay(forecasts.get(i).asJsonObject))
                }
            }
        return WeatherWeeklyForecast(weeklyDays)
    }

    /**
     * Each of day_name, min, max and icon_phrase must be present in the entry.
     */
    private fun parseWeeklyDay(json: JsonObject): WeatherWeeklyDay {
        return WeatherWeeklyDay(json.get("day_name").asString, json.get("min").asInt, json.get("max").asInt, json.get("icon_phrase").asString)
    }
}
