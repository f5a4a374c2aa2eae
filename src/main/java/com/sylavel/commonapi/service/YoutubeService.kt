/*
 * Downloads the raw response from any URL the caller gives and leaves parsing to the caller.
 */
package com.sylavel.commonapi.service

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Url

interface YoutubeService {
    @GET
    suspend fun getYoutubeVideoData(@Url url: String): ResponseBody
}
