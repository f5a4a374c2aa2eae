/*
 * Adds a JSON content type, origin and source application names, a bearer token and an API key to
 * every request, reading each from stored preferences at call time.
 */
package com.news.receipt.network

import android.content.Context

import com.news.receipt.utils.ReceiptServicePreference

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class MosaicHeaderInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val receiptServicePreference = ReceiptServicePreference(context)
        val mosaicToken = receiptServicePreference.getMosaicToken()

        // Each missing value becomes an empty header rather than being skipped, and addHeader
        // appends, so headers already present with these names are kept too.
        val requestWithHeaders: Request = chain.request().newBuilder()
            .addHeader("Content-Type", "application/json")
            .addHeader("Origin-Application-Name", (receiptServicePreference.getOriginApplicationName()) ?: "")
            .addHeader("Source-Application-Name", (receiptServicePreference.getSourceApplicationName()) ?: "")
            .addHeader(
                "Authorization",
               (mosaicToken?.access_token?.let { "Bearer $it" } ?: "")
            )
            .addHeader("x-api-key",(receiptServicePreference.getMosaicApiKey()) ?: "")
            .build()
        return chain.proceed(requestWithHeaders)
    }
}
