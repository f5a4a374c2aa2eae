/*
 * Loads a TrendingTopicResponse from whatever URL the caller passes, so there is no fixed endpoint
 * path.
 */
package com.sylavel.commonapi.service

import com.sylavel.commonapi.model.TrendingTopicResponse

import retrofit2.http.GET
import retrofit2.http.Url

interface TrendingTopicsAPI {

    @GET
    suspend fun getTopics(@Url url: String):TrendingTopicResponse
}
