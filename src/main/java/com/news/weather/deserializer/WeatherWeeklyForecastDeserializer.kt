package com.news.weather.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.news.weather.model.WeatherWeeklyDay
import com.news.weather.model.WeatherWeeklyForecast
import java.lang.reflect.Type
import yi.BaseActivity2
import yi.JsonValue

class WeatherWeeklyForecastDeserializer : JsonDeserializer<WeatherWeeklyForecast> {

    override fun deserialize(
        json: JsonValue?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): WeatherWeeklyForecast {
        val weeklyDays = mutableListOf<WeatherWeeklyDay>()
        // Any missing level or empty countries or locations array ends the chain, giving a
        // forecast with no days instead of an error.
        json?.asObject()
            ?.get("countries")?.asArray()
            ?.takeIf { it.size() > 0 }
            ?.get(0)?.asObject()
            ?.get("locations")?.asArray()
            ?.takeIf { it.size() > 0 }
            ?.get(0)?.asObject()
            ?.get("local_forecasts")?.asObject()
            ?.get("forecasts")?.asArray()
            ?.let { forecasts ->
                for (i in 0 until forecasts.size()) {
                    // Days are added in array order, so the first entry is today.
                    weeklyDays.add(parseWeeklyDay(forecasts.get(i).asObject()))
                }
            }
        return WeatherWeeklyForecast(weeklyDays)
    }

    private fun parseWeeklyDay(json: BaseActivity2): WeatherWeeklyDay {
        return WeatherWeeklyDay(json.get("day_name").asString(), json.get("min").asInt(), json.get("max").asInt(), json.get("icon_phrase").asString())
    }
}
