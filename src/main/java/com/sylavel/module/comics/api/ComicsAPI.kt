/*
 * Declares Retrofit endpoints that fetch the feed for the current day or for a given year, month
 * and date, each parsed as a Feed.
 */
package com.sylavel.module.comics.api

import feed.Feed
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ComicsAPI {
    @GET("/feeds/today.json")
    fun getFeedsToday(): Call<Feed>

    @GET("/feeds/{year}/{month}/{date}.json")
    fun getFeeds(@Path("year") year: String,
                 @Path("month") month: String,
                 @Path("date") date: String): Call<Feed>
}
