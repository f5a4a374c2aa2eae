package com.sylavel.api.content.service

import com.sylavel.api.content.model.livecoverage.LiveCoverage
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

/** The live-coverage (live blog) feed of an article: its entries, newest first. */
interface LiveCoverageAPI {
    /**
     * The given URL replaces the base-relative path of the overload below.
     */
    @GET
    fun getAppFeedEntries(@Url url: String): Call<LiveCoverage.Entries>

    /**
     * Relative to the base URL; both values are URL-encoded into the path.
     */
    @GET("wp-json/livecoverage/v1/{articleId}/appfeed-entries/1/{timestamp}")
    fun getAppFeedEntries(@Path("articleId") articleId: String, @Path("timestamp") timestamp: String): Call<LiveCoverage.Entries>
}
