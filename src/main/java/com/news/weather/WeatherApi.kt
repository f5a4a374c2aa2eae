/*
 * Declares Retrofit endpoints that all send GET requests to the root path and return RxJava Single
 * results, telling the kinds of forecast apart only by query parameters and response type.
 * Nullable parameters (lc, plus days and dist_fc in getWeatherForToday) are left out of the URL
 * when null.
 */
package com.news.weather

import com.news.weather.model.WeatherHourlyForecastWrapper
import com.news.weather.model.WeatherResponse
import com.news.weather.model.WeatherToday
import com.news.weather.model.WeatherWeeklyForecast
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface WeatherApi {
    /**
     * Sends each map entry as a query parameter, so the caller chooses every key.
     */
    @GET("/")
    fun getWeather(@QueryMap params: MutableMap<String, String>): Single<WeatherResponse>

    @GET("/")
    fun getWeatherForToday(
        @Query("lc") lc: String?, @Query("obs") obs: Int, @Query("fc") fc: Int,
        @Query("lt") lt: String, @Query("rollover") rollover: Int, @Query("days") days: Int?,
        @Query("dist_fc") dist_fc: Int?, @Query("uv") uv: Int
    ): Single<WeatherToday>

    @GET("/")
    fun getWeatherWeeklyForecast(
        @Query("lc") lc: String?, @Query("obs") obs: Int,
        @Query("fc") fc: Int, @Query("lt") lt: String, @Query("days") days: Int
    ):
            Single<WeatherWeeklyForecast>

    @GET("/")
    fun getWeatherHourlyForecast(
        @Query("lc") lc: String?, @Query("obs") obs: Int,
        @Query("dist_fc") dist_fc: Int, @Query("fc") fc: Int, @Query("lt") lt: String,
        @Query("days") days: Int, @Query("pdf") pdf: String
    ):
            Single<WeatherHourlyForecastWrapper>
}
