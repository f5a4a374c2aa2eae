/*
 * Holds one location's current conditions and today's forecast as immutable values, built through
 * the nested Builder because the constructor is private. Instances cross screens as Parcelables:
 * writeToParcel writes the fields in a fixed order, and CREATOR reads them back in that same order
 * through the private constructor.
 */
package com.news.weather.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Today's weather at one location: the current conditions and today's forecast. Parcelable so the
 * section page can hand it to the forecast screen.
 */
class WeatherToday private constructor(
    val currentTemperature: Double,
    val feelsLikeTemperature: Double,
    val windDirectionCompass: String?,
    val windSpeed: Int,
    val humidity: Int?,
    val rainfall: Int?,
    val localTime: String?,
    val minTemperature: Int,
    val maxTemperature: Int,
    val weatherStatus: String?,
    val rainProbability: Int,
    val currentDayOfWeek: String?,
    val uvText: String?,
    val weatherDescription: String?,
    val locationName: String?
) : Parcelable {

    /**
     * Any setter not called leaves its default: 0 for the non-null numbers and null for the rest,
     * so an unset minTemperature reads as 0.
     */
    class Builder {
        private var currentTemperature = 0.0
        private var feelsLikeTemperature = 0.0
        private var windDirectionCompass: String? = null
        private var windSpeed = 0
        private var humidity: Int? = null
        private var rainfall: Int? = null
        private var localTime: String? = null
        private var minTemperature = 0
        private var maxTemperature = 0
        private var weatherStatus: String? = null
        private var rainProbability = 0
        private var currentDayOfWeek: String? = null
        private var uvText: String? = null
        private var weatherDescription: String? = null
        private var locationName: String? = null

        /**
         * Each setter returns the builder so calls chain; a setter called twice keeps the last
         * value.
         */
        fun setCurrentTemperature(value: Double) = apply { currentTemperature = value }
        fun setFeelsLikeTemperature(value: Double) = apply { feelsLikeTemperature = value }
        fun setWindDirectionCompass(value: String?) = apply { windDirectionCompass = value }
        fun setWindSpeed(value: Int) = apply { windSpeed = value }
        fun setHumidity(value: Int?) = apply { humidity = value }
        fun setRainfall(value: Int?) = apply { rainfall = value }
        fun setLocalTime(value: String?) = apply { localTime = value }
        fun setMinTemperature(value: Int) = apply { minTemperature = value }
        fun setMaxTemperature(value: Int) = apply { maxTemperature = value }
        fun setWeatherStatus(value: String?) = apply { weatherStatus = value }
        fun setRainProbability(value: Int) = apply { rainProbability = value }
        fun setCurrentDayOfWeek(value: String?) = apply { currentDayOfWeek = value }
        fun setUVText(value: String?) = apply { uvText = value }
        fun setWeatherDescription(value: String?) = apply { weatherDescription = value }
        fun setLocationName(value: String?) = apply { locationName = value }

        /**
         * Each call makes a new instance from the current values, so one builder can produce
         * several.
         */
        fun build() = WeatherToday(
            currentTemperature, feelsLikeTemperature, windDirectionCompass, windSpeed, humidity, rainfall,
            localTime, minTemperature, maxTemperature, weatherStatus, rainProbability, currentDayOfWeek,
            uvText, weatherDescription, locationName
        )
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    /**
     * Parcel carries no field names. This order must match the reads in createFromParcel exactly,
     * or values land in the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(currentTemperature)
        dest.writeDouble(feelsLikeTemperature)
        dest.writeString(windDirectionCompass)
        dest.writeInt(windSpeed)
        // Uses writeValue, not writeInt, because humidity and rainfall may be null; writeValue
        // stores a type tag, so null round-trips as null.
        dest.writeValue(humidity)
        dest.writeValue(rainfall)
        dest.writeString(localTime)
        dest.writeInt(minTemperature)
        dest.writeInt(maxTemperature)
        dest.writeString(weatherStatus)
        dest.writeInt(rainProbability)
        dest.writeString(currentDayOfWeek)
        dest.writeString(uvText)
        dest.writeString(weatherDescription)
        dest.writeString(locationName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WeatherToday> {
            override fun createFromParcel(source: Parcel) = WeatherToday(
                source.readDouble(), source.readDouble(), source.readString(), source.readInt(),
                source.readValue(Int::class.java.classLoader) as Int?, source.readValue(Int::class.java.classLoader) as Int?,
                source.readString(), source.readInt(), source.readInt(), source.readString(), source.readInt(),
                source.readString(), source.readString(), source.readString(), source.readString()
            )

            // Required by Parcelable.Creator for arrays of this type; the slots start null.
            override fun newArray(size: Int) = arrayOfNulls<WeatherToday>(size)
        }
    }
}
