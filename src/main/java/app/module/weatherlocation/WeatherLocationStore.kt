/*
 * Persists one WeatherLocation in a private SharedPreferences file, one key per field. Defaults
 * come from four string resources read in the constructor. Each field falls back to its default on
 * its own, so a stored name can pair with a default postcode.
 */
package app.module.weatherlocation

import android.content.Context
import com.news.weather.R
import com.news.weather.model.WeatherLocation

class WeatherLocationStore(private val context: Context) {
    private val prefsName = "weather_preferences"
    private val nameKey = "location_name"
    private val stateKey = "location_state"
    private val postcodeKey = "location_postcode"
    private val codeKey = "location_code"

    /**
     * Opened once per store; every instance that uses this file name shares the same data.
     */
    private val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    /**
     * Each lookup throws MissingResourceException when its resource is empty, so construction
     * fails before load or save can run.
     */
    private val defaultName = ConditionIcons.getResourceString(context, R.string.weather_location_name, "R.string.weather_location_name")
    private val defaultState = ConditionIcons.getResourceString(context, R.string.weather_location_state, "R.string.weather_location_state")
    private val defaultPostcode = ConditionIcons.getResourceString(context, R.string.weather_location_postcode, "R.string.weather_location_postcode")
    private val defaultCode = ConditionIcons.getResourceString(context, R.string.weather_location_code, "R.string.weather_location_code")

    /**
     * A key that was never saved yields the resource default for that field only.
     */
    fun load(): WeatherLocation {
        val name = prefs.getString(nameKey, defaultName)
        val state = prefs.getString(stateKey, defaultState)
        val postcode = prefs.getString(postcodeKey, defaultPostcode)
        val code = prefs.getString(codeKey, defaultCode)

        return WeatherLocation(
            name = name,
            state = state,
            postcode = postcode,
            code = code
        )
    }

    /**
     * apply writes all four keys in one edit but commits to disk asynchronously.
     */
    fun save(value: WeatherLocation) {
        prefs.edit()
            .putString(nameKey, value.name)
            .putString(stateKey, value.state)
            .putString(postcodeKey, value.postcode)
            .putString(codeKey, value.code)
            .apply()
    }
}
