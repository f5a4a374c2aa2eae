/*
 * Tests the weather repository built from WeatherNetworkModule, the way the app assembles it,
 * against a StandInServer. The server serves JSON files written into a temporary folder under a
 * host directory. The first two tests write their files, start the server, make a fresh repository
 * per call and block on the Rx results. The third checks what WeatherLocationStore loads before
 * and after saves.
 */
package app.weather

import androidx.test.core.app.ApplicationProvider
import app.module.network.GsonProvider
import app.module.network.InterceptorProvider
import app.module.network.OkHttpProvider
import app.module.network.WeatherApiProvider
import app.module.network.WeatherNetworkModule
import app.module.network.WeatherRepositoryProvider
import app.module.network.WeatherRetrofitProvider
import app.module.weatherlocation.WeatherLocationStore
import app.weather.data.WeatherRepository
import com.news.weather.model.WeatherLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import java.io.File
import java.security.MessageDigest
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class WeatherDataTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Providers chain in dependency order: the client config feeds the OkHttp client, which with
     * Gson builds Retrofit, which builds the API the repository wraps.
     */
    private fun repository(): WeatherRepository {
        // Built the way the app component chains the weather providers.
        val module = WeatherNetworkModule()
        val client = OkHttpProvider.provideOkHttpClient(module, InterceptorProvider.provideClientConfig(module))
        val retrofit = WeatherRetrofitProvider.provideRetrofit(module, client, GsonProvider.provideGson(module))
        return WeatherRepositoryProvider.provideService(module, WeatherApiProvider.provideWeatherApi(module, retrofit))
    }

    /**
     * Parent folders are created first so nested paths such as locations/624.json can be written.
     */
    private fun data(path: String, json: String) =
        File(tmp.root, "ws1.theweather.com.au/$path").apply { parentFile!!.mkdirs() }.writeText(json)

    @Test
    fun todayIsReadFromTheFirstLocationAndEveryRequestIsSigned() {
        data("locations/624.json", """{"countries":[{"locations":[{"name":"Sydney",
            "conditions":[{"temperature":24.5,"feels_like":23.0,"wind_direction_compass":"NE","wind_speed":15,
                           "relative_humidity":62,"rainfall_since_9am":1,"local_time":"2024-03-05T14:00:00+1100"}],
            "local_forecasts":{"forecasts":[{"day_name":"Tuesday","min":18,"max":27,"icon_phrase":"Mostly sunny","rain_prob":10,"uv_text":"High"},
                                            {"day_name":"Wednesday","min":19,"max":22,"icon_phrase":"Showers","rain_prob":70,"uv_text":"Low"}]},
            "district_forecasts":{"forecasts":[{"precis":"Partly cloudy."}]}}]}]}""")
        // use closes the server when the block ends, even when an assertion fails.
        StandInServer.startForApp(tmp.root.toPath()).use { server ->
            val today = repository().todayWeather("624").blockingGet()
            assertEquals("Sydney", today.locationName)
            assertEquals(24.5, today.currentTemperature, 0.0)
            // Maximum temperature and status come from the first forecast, Tuesday, and the
            // description from the district forecast's precis.
            assertEquals(27, today.maxTemperature)
            assertEquals("Mostly sunny", today.weatherStatus)
            assertEquals("Partly cloudy.", today.weatherDescription)
            assertEquals(62, today.humidity)

            val weekly = repository().weeklyForecast("624").blockingGet()
            // The weekly list keeps the order of the forecasts array.
            assertEquals(listOf("Tuesday", "Wednesday"), weekly.map { it.dayName })

            val calendar = Calendar.getInstance()
            // Rebuilds the key from today's date; Calendar months count from 0, hence the + 1.
            // With DAY_OF_MONTH 10, MONTH 0 and YEAR % 100 = 30, the key is 20 + 300 + 5100000 =
            // 5100320.
            val key = 2 * calendar.get(Calendar.DAY_OF_MONTH) + 300 * (calendar.get(Calendar.MONTH) + 1) +
                170000 * (calendar.get(Calendar.YEAR) % 100)
            // The key followed by the literal suffix is MD5-hashed and written as lowercase hex,
            // two digits per byte.
            val signature = MessageDigest.getInstance("MD5").digest("${key}YOUR_SIGNATURE_SALT".toByteArray())
                .joinToString("") { "%02x".format(it) }
            val requests = server.requests()
            // One request for today's weather and one for the weekly forecast.
            assertEquals(2, requests.size)
            // Passing the query as the message shows it when the check fails.
            requests.forEach { assertTrue(it.query, it.query.endsWith("&k=$signature&u=YOUR_APP_ID")) }
            // The first request names the location code as lc before the other parameters.
            assertTrue(requests[0].query.startsWith("lc=624&"))
        }
    }

    @Test
    fun aPlaceTheServerDoesNotKnowFailsTheLookup() {
        data("names/melbourne.json", """{"countries":[{"locations":[{"name":"Melbourne","state":"VIC","postcode":"3000","code":"5594"}]}]}""")
        StandInServer.startForApp(tmp.root.toPath()).use {
            assertEquals("5594", repository().countriesByLocation("Melbourne").blockingGet()[0].locations!![0].code)
            // test() subscribes, and awaitDone waits up to ten seconds; no file is written for
            // postcode 9999, and the lookup ends in an HttpException.
            val error = repository().countriesByPostCode("9999").test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS)
            error.assertError(retrofit2.HttpException::class.java)
        }
    }

    @Test
    fun theStoreFallsBackToTheDefaultLocationFieldByField() {
        val store = WeatherLocationStore(ApplicationProvider.getApplicationContext())
        // With nothing saved, load returns Sydney, NSW, 2000, 624.
        assertEquals(WeatherLocation("Sydney", "NSW", "2000", "624"), store.load())
        store.save(WeatherLocation("Melbourne", "VIC", "3000", "5594"))
        assertEquals(WeatherLocation("Melbourne", "VIC", "3000", "5594"), store.load())
        store.save(WeatherLocation("Darwin", "NT", null, "11"))
        // The null postcode loads as 2000 while the other saved fields are kept, so the fallback
        // works field by field.
        assertEquals(WeatherLocation("Darwin", "NT", "2000", "11"), store.load())
    }
}
