/*
 * Builds query parameters for the weather API and reduces each response to the part callers use.
 * The three country lookups start from a shared base map and add their own location keys before
 * calling getWeather. The today, hourly and weekly calls pass the same fixed numbers by position
 * to their own API methods, and the hourly and weekly calls map out the forecast list.
 */
package app.weather.data

import com.news.weather.WeatherApi
import com.news.weather.model.Country
import com.news.weather.model.WeatherForecast
import com.news.weather.model.WeatherToday
import com.news.weather.model.WeatherWeeklyDay
import io.reactivex.Single

/**
 * Builds the weather API requests with their fixed query parameters and maps
 * the responses to the lists the callers need.
 */
class WeatherRepository(private val api: WeatherApi) {

    private val locationTypeParam = "lt"
    private val locationNameParam = "ln"
    private val postCodeParam = "pc"
    private val observationsParam = "obs"
    private val dailyObservationsParam = "dailyobs"
    private val forecastParam = "fc"
    private val latLonParam = "latlon"
    private val latParam = "lat"
    private val lonParam = "lon"

    /**
     * These values reach WeatherApi only by argument position, so reordering the arguments at a
     * call site changes the request.
     */
    private val dayCount = 1
    private val dayFlag = 1
    private val hourFlag = 1
    private val hoursPerDay = 24
    private val daysPerWeek = 7
    private val includeDetail = 1
    private val enabledValue = "1"

    private val aploc = "aploc"
    private val twcSource = "twc"

    /**
     * Returns a new map on every call, so the entries one lookup adds never carry over into
     * another request.
     */
    private fun baseParams(): MutableMap<String, String> =
            mutableMapOf(
                    locationTypeParam to aploc,
                    observationsParam to "1",
                    dailyObservationsParam to "2",
                    forecastParam to "1")

    /**
     * Sends the coordinates via Double.toString, so 51.5 and -0.12 go out as "51.5" and "-0.12".
     * The latlon key is set to "1" alongside them.
     */
    fun countriesByLatLon(lat: Double, lon: Double): Single<List<Country>> {
        val params = baseParams().apply {
            put(latLonParam, enabledValue)
            put(latParam, lat.toString())
            put(lonParam, lon.toString())
        }
        return api.getWeather(params).map { it.countries }
    }

    fun countriesByLocation(locationName: String): Single<List<Country>> {
        val params = baseParams().apply { put(locationNameParam, locationName) }
        return api.getWeather(params).map { it.countries }
    }

    fun countriesByPostCode(postCode: String): Single<List<Country>> {
        val params = baseParams().apply { put(postCodeParam, postCode) }
        return api.getWeather(params).map { it.countries }
    }

    fun todayWeather(location: String?): Single<WeatherToday> =
        api.getWeatherForToday(location, dayCount, dayFlag, aploc, hoursPerDay, daysPerWeek, includeDetail, hourFlag)

    /**
     * Makes the same request as todayWeather, but passes null in place of the week length and the
     * detail flag.
     */
    fun todayWeatherCompact(location: String?): Single<WeatherToday> =
        api.getWeatherForToday(location, dayCount, dayFlag, aploc, hoursPerDay, null, null, hourFlag)

    fun hourlyForecast(location: String?): Single<List<WeatherForecast>> =
        api.getWeatherHourlyForecast(location, dayCount, includeDetail, dayFlag, aploc, daysPerWeek, twcSource)
            .map { it.weatherForecasts }

    fun weeklyForecast(location: String?): Single<List<WeatherWeeklyDay>> =
        api.getWeatherWeeklyForecast(location, dayCount, dayFlag, aploc, daysPerWeek)
            .map { it.weatherWeeklyDaysList }
}
