package com.sylavel.coraltalk.service

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * REST check against the comments service that a story is known to it before its comment count
 * is asked for.
 */
interface CoralCheckService {
    /**
     * storyId is URL-encoded into the path, and the body comes back unparsed.
     */
    @GET("stories/{storyId}")
    fun checkStory(@Path("storyId") storyId: String): Call<ResponseBody>
}
