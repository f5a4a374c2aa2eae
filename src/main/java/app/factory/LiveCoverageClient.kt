/*
 * Lazily builds and caches a Retrofit live-coverage API with lenient Gson parsing and per-host
 * timeouts, then enqueues feed-entry requests on it. Changing the base URL drops the cached
 * instance, so the next request rebuilds it with the new host and timeout. Each request carries
 * the current time in milliseconds, so no two request URLs are alike.
 */
package app.factory

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sylavel.api.config.ServerHost
import com.sylavel.api.content.model.livecoverage.LiveCoverage
import com.sylavel.api.content.service.LiveCoverageAPI
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object LiveCoverageClient {

    private var api: LiveCoverageAPI? = null
    private var baseUrl = ServerHost.url("www.newsportal.example/")
    private var timeoutSeconds = 15L

    /**
     * Stores the new instance in api as it returns, so later getApi calls reuse it until
     * setBaseUrl clears it.
     */
    private fun createApi(): LiveCoverageAPI {
        val httpClient = OkHttpClient.Builder()
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)

        val gson: Gson = GsonBuilder().setLenient().create()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(LiveCoverageAPI::class.java).also { api = it }
    }

    @JvmStatic
    fun fetchEntries(
        url: String?,
        articleId: String,
        callback: Callback<LiveCoverage.Entries>
    ) {
        // A null or empty url falls back to the default endpoint on baseUrl.
        if (TextUtils.isEmpty(url)) {
            fetchDefaultEntries(articleId, callback)
        } else {
            // A given url builds a full path, e.g. host h and article 42 give
            // h/wp-json/livecoverage/v1/42/appfeed-entries/1/ followed by the millisecond time.
            getApi()
                .getAppFeedEntries("$url/wp-json/livecoverage/v1/$articleId/appfeed-entries/1/${System.currentTimeMillis()}")
                .enqueue(callback)
        }
    }

    @JvmStatic
    fun fetchDefaultEntries(articleId: String, callback: Callback<LiveCoverage.Entries>) {
        getApi().getAppFeedEntries(articleId, System.currentTimeMillis().toString())
            .enqueue(callback)
    }

    private fun getApi() = api ?: createApi()

    @JvmStatic
    fun setBaseUrl(url: String) {
        baseUrl = url
        // Clearing the cache here forces createApi to read the new baseUrl and timeout on the next
        // request.
        api = null
        // URLs containing sit or uat get 90-second connect and read timeouts; any other URL gets
        // 15.
        timeoutSeconds = if (url.contains("sit") || url.contains("uat")) 90L else 15L
    }
}
