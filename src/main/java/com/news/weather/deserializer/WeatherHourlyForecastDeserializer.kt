/*
 * Turns a weather JSON response into a WeatherHourlyForecastWrapper for Gson. deserialize walks to
 * the part_day_forecasts object of the first location of the first country and hands it to
 * parseHourlyForecasts. That helper converts each entry of its forecasts array into a
 * WeatherForecast, keeping array order. A null document, or an empty step along the way, gives a
 * wrapper with an empty list.
 */
package com.news.weather.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.news.weather.model.WeatherForecast
import com.news.weather.model.WeatherHourlyForecastWrapper
import java.lang.reflect.Type
import com.google.gson.JsonObject
import com.google.gson.JsonElement

class WeatherHourlyForecastDeserializer : JsonDeserializer<WeatherHourlyForecastWrapper> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): WeatherHourlyForecastWrapper {
        return if (json != null) {
            // Only the first country and its first location are read; an empty countries array
            // yields null here and so an empty list, as does an empty locations array.
            val partDayForecasts = json.asJsonObject
                .get("countries").asJsonArray
                .takeIf { it.size() > 0 }
                ?.get(0)?.asJsonObject
                ?.get("locations")?.asJsonArray
                ?.takeIf { it.size() > 0 }
                ?.get(0)?.asJsonObject
                ?.get("part_day_forecasts")
                ?.asJsonObject
            val weatherForecasts = parseHourlyForecasts(partDayForecasts)
            WeatherHourlyForecastWrapper(weatherForecasts)
        } else {
            WeatherHourlyForecastWrapper(emptyList<WeatherForecast>())
        }
    }

    /**
     * A null or member-less object returns the empty list; otherwise a forecasts array is
     * expected. Three entries give three WeatherForecast values, with icon_phrase becoming state.
     */
    private fun parseHourlyForecasts(json: JsonObject?): List<WeatherForecast>{
        val forecasts = mutableListOf<WeatherForecast>()
        if (json != null && json.size() > 0) {
            val forecastArray = json.get("forecasts").asJsonArray
            for (i in 0 until forecastArray.size()) {
                forecastArray.get(i).asJsonObject.let {forecast ->
                    forecasts.add(WeatherForecast(forecast.get("local_time").asString, forecast.get("icon_phrase").asString, forecast.get("temperature").asInt))}
            }
        }
        return forecasts
    }
}
