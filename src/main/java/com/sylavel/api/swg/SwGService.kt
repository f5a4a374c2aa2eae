/*
 * Builds one Retrofit client for the entitlements endpoint and turns its reply into a yes or no
 * subscription check.
 */
package com.sylavel.api.swg

import com.sylavel.api.config.ServerHost
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object SwGService {
    private val retrofit = Retrofit.Builder()
        .baseUrl(ServerHost.url("subscribewithgoogle.googleapis.com/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    private val api: SwGApi = retrofit.create(SwGApi::class.java)

    suspend fun checkSwGEntitlement(publicationId:String,accessToken:String): Boolean {
        var hasSwg = false
        try {
            val response = api.checkSwGEntitlement(publicationId,accessToken)
            // True only if some entitlement has source "google" and lists
            // "<publicationId>:digital", so id abc needs "abc:digital".
            hasSwg = !response.entitlements.isNullOrEmpty() && response.entitlements.any {
                it.source == "google" && it.products?.contains("$publicationId:digital") == true
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return hasSwg
    }
}
