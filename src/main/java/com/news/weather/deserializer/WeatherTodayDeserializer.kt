/*
 * Builds a WeatherToday for Gson from the first location of the first country in a weather JSON
 * response. deserialize feeds one WeatherToday.Builder through two helpers: the first entry of
 * conditions supplies current readings, and the first entry of local_forecasts.forecasts supplies
 * the day's outlook. It then adds the first district forecast's precis and the location name
 * before building. If countries or locations is empty, nothing is set and build runs on the
 * untouched builder.
 */
package com.news.weather.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.news.weather.model.WeatherToday
import java.lang.reflect.Type
import com.google.gson.JsonObject
import com.google.gson.JsonElement
import com.google.gson.JsonArray

class WeatherTodayDeserializer : JsonDeserializer<WeatherToday> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): WeatherToday {
            val builder =  WeatherToday.Builder()
            val countries = json.asJsonObject.get("countries").asJsonArray
            countries.takeIf { it.size() > 0 }
                ?.get(0)?.asJsonObject
                ?.get("locations")?.asJsonArray
                ?.takeIf { it.size() > 0 }
                ?.get(0)?.asJsonObject
                ?.apply {
                    val conditions = get("conditions").asJsonArray
                    val daily = get("local_forecasts").asJsonObject
                    applyCurrentConditions(builder, conditions)
                    applyDailyForecast(builder, daily)
                    // district_forecasts is optional; without it, or with an empty forecasts array
                    // inside it, no description is set.
                    if (this.has("district_forecasts")){
                        this.getAsJsonObject("district_forecasts").get("forecasts").asJsonArray.takeIf { it.size() > 0 }?.let {
                            val localForecast = it.get(0).asJsonObject
                            builder.setWeatherDescription(localForecast.get("precis").asString)
                        }
                    }
                    builder.setLocationName(this.get("name").asString)
                }

            return builder.build()
    }

    /**
     * Humidity, rainfall and local time are read with safe calls, so an absent member passes null
     * to the builder. The other members of the first condition must be present.
     */
    private fun applyCurrentConditions(builder: WeatherToday.Builder, conditions: JsonArray) {
        conditions.takeIf { it.size() > 0 }?.get(0)?.asJsonObject?.apply {
            builder.setCurrentTemperature(this.get("temperature").asDouble)
                .setFeelsLikeTemperature(this.get("feels_like").asDouble)
                .setWindDirectionCompass(this.get("wind_direction_compass").asString)
                .setWindSpeed(this.get("wind_speed").asInt)
                .setHumidity(this.get("relative_humidity")?.asInt)
                .setRainfall(this.get("rainfall_since_9am")?.asInt)
                .setLocalTime(this.get("local_time")?.asString)
        }
    }

    /**
     * Sets nothing when local_forecasts has no members or its forecasts array is empty; only the
     * first day's forecast is used.
     */
    private fun applyDailyForecast(builder: WeatherToday.Builder, localForecasts: JsonObject) {
        localForecasts.takeIf { it.size() > 0 }?.get("forecasts")?.asJsonArray?.takeIf { it.size() > 0}?.get(0)?.asJsonObject?.apply {
            builder.setMinTemperature(this.get("min").asInt)
                .setMaxTemperature(this.get("max").asInt)
                .setWeatherStatus(this.get("icon_phrase").asString)
                .setRainProbability(this.get("rain_prob").asInt)
                .setCurrentDayOfWeek(this.get("day_name").asString)
                .setUVText(this.get("uv_text").asString)

        }
    }

}
