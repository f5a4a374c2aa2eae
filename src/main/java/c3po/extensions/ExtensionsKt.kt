/*
 * Adds a request extension to C3poApi that sends a query as JSON and returns the first non-null
 * response among its fallback paths.
 */
package c3po.extensions

import com.news.c3po.api.C3poApi
import com.news.c3po.api.model.C3poHost
import com.news.c3po.api.model.C3poResponseWrap
import com.google.gson.JsonObject

// Tries the origin endpoint first (when an API key is set), then the given block, then Akamai.
suspend fun C3poApi.request(
    host: C3poHost,
    request: String,
    block: (suspend (String, String) -> C3poResponseWrap?)? = null
): C3poResponseWrap? {
    val jso = JsonObject().apply {
        addProperty("query", request)
    }

    val jsonQuery = jso.toString()

    val apiKey = host.apiKey
    val isUseOrigin = apiKey != null
    if (isUseOrigin) {
        val origin = originGraphql(apiKey!!, host.productId, jsonQuery)
        if (origin != null) return origin
    }

    // A missing token throws IllegalArgumentException here, but only after origin was skipped or
    // gave null, so block and Akamai never run without one.
    val token = requireNotNull(host.token) { "Have you call updateToken()??" }

    if (block != null) {
        val external = block.invoke(token, jsonQuery)
        if (external != null) return external
    }

    val akamai = akamaiPreferences(token, host.productId, jsonQuery)
    if (akamai != null) return akamai

    // Null means each path that was tried returned null.
    return null
}
