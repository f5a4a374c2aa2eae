/*
 * Declares a Retrofit call that fetches channels for a category from a full URL, always sending a
 * fixed source header; a null cache argument leaves Cache-Control out.
 */
package com.sylavel.handset.podcast.api

import com.sylavel.handset.podcast.api.model.PodcastIndexResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Url

interface PodcastIndexApi {

    @Headers("source: au.sylavel.mobileapps")
    @GET()
    fun getChannelsForCategory(
        @Url url: String,
        @Header("Cache-Control") cache : String? = null
    ): Call<PodcastIndexResponse>
}
