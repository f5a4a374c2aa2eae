package com.sylavel.android_analytics

import com.sylavel.api.config.ServerHost
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Reports article views to the Vidora personalisation service (on the server host setting), one
 * fire-and-forget request per view: who read (think id), what, on which device kind.
 */
object VidoraAnalytics {
    /**
     * Created on the first event and shared by all later ones.
     */
    private val client by lazy { OkHttpClient() }

    @JvmStatic
    fun sendVidoraEvent(thinkId: String, articleId: String, isTablet: Boolean, apiKey: String) {
        val body = FormBody.Builder()
            .add("user_id", thinkId)
            .add("item_id", articleId)
            .add("platform", if (isTablet) "tablet" else "phone")
            .add("api_key", apiKey)
            .build()
        val request = Request.Builder().url(ServerHost.url("vidora/events")).post(body).build()
        // Runs on OkHttp's threads. Failures are dropped, and the response is closed to free its
        // connection.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}

            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
        })
    }
}
