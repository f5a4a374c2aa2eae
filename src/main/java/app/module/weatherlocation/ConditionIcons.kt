/*
 * Turns weather condition text into a drawable resource id through a fixed lookup table, and reads
 * string resources that must not be empty. Callers pass a fallback drawable that is returned for
 * any text the table does not know. getResourceString throws a MissingResourceException through
 * throwMissingResource when a resource resolves to an empty string. WeatherLocationStore calls it
 * while it is being built, so an empty location resource makes that constructor fail.
 */
package app.module.weatherlocation

import android.content.Context
import com.news.weather.R
import java.util.Locale
import java.util.MissingResourceException

/**
 * Maps weather condition texts to drawable resources and checks that required
 * string resources are defined.
 */
object ConditionIcons {
    /**
     * Every key is lowercase and matching is exact, so several phrasings share one icon. For
     * example, "Mostly Sunny" matches after lowercasing, but "mostly sunny." or text with extra
     * spaces falls through to the fallback.
     */
    private val iconByCondition = mapOf(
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
     * Returns the drawable for the condition text, or [fallbackRes] when it is unknown.
     */
    @JvmStatic
    fun iconForCondition(text: String?, fallbackRes: Int): Int {
        // A null text gives a null key, which the table never holds, so the fallback is returned.
        // Lowercasing uses the device's default locale.
        val key = text?.lowercase(Locale.getDefault())
        return iconByCondition[key] ?: fallbackRes
    }

    /**
     * Returns the resolved text unchanged when it is non-empty. resName is used only to build the
     * exception message.
     */
    fun getResourceString(context: Context, resId: Int, resName: String): String {
        val string = context.getString(resId)
        if (string.isEmpty()) {
            throwMissingResource(resName)
        }
        return string
    }

    /**
     * Always throws and never returns normally. The empty string at the caller is therefore never
     * returned.
     */
    @Throws(MissingResourceException::class)
    fun throwMissingResource(resource: String) {
        throw MissingResourceException(
            "app module should define '$resource' in its string resource file.",
            ConditionIcons::class.java.name,
            resource
        )
    }
}
