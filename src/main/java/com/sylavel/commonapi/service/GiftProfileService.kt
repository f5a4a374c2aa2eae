/*
 * Retrofit call to blaize/decision-engine that sends five required query parameters and returns
 * the body raw as ResponseBody, so parsing is left to the caller.
 */
package com.sylavel.commonapi.service

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Query

interface GiftProfileService {

    @Suppress("ktlint:standard:max-line-length")
    @GET("blaize/decision-engine")
    suspend fun getGiftReceiveStatus(
        @Query("path") path: String,
        @Query("content_id") contentId: String,
        @Query("giftid") giftId: String,
        @Query("session") session: String,
        @Query("blaizehost") blaizeHost: String
    ): ResponseBody
}
