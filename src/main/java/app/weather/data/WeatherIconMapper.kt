/*
 * Holds a fixed table from lowercase weather condition labels to drawable resource ids, and a
 * helper that turns a byte array into a lowercase hexadecimal string. The two parts share no
 * state. SignatureInterceptor calls the hex helper to render its digest as the request signature.
 */
package app.weather.data

import com.news.weather.R

/** Drawable for each weather condition label, plus a hex encoder for digests. */
object WeatherIconMapper {

    /**
     * Keys match only as written, all lowercase, so several wordings point at one drawable. For
     * example, "clear" and "sunny" share the sunny icon, and "shower" and "heavy showers" both
     * give the drizzle icon. Each key appears once, so no entry overrides another.
     */
    private val iconByCondition: Map<String, Int> = mapOf(
            "sunny" to R.drawable.ic_weather_sunny,
            "clear" to R.drawable.ic_weather_sunny,
            "clearing shower" to R.drawable.ic_weather_sun_rain,
            "clearing showers" to R.drawable.ic_weather_sun_rain,
            "drizzle clearing" to R.drawable.ic_weather_sun_rain,
            "late shower" to R.drawable.ic_weather_sun_rain,
            "possible shower" to R.drawable.ic_weather_sun_rain,
            "showers easing" to R.drawable.ic_weather_sun_rain,
            "rain clearing" to R.drawable.ic_weather_sun_rain,
            "cloudy" to R.drawable.ic_weather_cloudy,
            "overcast" to R.drawable.ic_weather_cloudy,
            "fog" to R.drawable.ic_weather_cloudy,
            "mostly cloudy" to R.drawable.ic_weather_mostly_cloudy,
            "cloud increasing" to R.drawable.ic_weather_mostly_cloudy,
            "increasing sunshine" to R.drawable.ic_weather_mostly_cloudy,
            "mostly sunny" to R.drawable.ic_weather_mostly_cloudy,
            "mostly clear" to R.drawable.ic_weather_mostly_cloudy,
            "fog then sunny" to R.drawable.ic_weather_mostly_cloudy,
            "hazy" to R.drawable.ic_weather_mostly_cloudy,
            "rain" to R.drawable.ic_weather_drizzle,
            "drizzle" to R.drawable.ic_weather_drizzle,
            "heavy shower" to R.drawable.ic_weather_drizzle,
            "heavy showers" to R.drawable.ic_weather_drizzle,
            "heavy rain" to R.drawable.ic_weather_drizzle,
            "rain (developing)" to R.drawable.ic_weather_drizzle,
            "shower" to R.drawable.ic_weather_drizzle,
            "showers" to R.drawable.ic_weather_drizzle,
            "showers increasing" to R.drawable.ic_weather_drizzle,
            "thunderstorms" to R.drawable.ic_weather_thunderstorms,
            "possible thunderstorm" to R.drawable.ic_weather_thunderstorms,
            "thunderstorms clearing" to R.drawable.ic_weather_thunderstorms_clearing,
            "snow" to R.drawable.ic_weather_snow,
            "snow clearing" to R.drawable.ic_weather_snow_clearing,
            "windy and snow" to R.drawable.ic_weather_snow_windy,
            "cloud and wind increasing" to R.drawable.ic_weather_cloud_wind,
            "windy" to R.drawable.ic_weather_windy,
            "windy and rain" to R.drawable.ic_weather_windy_rain,
            "windy with showers" to R.drawable.ic_weather_windy_rain,
            "windy with rain" to R.drawable.ic_weather_windy_rain,
            "frost then sunny" to R.drawable.ic_weather_frost_sunny,
            "late thunder" to R.drawable.ic_weather_late_thunder
    )

    /**
     * Writes every byte as exactly two lowercase hex digits, so the output is twice the input
     * length. A 16-byte MD5 digest gives 32 characters, and an empty array gives an empty string.
     */
    fun toHex(bytes: ByteArray): String {
        val builder = StringBuilder(bytes.size)
        // For a Byte, the %02x conversion prints negative values as unsigned, so -1 becomes "ff".
        // It also keeps the leading zero, so 10 becomes "0a".
        for (b in bytes) builder.append(String.format("%02x", b))
        return builder.toString()
    }
}
