/*
 * Declares a Retrofit call that fetches a podcast feed from any full URL, sending no-cache unless
 * another header value is passed.
 */
package com.sylavel.handset.podcast.api

import com.sylavel.handset.podcast.api.model.AcastRss
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

interface AcastRssApi {

    @GET()
    fun getPodcastChannel(
        @Url url: String,
        @Header("Cache-Control") cache : String = "no-cache"
    ): Call<AcastRss>
}
