/*
 * Declares Retrofit calls to one decision-engine endpoint, told apart by the path query parameter,
 * each returning the raw response body.
 */
package com.sylavel.api.blaize

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface BlaizeService {
    /**
     * Uses path /article-check unless the caller passes another; the caller supplies every header
     * through headerMap.
     */
    @GET("/blaize/decision-engine")
    fun checkEntitlement(
        @HeaderMap headerMap: MutableMap<String, String>,
        @Query("session") session: String,
        @Query("path") path: String = "/article-check",
    ): Call<ResponseBody>

    @GET("/blaize/decision-engine")
    fun checkMeteredAccess(
        @HeaderMap headerMap: MutableMap<String, String>,
        @Query("content_id") articleIds: String,
        @Query("jwt") jwt: String,
        @Query("session") session: String,
        @Query("path") path: String,
    ): Call<ResponseBody>
}
