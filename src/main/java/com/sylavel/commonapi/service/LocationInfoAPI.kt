/*
 * Looks up LocationDetail entries by placing a suburb into the suburb/{suburb} path.
 */
package com.sylavel.commonapi.service

import com.sylavel.commonapi.model.location.LocationDetail

import retrofit2.http.GET
import retrofit2.http.Path

interface LocationInfoAPI {

    @GET("suburb/{suburb}")
    suspend fun getLocationInfoFromSuburb(
        @Path("suburb") suburb: String?
    ): List<LocationDetail>

}
