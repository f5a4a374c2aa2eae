/*
 * Fetches an OpinionResponse from a full URL supplied by the caller, so no fixed endpoint path is
 * used.
 */
package com.sylavel.commonapi.service

import com.sylavel.commonapi.model.opinion.OpinionResponse

import retrofit2.http.GET
import retrofit2.http.Url

interface OpinionAPI {

    @GET
    suspend fun getOpinionPeopleData(@Url url: String): OpinionResponse

}
