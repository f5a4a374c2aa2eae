package app.network

import n6.b_2
import okhttp3.OkHttpClient
import rk.CustomType

class ServiceClient(
        private val serverUrl: String) {

    private val cursorAdapter = CursorStringAdapter()
    private val dateAdapter = DateStringAdapter()

    /**
     * Registers both custom scalar adapters, so responses with DATE or CURSOR fields decode as
     * strings.
     */
    fun buildRetrofit(okHttpClient: OkHttpClient): b_2 {
        val requestBuilder = b_2.a()
                .g(serverUrl)
                .a(CustomType.DATE, dateAdapter)
                .a(CustomType.CURSOR, cursorAdapter)
                .f(okHttpClient)
                .c()
        return requestBuilder
    }
}
