/*
 * Builds a Retrofit CommerceApi client once at construction and exposes suspend calls on it. The
 * host is chosen from the stored data source setting. Requests pass through the token refresh
 * interceptor, the commerce interceptor and a logger. getUserInfo looks a user up by
 * Base64-encoded email, and validateEmail turns that lookup into a boolean. publisherAccount posts
 * a Google subscription record for an account. It returns false when configuration or the purchase
 * is missing, and throws ReceiptServiceEndpointException when the call fails.
 */
package com.news.receipt.datasource

import android.content.Context
import android.util.Base64
import android.util.Log
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.news.receipt.DataSource
import com.sylavel.api.config.ServerHost
import com.news.receipt.getTAG
import com.news.receipt.api.CommerceApi
import com.news.receipt.model.AccountOrderInfo
import com.news.receipt.model.Auth0UserInfo
import com.news.receipt.model.PublisherRequest
import com.news.receipt.network.AuthTokenRefreshInterceptor
import com.news.receipt.network.CommerceApiInterceptor
import com.news.receipt.network.ReceiptServiceEndpointException
import com.news.receipt.network.setNewsTimeout
import com.news.receipt.utils.ReceiptServicePreference
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class CommerceDataSource(context: Context) {

    /**
     * This instance is handed to AuthTokenRefreshInterceptor, so token generation and the API
     * client share one source.
     */
    private val auth0TokenGeneratorDataSource = Auth0TokenGeneratorDataSource(context)

    private val preference = ReceiptServicePreference(context)

    private lateinit var api: CommerceApi

    init {
        // The when covers every DataSource value, so each stored setting maps to exactly one host.
        // Each path passed in ends with "/", the form Retrofit expects of a base URL.
        val baseUrl = when (preference.getDataSource()) {
            DataSource.PROD -> {
                ServerHost.url("commerceapi.publisher.example/")
            }
            DataSource.SIT -> {
                ServerHost.url("sit.commerceapi.publisher.example/")
            }
            DataSource.UAT -> {
                ServerHost.url("uat.commerceapi.publisher.example/")
            }
        }

        // OkHttp runs application interceptors in the order added: token refresh, then the
        // commerce interceptor, then logging.
        val okHttpBuilder = OkHttpClient.Builder()
            .addInterceptor(AuthTokenRefreshInterceptor(auth0TokenGeneratorDataSource))
            .addInterceptor(CommerceApiInterceptor(context))
            .addInterceptor(
                HttpLoggingInterceptor()
                    .apply {
                        // NONE keeps request and response headers, bodies and URLs out of the
                        // device log.
                        level = HttpLoggingInterceptor.Level.NONE
                    }
            )

        val client = okHttpBuilder.setNewsTimeout().build()
        // Retrofit asks converter factories in registration order. Scalars comes first, so String
        // and primitive bodies are read as plain text, and Gson handles the model types.
        api = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CommerceApi::class.java)
    }

    suspend fun getUserInfo(email: String): Auth0UserInfo {
        var encodedEmail =
            Base64.encodeToString(email.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        return api.getUserInformation(encodedEmail)
    }

    suspend fun publisherAccount(
        accountId: String,
        authToken: String,
        purchase: Purchase?,
        firstName: String?,
        company: String?,
        phone: String?
    ): Boolean {

        val appId = preference.getAppId()
        val siteId = preference.getSiteId()
        val productId = preference.getProductId()
        // Any missing configuration value or a null purchase returns false before any network call
        // is made.
        if (
            appId == null
            || productId == null
            || siteId == null
            || purchase == null
        ) {
            return false
        }

        val intendedOrder =
            listOf(
                PublisherRequest.IntendedOrder(
                    true,
                    siteId
                )
            )
        // Only the first entry of purchase.skus is sent, so an empty list would throw here. The
        // product list comes from preferences, not from the purchase.
        val googleSubscription =
            PublisherRequest.GoogleSubscription(
                purchase.isAutoRenewing,
                firstName,
                purchase.orderId,
                appId,
                company,
                phone,
                purchase.skus[0],
                listOf(productId),
                purchase.purchaseState,
                purchase.purchaseToken,
                purchase.purchaseTime
            )
        val publisherRequest =
            PublisherRequest(
                googleSubscription,
                intendedOrder
            )


        // Reaching the end returns true. Every exception from the call is logged and rethrown as
        // ReceiptServiceEndpointException, so callers see failure as an exception, never as false.
        try {

            api.updateSubscriptionStatus(accountId, authToken, publisherRequest)
        } catch (e: Exception) {
            var  errMsg = ""
            if (e is HttpException) {
                // For an HTTP error, the error body is parsed as AccountOrderInfo and its code
                // becomes the message. A null parse result or a null code yields the text "null".
                val type = object : TypeToken<AccountOrderInfo>() {}.type
                val accountOrderInfo = Gson().fromJson<AccountOrderInfo>(
                    e.response()?.errorBody()?.charStream(),
                    type
                )

                errMsg = accountOrderInfo?.code.toString()
            } else {
                // For non-HTTP failures the exception message is used, which is also "null" when
                // absent.
                errMsg = e.message.toString()
            }
            Log.e(getTAG(this), errMsg)
            throw ReceiptServiceEndpointException(errMsg)
        }
        return true
    }

    suspend fun validateEmail(email: String):Boolean{
        try{
            var userInfo: Auth0UserInfo? = null
            // The result is true only when the lookup returns a non-null username. Any exception,
            // including an HTTP error from the lookup, is logged and yields false.
            userInfo = getUserInfo(email)
            if(userInfo?.username != null){
                return true
            }
        } catch(e:Exception){
            Log.e(getTAG(this),e.message.toString())
         }
        return false
    }
}
