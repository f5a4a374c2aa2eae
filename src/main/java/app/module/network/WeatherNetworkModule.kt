/*
 * Builds the weather client chain by hand. A Gson instance with three custom deserializers and an
 * OkHttp client with a signing interceptor feed a Retrofit instance that uses Gson conversion and
 * RxJava2 call adapters. That Retrofit instance then yields WeatherApi, which is wrapped in
 * WeatherRepository. Each provider takes the previous one's output, so the calls run in order:
 * Gson and interceptor, then client, Retrofit, API, and repository. Nothing is cached, so every
 * call builds a new object.
 */
package app.module.network

import app.weather.data.SignatureInterceptor
import app.weather.data.WeatherRepository
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sylavel.api.config.ServerHost
import com.news.weather.WeatherApi
import com.news.weather.deserializer.WeatherHourlyForecastDeserializer
import com.news.weather.deserializer.WeatherTodayDeserializer
import com.news.weather.deserializer.WeatherWeeklyForecastDeserializer
import com.news.weather.model.WeatherHourlyForecastWrapper
import com.news.weather.model.WeatherToday
import com.news.weather.model.WeatherWeeklyForecast
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class WeatherNetworkModule {

    /**
     * Gson uses each deserializer only for its exact registered class when parsing responses.
     */
    fun provideGson(): Gson = GsonBuilder()
        .registerTypeAdapter(WeatherToday::class.java, WeatherTodayDeserializer())
        .registerTypeAdapter(WeatherWeeklyForecast::class.java, WeatherWeeklyForecastDeserializer())
        .registerTypeAdapter(
            WeatherHourlyForecastWrapper::class.java,
            WeatherHourlyForecastDeserializer()
        )
        .create()

    fun provideWeatherAuthInterceptor() = SignatureInterceptor()

    /**
     * Connect, read and write each time out after 10 seconds. addInterceptor registers an
     * application interceptor, which runs once per call on every request this client sends.
     */
    fun provideOkHttpClient(
        weatherAuthInterceptor: SignatureInterceptor
    ): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10_000, TimeUnit.MILLISECONDS)
        .readTimeout(10_000, TimeUnit.MILLISECONDS)
        .writeTimeout(10_000, TimeUnit.MILLISECONDS)
        .addInterceptor(weatherAuthInterceptor)
        .build()

    /**
     * Retrofit requires a base URL ending in "/", and the host string passed here ends with one.
     * Relative paths declared in WeatherApi resolve against it.
     */
    fun createRetrofit(
        client: OkHttpClient,
        gson: Gson
    ): Retrofit = Retrofit.Builder()
        .baseUrl(ServerHost.url("ws1.theweather.com.au/"))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    /**
     * Retrofit builds a proxy implementing WeatherApi from its annotated methods.
     */
    fun provideWeatherApi(retrofit: Retrofit): WeatherApi = retrofit.create(WeatherApi::class.java)

    fun provideWeatherRepository(
        weatherApi: WeatherApi
    ): WeatherRepository = WeatherRepository(weatherApi)

}
