/*
 * Requests the what's-new JSON file named after the given version: appVersion "x" fetches x.json
 * relative to the base URL.
 */
package com.sylavel.commonapi.service

import com.sylavel.commonapi.model.whatsnew.WhatsNewResponse

import retrofit2.http.GET
import retrofit2.http.Path

interface WhatsNewService {

    @GET("{appVersion}.json")
    suspend fun getWhatsNewUpdates(
        @Path("appVersion") appVersion: String
    ): WhatsNewResponse

}
