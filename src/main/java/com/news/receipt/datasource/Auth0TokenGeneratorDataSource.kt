/*
 * Obtains a client-credentials access token and caches it in ReceiptServicePreference. The login
 * host is picked from the stored data source once, when the instance is built. refreshToken
 * returns the cached token while the account is connected, or while the token is unexpired and no
 * refresh is forced. Otherwise it posts a form body with the current data source's audience and
 * the stored client credentials, then saves the new token and clears the force flag.
 */
package com.news.receipt.datasource

import android.content.Context
import android.util.Log

import com.news.receipt.DataSource
import com.sylavel.api.config.ServerHost
import com.news.receipt.api.Auth0TokenGeneratorApi
import com.news.receipt.getTAG
import com.news.receipt.model.Auth0Token
import com.news.receipt.network.setNewsTimeout
import com.news.receipt.utils.ReceiptServicePreference

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class Auth0TokenGeneratorDataSource(context: Context) {
    private val preference = ReceiptServicePreference(context)

    private val api: Auth0TokenGeneratorApi
    init {
        val baseUrl = when (preference.getDataSource()) {
            DataSource.SIT -> {
                ServerHost.url("sit.login.publisher.example/")
            }
            DataSource.UAT -> {
                ServerHost.url("uat.login.publisher.example/")
            }
            DataSource.PROD -> {
                ServerHost.url("login.publisher.example/")
            }
        }
        // Request bodies carry the client secret, so only the request line is logged
        val clientBuilder = OkHttpClient
            .Builder()
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
        val client = clientBuilder.setNewsTimeout().build()

        // Scalars is registered before Gson so the String form body is sent as written; Retrofit
        // uses the first factory that accepts a type, and Gson would quote it as JSON.
        api = Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .baseUrl(baseUrl)
            .build()
            .create(Auth0TokenGeneratorApi::class.java)
    }

    /**
     * A null token, or a missing time or lifetime, counts as expired. expires_in is in seconds and
     * generate_time in milliseconds: a token stamped at 1,000,000 with expires_in 3600 expires
     * once now reaches 4,600,000.
     */
    private fun isTokenExpired(token: Auth0Token?): Boolean {
        return if (token != null && token.generate_time != null && token.expires_in != null) {
            System.currentTimeMillis() - token.generate_time!! >= token.expires_in!! * 1000
        } else {
            true
        }
    }

    suspend fun refreshToken(): Auth0Token? {
        // Keep the stored token while the account is connected or the token is still valid and no refresh is forced
        if (preference.isUserAccountConnected()
            || (!isTokenExpired(preference.getAuth0Token())
                    && !preference.shouldForceRefreshToken())
        ) {
            return preference.getAuth0Token()
        }

        return try {
            val audience = when (preference.getDataSource()) {
                DataSource.SIT -> {
                    "https://sit.commerce.publisher.example/identity/"
                }
                DataSource.UAT -> {
                    "https://uat.commerce.publisher.example/identity/"
                }
                DataSource.PROD -> {
                    "https://commerce.publisher.example/identity/"
                }
            }
            val requestText =
                "audience=${audience}&grant_type=client_credentials&client_id=${preference.getAuth0ClientId()}&client_secret=${preference.getAuth0ClientSecret()}"
            val newToken = api.generateToken(requestText)
            // The time is stamped when the response arrives, so expiry is counted from then, not
            // from when the server issued the token.
            newToken.generate_time = System.currentTimeMillis()
            preference.setAuth0Token(newToken)
            preference.setForceToRefreshToken(false)
            newToken
        } catch (e: Exception) {
            Log.e(getTAG(preference),e.message.toString())
            preference.getAuth0Token()
        }
    }
}
