/*
 * Picks handling by URL substring. Customer identity calls get a partly decoded URL and a bearer
 * token. Customer API calls get an API key and a bearer token. All other requests pass through
 * untouched. Stored values are read again on every request.
 */
package com.news.receipt.network

import android.content.Context

import com.news.receipt.utils.ReceiptServicePreference

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class CommerceApiInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val receiptServicePreference = ReceiptServicePreference(context)
        val auth0Token = receiptServicePreference.getAuth0Token()

        var commerceApiKey: String? = receiptServicePreference.getCommerceApiKey()
        if (commerceApiKey == null) {
            // A missing key becomes empty, so addHeader still receives a non-null string.
            commerceApiKey = ""
        }

        val original = chain.request()

        if (original.url.toString()
                .contains("/identity/customer")
        ) {
            var url: String = original.url.toString()
            // Only &, =, / and + are decoded, so a%3Db becomes a=b while any other escape stays
            // encoded.
            var url2: String =
                url.replace("%26", "&").replace("%3D", "=")
                    .replace("%2F", "/").replace("%2B", "+")

            // A fresh builder starts from the new URL alone, so this request carries only the
            // Authorization header and uses the default GET method.
            val requestWithModifiedUrl: Request = Request.Builder().url(url2)
                .header("Authorization", "Bearer " + auth0Token?.access_token).build()
            return chain.proceed(requestWithModifiedUrl)
        } else if (chain.request().url.toString()
                .contains("/customersapi/customers")
        ) {
            // Unlike the identity branch, this keeps the original request, and header() replaces
            // any existing Authorization value.
            val commerceRequest =
                chain.request().newBuilder().addHeader("x-api-key", commerceApiKey)
                    .header("Authorization", "Bearer " + auth0Token?.access_token).build()
            return chain.proceed(commerceRequest)
        }
        return chain.proceed(original)
    }
}
