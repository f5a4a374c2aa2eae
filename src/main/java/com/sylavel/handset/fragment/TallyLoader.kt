/*
 * Fetches a URL with one shared OkHttp client and decodes a successful body with Gson into the
 * requested class. The object, or null, is then given to the callback on the main thread.
 */
package com.sylavel.handset.fragment

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/** Loads a tally fragment's JSON from its section url and hands it over on the main thread (null on failure). */
internal object TallyLoader {
    /**
     * A single client serves every load, so all loads share its connection pool and worker
     * threads.
     */
    private val client = OkHttpClient()

    fun <T> load(url: String, type: Class<T>, done: (T?) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        // The builder throws on a malformed or non-http URL, and that becomes a null result.
        val request = try { Request.Builder().url(url).build() } catch (e: IllegalArgumentException) { null }
        if (request == null) {
            main.post { done(null) }
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { done(null) }
            }

            override fun onResponse(call: Call, response: Response) {
                // `use` closes the response even when decoding fails. Non-2xx codes and bad JSON
                // both give null.
                val result = response.use {
                    if (it.isSuccessful) try { Gson().fromJson(it.body?.string(), type) } catch (e: Exception) { null } else null
                }
                main.post { done(result) }
            }
        })
    }
}
