package app.network

import com.apollographql.apollo.ApolloClient
import com.sylavel.api.config.ServerHost
import okhttp3.OkHttpClient
import app.moderation.CustomType

class ServiceClient(
        private val serverUrl: String) {

    private val cursorAdapter = CursorStringAdapter()
    private val dateAdapter = DateStringAdapter()

    /**
     * Registers both custom scalar adapters, so responses with DATE or CURSOR fields decode as
     * strings. The endpoint is a path on the comments server named by ServerHost.
     */
    fun buildRetrofit(okHttpClient: OkHttpClient): ApolloClient {
        val requestBuilder = ApolloClient.builder()
                .serverUrl(ServerHost.url(serverUrl))
                .addCustomTypeAdapter(CustomType.DATE, dateAdapter)
                .addCustomTypeAdapter(CustomType.CURSOR, cursorAdapter)
                .okHttpClient(okHttpClient)
                .build()
        return requestBuilder
    }
}
