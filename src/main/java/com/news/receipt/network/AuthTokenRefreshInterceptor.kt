/*
 * Makes every request wait for the data source's refreshToken call, run on the IO dispatcher,
 * before passing the request on.
 */
package com.news.receipt.network

import com.news.receipt.datasource.Auth0TokenGeneratorDataSource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.Response

class AuthTokenRefreshInterceptor(
    private val auth0TokenGeneratorDataSource: Auth0TokenGeneratorDataSource,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Refresh the token synchronously before the request goes out
        runBlocking(Dispatchers.IO) {
            auth0TokenGeneratorDataSource.refreshToken(
            )
        }
        // No header is added here, so the request goes out exactly as it arrived.
        return chain.proceed(chain.request())
    }
}
