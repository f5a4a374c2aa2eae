/*
 * Lazily builds one shared OkHttp client backed by a disk cache in the app cache directory, and
 * picks a Cache-Control header from the current connectivity. getOkHttpClient creates the cache
 * through getHttpCache on its first call, and later calls reuse both objects.
 */
package app.podcast2

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

object HttpClientProvider {

    private var okHttpClient: OkHttpClient? = null
    private var httpCache: okhttp3.Cache? = null

    fun getHttpCache(context: Context?): okhttp3.Cache? {
        // A null context returns whatever cache already exists, or null, and creates nothing.
        if (httpCache == null && context != null) {
            val folder = File(context.cacheDir, context.packageName + "_podcasts_cache")
            if (!folder.exists()) {
                folder.mkdir()
            }

            // 20 MB
            httpCache =
                okhttp3.Cache(
                    File(context.cacheDir, context.packageName + "_podcasts_cache"),
                    20L * 1024 * 1024
                )
        }

        return httpCache
    }

    fun getOkHttpClient(context: Context): OkHttpClient {
        // The client is built only once, so later calls ignore their context and keep the timeouts
        // and cache of the first call.
        if (okHttpClient == null) {
            okHttpClient = OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(getHttpCache(context))
                .build()
        }

        return okHttpClient!!
    }

    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetwork = connectivityManager?.activeNetworkInfo

        return activeNetwork?.isConnected == true
    }

    fun getCacheControl(context: Context, noCache: Boolean): String? {
        // When offline, only cached responses are allowed, up to 604800 seconds stale. When online
        // with noCache, the server must revalidate. Otherwise the result is null and the default
        // caching rules apply.
        return when {
            !isNetworkConnected(context) -> "public, only-if-cached, max-stale=604800"
            noCache -> "no-cache"
            else -> null
        }
    }
}
