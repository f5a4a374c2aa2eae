package com.news.receipt.datasource

import android.content.Context
import android.util.Log

import com.news.receipt.DataSource
import com.sylavel.api.config.ServerHost
import com.news.receipt.TAG
import com.news.receipt.api.MosaicTokenGeneratorApi
import com.news.receipt.model.MosaicToken
import com.news.receipt.network.setNewsTimeout
import com.news.receipt.utils.ReceiptServicePreference

import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The Mosaic Token Generator API is used to generate access token to use for other Mosaic APIs
 * During [refreshToken], refresh token if it is expired locally
 * Send refresh token request
 * Retrieve mosaic client id and secret from preference
 * And set generate time as well
 * The token will be persisted in the preference and reused
 * */
internal class MosaicTokenGeneratorDataSource(private val context: Context) {
    /**
     * This is assigned once in init, so the environment is read only at construction.
     */
    private var api: MosaicTokenGeneratorApi

    init {
        val preference = ReceiptServicePreference(context)
        val baseUrl =
            when (preference.getDataSource()) {
                DataSource.SIT -> ServerHost.url("receipt-monitor-sit.auth.example/")

                DataSource.UAT -> ServerHost.url("receipt-monitor-uat.auth.example/")

                DataSource.PROD -> ServerHost.url("receipt-monitor-prod.auth.example/")
            }
        // Only the request line and status are logged, so client credentials and tokens stay out of the logs
        val client =
            OkHttpClient
                .Builder()
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .setNewsTimeout()
                .build()
        api =
            Retrofit
                .Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .baseUrl(baseUrl)
                .build()
                .create(MosaicTokenGeneratorApi::class.java)
    }

    private fun isTokenExpired(mosaicToken: MosaicToken?): Boolean {
        // A missing token or a missing field counts as expired, which forces a new fetch.
        if (mosaicToken == null || mosaicToken.generate_time == null || mosaicToken.expires_in == null) {
            return true
        }
        // expires_in is in seconds and is scaled to milliseconds. With expires_in 3600 the token
        // counts as expired once 3,600,000 ms have passed since generate_time, including at
        // exactly that point.
        return (System.currentTimeMillis() - mosaicToken.generate_time!!) >= (mosaicToken.expires_in!!.toInt() * 1000)
    }

    /**
     * Refresh token if it is expired locally
     * Send refresh token request
     * Retrieve mosaic client id and secret from preference
     * And set generate time as well
     * The token will be persisted in the preference and reused if it is not expired
     * Turn on [isForce] to force refresh a new token regardless expired or not
     * The flow will check the local token first, if expired refresh new and save it in
     * the local preference
     * */
    suspend fun refreshToken(isForce: Boolean? = false): MosaicToken? {
        val preference = ReceiptServicePreference(context)
        // A null isForce behaves like false, and an unexpired cached token is returned without any
        // network call.
        if (!isTokenExpired(preference.getMosaicToken()) && isForce != true) return preference.getMosaicToken()
        return try {
            val auth =
                Credentials.basic(
                    preference.getMosaicClientId() ?: "",
                    preference.getMosaicClientSecret() ?: "",
                )
            val mosaicToken = api.generateToken("grant_type=client_credentials", auth)
            // generate_time is the local clock when the response arrives. The lifetime is measured
            // from then, not from when the server issued the token.
            mosaicToken.generate_time = System.currentTimeMillis()
            // The token is persisted only after a successful call. On failure the previously
            // stored token stays in place and null is returned.
            preference.setMosaicToken(mosaicToken)
            mosaicToken
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString())
            return null
        }
    }
}
