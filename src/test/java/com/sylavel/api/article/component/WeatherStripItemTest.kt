/*
 * Fetches today's weather through the app's own provider chain from a StandInServer that answers
 * from a JSON file. It then builds a WeatherStripItem from the result, binds it, and checks the
 * temperatures shown and that a tap reaches the listener.
 */
package com.sylavel.api.article.component

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.article.DefconCardListener
import app.module.network.GsonProvider
import app.module.network.InterceptorProvider
import app.module.network.OkHttpProvider
import app.module.network.WeatherApiProvider
import app.module.network.WeatherNetworkModule
import app.module.network.WeatherRepositoryProvider
import app.module.network.WeatherRetrofitProvider
import com.smedia.newspaper.ncntnews.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import java.io.File

/** The weather strip on a section page: today's weather from the weather service, tapped to open the forecast. */
@RunWith(RobolectricTestRunner::class)
class WeatherStripItemTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test fun showsTodaysWeatherAndOpensTheForecastWhenTapped() {
        // The answer is written under the server's root folder, in a folder named after the
        // weather host, and the request for location 624 is expected to read it.
        File(tmp.root, "ws1.theweather.com.au/locations/624.json").apply { parentFile!!.mkdirs() }.writeText(
            """{"countries":[{"locations":[{"name":"Sydney",
            "conditions":[{"temperature":24.4,"feels_like":23.0,"wind_direction_compass":"NE","wind_speed":15,
                           "relative_humidity":62,"rainfall_since_9am":1,"local_time":"2024-03-05T14:00:00+1100"}],
            "local_forecasts":{"forecasts":[{"day_name":"Tuesday","min":18,"max":27,"icon_phrase":"Mostly sunny","rain_prob":10,"uv_text":"High"}]},
            "district_forecasts":{"forecasts":[{"precis":"Partly cloudy."}]}}]}]}""")
        // use closes the server once blockingGet has the result, so everything after this works
        // from the fetched data with the server already closed.
        val today = StandInServer.startForApp(tmp.root.toPath()).use {
            val module = WeatherNetworkModule()
            // Built in the order the providers need: client config, OkHttpClient, Gson-backed
            // Retrofit, weather API, then the repository.
            val client = OkHttpProvider.provideOkHttpClient(module, InterceptorProvider.provideClientConfig(module))
            val retrofit = WeatherRetrofitProvider.provideRetrofit(module, client, GsonProvider.provideGson(module))
            WeatherRepositoryProvider.provideService(module, WeatherApiProvider.provideWeatherApi(module, retrofit))
                .todayWeather("624").blockingGet()
        }
        var opened = 0
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val item = WeatherStripItem(context, today, object : DefconCardListener {
            override fun openWeatherScreen() { opened++ }
        }, false, null)
        val holder = item.createViewHolder(FrameLayout(context))
        item.bindViewHolder(holder)

        val view = holder.itemView
        // The temperature 24.4 is shown as 24°, and the up and down values are the first local
        // forecast's max of 27 and min of 18.
        assertEquals("24°", view.findViewById<TextView>(R.id.weather_current_text_view).text.toString())
        assertEquals("27", view.findViewById<TextView>(R.id.weather_up_text_view).text.toString())
        assertEquals("18", view.findViewById<TextView>(R.id.weather_down_text_view).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.weather_layout).visibility)
        view.findViewById<View>(R.id.weather_layout).performClick()
        // One tap calls openWeatherScreen exactly once.
        assertEquals(1, opened)
    }
}
