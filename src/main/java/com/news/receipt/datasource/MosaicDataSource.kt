/*
 * Adds, fetches and updates receipts on a remote service through Retrofit. The constructor reads
 * the DataSource from ReceiptServicePreference once to pick the base URL, and builds a client that
 * sends every request through MosaicHeaderInterceptor. Each public method first calls
 * MosaicTokenGeneratorDataSource.refreshToken, which stores a current token in preferences. It
 * then sends the request with one millisecond timestamp for both timestamp arguments and casts the
 * response's data to the expected type. Any exception inside the try block is logged and becomes
 * null, so callers get null both on failure and when data is absent.
 */
package com.news.receipt.datasource

import android.content.Context
import android.util.Log

import com.news.receipt.DataSource
import com.sylavel.api.config.ServerHost
import com.news.receipt.TAG
import com.news.receipt.api.MosaicApi
import com.news.receipt.model.AddReceiptRequest
import com.news.receipt.model.AddReceiptResponse
import com.news.receipt.model.GetReceiptResponse
import com.news.receipt.model.MosaicBaseData
import com.news.receipt.model.UpdateReceiptRequest
import com.news.receipt.model.UpdateReceiptResponse
import com.news.receipt.network.MosaicHeaderInterceptor
import com.news.receipt.network.setNewsTimeout
import com.news.receipt.utils.ReceiptServicePreference

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

internal class MosaicDataSource(context: Context) {
    private val preference = ReceiptServicePreference(context)
    private val mosaicTokenGeneratorDataSource = MosaicTokenGeneratorDataSource(context)
    /**
     * The base URL is fixed when the instance is built, so a later change to the data source
     * preference only takes effect in a new instance.
     */
    private var api: MosaicApi =
        Retrofit
            .Builder()
            .baseUrl(
                when (preference.getDataSource()) {
                    DataSource.SIT -> ServerHost.url("receiptapi.sit.example/")
                    DataSource.UAT -> ServerHost.url("receiptapi.uat.example/")
                    DataSource.PROD -> ServerHost.url("receiptapi.example/")
                },
            ).client(
                OkHttpClient
                    .Builder()
                    .addInterceptor(MosaicHeaderInterceptor(context))
                    .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                    .setNewsTimeout()
                    .build(),
            ).addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(MosaicApi::class.java)

    suspend fun addReceipt(
        productId: String,
        isSubscription: Boolean = false,
    ): AddReceiptResponse? {
        // This call is outside the try and its result is ignored, so the request is still sent if
        // token generation failed and returned null.
        mosaicTokenGeneratorDataSource.refreshToken()
        return try {
            // The same timestamp is sent for both timestamp arguments
            val timestamp = System.currentTimeMillis().toString()
            val response =
                api.addReceipt(
                    MosaicBaseData(
                        AddReceiptRequest(
                            AddReceiptRequest.Attributes(
                                AddReceiptRequest.Attributes.Payload(
                                    productId = preference.getAppId() ?: "",
                                    isSubscription = isSubscription,
                                    purchaseToken = productId,
                                    storeName = "Google",
                                ),
                            ),
                            "receiptmonitorservices",
                        ),
                        null,
                    ),
                    timestamp,
                    timestamp,
                )
            // The cast throws if data holds another non-null type. The catch below turns that
            // error into null like any network failure.
            return response.data as AddReceiptResponse?
        } catch (e: Exception) {
            // If the exception has no message, this logs the text "null".
            Log.e(TAG, e.message.toString())
            null
        }
    }

    /**
     * Follows the same order as addReceipt: refresh the token, then send the request with the id
     * and two equal timestamps.
     */
    suspend fun getReceipt(id: String): GetReceiptResponse? {
        mosaicTokenGeneratorDataSource.refreshToken()
        return try {
            val timestamp = System.currentTimeMillis().toString()
            val response =
                api.getReceipt(
                    id,
                    timestamp,
                    timestamp,
                )
            return response.data as GetReceiptResponse?
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString())
            return null
        }
    }

    suspend fun updateReceipt(
        id: String,
        payloadId: String,
    ): UpdateReceiptResponse? {
        mosaicTokenGeneratorDataSource.refreshToken()
        return try {
            // The receipt id goes inside the request body next to the payload, and no id is passed
            // to the call separately.
            val request =
                MosaicBaseData(
                    UpdateReceiptRequest(
                        UpdateReceiptRequest.Attributes(
                            UpdateReceiptRequest.Attributes.Payload(payloadId),
                        ),
                        id,
                        "receiptmonitorservices",
                    ),
                    null,
                )
            // The timestamp is read after the body is built, right before sending.
            val timestamp = System.currentTimeMillis().toString()
            val response =
                api.updateReceipt(
                    request,
                    timestamp,
                    timestamp,
                )
            return response.data as UpdateReceiptResponse?
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString())
            return null
        }
    }
}
