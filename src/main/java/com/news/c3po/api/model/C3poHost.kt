/*
 * Holds an endpoint and credentials; the getter appends a missing trailing slash, so "api" becomes
 * "api/".
 */
package com.news.c3po.api.model

data class C3poHost(private val apiEndpoint: String, internal val apiKey: String? = null, internal var token: String? = null, internal val productId: String? = null) {
    fun getApiEndpoint(): String =
        apiEndpoint.run { if (endsWith('/')) this else "$this/" }
}
