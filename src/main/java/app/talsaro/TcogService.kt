/*
 * Builds Retrofit clients for a content API and runs its requests, handing results to Retrofit
 * callbacks or, in fetchContent, to a Flow. configure supplies the base URL and the app domain key
 * sent with requests, and it must run before any call that reads the key. Every request goes
 * through createApi, which puts a polymorphic Gson and a new Retrofit instance on top of one
 * OkHttpClient and one disk cache; both are created lazily on first use and kept for the object's
 * lifetime. loadRoute picks a section endpoint from its flags and, for non-cached requests,
 * retries once against the cached endpoint before reporting to the caller.
 */
package app.talsaro

import android.content.Context
import android.content.pm.ApplicationInfo

import com.google.gson.GsonBuilder
import com.sylavel.api.config.ServerHost
import com.sylavel.api.content.json.ContentTypeAdapter
import com.sylavel.api.content.model.Advertisement
import com.sylavel.api.content.model.Blob
import com.sylavel.api.content.model.CollectionType
import com.sylavel.api.content.model.Content
import com.sylavel.api.content.model.ContentType
import com.sylavel.api.content.model.Custom
import com.sylavel.api.content.model.Empty
import com.sylavel.api.content.model.HTMLText
import com.sylavel.api.content.model.Image
import com.sylavel.api.content.model.ImageGallery
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.content.model.Promo
import com.sylavel.api.content.model.Video
import com.sylavel.api.content.model.VideoStory
import com.sylavel.api.content.model.tcog.RuntimeTypeAdapterFactory
import com.sylavel.api.content.model.tcog.TcogResponse
import com.sylavel.api.content.service.tcog.TcogAPI
import com.sylavel.api.content.service.tcog.TcogInterceptor

import app.network.result.ApiResult
import app.network.result.NetworkUtils2

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object TcogService {
    /**
     * Set by createApi to the latest instance it builds and cleared by configure; none of the load
     * methods read it back.
     */
    private var api: TcogAPI? = null
    private lateinit var cache: Cache
    private lateinit var okHttpClient: OkHttpClient
    private var baseUrl: String = ""
    /**
     * Because this is lateinit, any load that uses this key before configure has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appDomainKey: String
    /**
     * Passed to the runtime type adapter factory in createApi and returned by getContentTypeKeys.
     */
    private val contentTypeKeyNames = arrayOf("contentType", "content_type", "type")

    /**
     * Enqueues the article endpoint with the app domain key and hands the result straight to cb,
     * with no fallback request.
     */
    private fun loadArticle(
        appContext: Context,
        capiId: String,
        customHost: String?,
        cb: Callback<Content>
    ) {
        val api = createApi(appContext, customHost)
        api.loadArticleContent(capiId, appDomainKey).enqueue(cb)
    }

    /**
     * Creates the cache once, in a directory named after the package inside the app cache
     * directory, and returns that same instance afterwards, ignoring later contexts.
     */
    private fun getCache(context: Context): Cache {
        if (::cache.isInitialized) return cache
        val cacheDir = File(context.cacheDir, context.packageName + "_cache")
        if (!cacheDir.exists()) cacheDir.mkdir()
        // 20 * 1024 * 1024 gives 20971520 bytes, the size limit OkHttp keeps the cache within.
        cache = Cache(cacheDir, 20 * 1024 * 1024.toLong())
        return cache
    }

    /**
     * Re-enters loadRoute with cached true and with livefeed and contentHeads false, so the retry
     * always uses loadSectionDataCached. Because cached is true there, its outcome reaches cb
     * directly and no further retry follows.
     */
    private fun enqueueSectionFallback(
        context: Context?,
        contentId: String,
        cb: Callback<TcogResponse>,
        host: String?,
        domainKey: String?
    ) {
        loadRoute(context, contentId, true, false, object : Callback<TcogResponse> {
            override fun onFailure(call: Call<TcogResponse?>, t: Throwable) {
                cb?.onFailure(call, t)
            }

            override fun onResponse(call: Call<TcogResponse?>, response: Response<TcogResponse?>) {
                cb?.onResponse(call, response)
            }
        }, false, host, domainKey)
    }

    @JvmStatic
    fun loadRoute(
        context: Context?,
        contentId: String,
        cached: Boolean,
        livefeed: Boolean,
        cb: Callback<TcogResponse>,
        contentHeads: Boolean = false,
        host: String? = null,
        domainKey: String? = null
    ) {
        if (context == null) return
        val key = domainKey ?: appDomainKey
        // Flags are checked in order, so contentHeads wins over livefeed and livefeed over cached.
        // For example, livefeed true with cached true still uses loadSectionData and gets no
        // retry.
        val call: Call<TcogResponse> = when {
            contentHeads -> createApi(context, host).loadFullAuthorData(contentId, key)
            livefeed -> createApi(context, host).loadSectionData(contentId, key)
            cached -> createApi(context, host).loadSectionDataCached(contentId, key)
            else -> createApi(context, host).loadSectionDataWithTimeout(contentId, key)
        }

        call.enqueue(object : Callback<TcogResponse> {
            override fun onResponse(call: Call<TcogResponse>, response: Response<TcogResponse>?) {
                // A successful status whose body or results is null is treated as unusable, just
                // like an error status.
                if (response == null || !response.isSuccessful || response.body() == null || response.body()!!.results == null) {
                    // Example: with cached false, a failed loadSectionDataWithTimeout triggers
                    // loadSectionDataCached, and whatever that returns goes to cb. Cached requests
                    // pass the unusable response on to cb unchanged.
                    if (!cached) {
                        enqueueSectionFallback(context, contentId, cb, host, key)
                    } else {
                        cb.onResponse(call, response)
                    }
                    return
                }
                cb.onResponse(call, response)
            }

            override fun onFailure(call: Call<TcogResponse>, t: Throwable) {
                // Transport errors follow the same rule: one cached retry for non-cached requests,
                // otherwise the throwable goes straight to cb.
                if (!cached) {
                    enqueueSectionFallback(context, contentId, cb, host, key)
                } else {
                    cb.onFailure(call, t)
                }
            }
        })
    }

    @JvmStatic
    fun loadContent(
        appContext: Context,
        capiId: String,
        isGallery: Boolean,
        customHost: String? = null,
        cb: Callback<Content>
    ) {
        // Only the gallery flag decides the endpoint; neither path has the fallback that loadRoute
        // has.
        if (isGallery) {
            loadGallery(appContext, capiId, customHost, cb)
        } else {
            loadArticle(appContext, capiId, customHost, cb)
        }
    }

    private fun loadGallery(
        appContext: Context,
        capiId: String,
        customHost: String?,
        cb: Callback<Content>
    ) {
        val api = createApi(appContext, customHost)
        api.loadGalleryContent(capiId, appDomainKey).enqueue(cb)
    }

    /**
     * Built once, so the debuggable check and the cache come from the first context passed in;
     * connect and read timeouts are 20 seconds each.
     */
    private fun getOkHttpClient(context: Context): OkHttpClient {
        if (::okHttpClient.isInitialized) return okHttpClient
        val logging = HttpLoggingInterceptor()
        // BODY level logs full request and response bodies for every call, in debuggable builds only.
        val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        logging.level = if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        // The logger is a network interceptor, so it sees only requests that reach the network,
        // not responses served from the cache. TcogInterceptor is an application interceptor and
        // runs for every call.
        okHttpClient = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addNetworkInterceptor(logging)
            .addInterceptor(TcogInterceptor())
            .cache(getCache(context))
            .build()

        return okHttpClient
    }

    /**
     * Builds a new Gson and Retrofit instance on every call; only the OkHttpClient and its cache
     * are shared.
     */
    internal fun createApi(context: Context, customHost: String? = null): TcogAPI {
        val apiUrl = if (customHost == null) "$baseUrl/" else ServerHost.url("www.$customHost/")

        // Maps each label to a Content subtype. "video" and "VIDEO" are separate labels, for Video
        // and VideoStory respectively.
        val factory: RuntimeTypeAdapterFactory<Content> = RuntimeTypeAdapterFactory
            .of(Content::class.java, contentTypeKeyNames)
            .registerSubtype(Image::class.java, "image")
            .registerSubtype(HTMLText::class.java, "html")
            .registerSubtype(Advertisement::class.java, "AD")
            .registerSubtype(NewsStory::class.java, "NEWS_STORY")
            .registerSubtype(ImageGallery::class.java, "IMAGE_GALLERY")
            .registerSubtype(Empty::class.java, "EMPTY")
            .registerSubtype(Blob::class.java, "BLOB")
            .registerSubtype(CollectionType::class.java, "collection")
            .registerSubtype(Custom::class.java, "custom")
            .registerSubtype(Promo::class.java, "PROMO")
            .registerSubtype(Video::class.java, "video")
            .registerSubtype(VideoStory::class.java, "VIDEO")

        // The Z in the date pattern expects a numeric zone offset without a colon, such as +0000.
        val gsonBuilder = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .registerTypeAdapterFactory(factory)
            .registerTypeAdapter(ContentType::class.java, ContentTypeAdapter())

        val gson = gsonBuilder.create()

        // The scalars converter is registered first, so it handles String and primitive bodies and
        // Gson converts everything else.
        val restApi = Retrofit.Builder()
            .baseUrl(apiUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(getOkHttpClient(context))
            .build()

        val tcogApi = restApi.create(TcogAPI::class.java)

        api = tcogApi

        return tcogApi
    }

    /**
     * Returns the backing array itself, so any change a caller makes to it alters the keys used by
     * every later createApi.
     */
    fun getContentTypeKeys(): Array<String> {
        return contentTypeKeyNames
    }

    // Static methods for Java interoperability
    @JvmStatic
    fun loadRouteSimple(context: Context?, contentId: String, cached: Boolean, livefeed: Boolean, cb: Callback<TcogResponse>) {
        // Leaves the defaults in place: section endpoints only, the configured base URL and the
        // app domain key.
        loadRoute(context, contentId, cached, livefeed, cb)
    }

    @JvmStatic
    fun loadContentDefault(appContext: Context, capiId: String, isGallery: Boolean, cb: Callback<Content>) {
        // Passes a null customHost, so requests go to the configured base URL.
        loadContent(appContext, capiId, isGallery, null, cb)
    }

    @JvmStatic
    fun configure(baseUrl: String, appDomainKey: String) {
        this.baseUrl = baseUrl
        this.appDomainKey = appDomainKey
        // Since createApi rebuilds Retrofit each time, the new URL and key apply to the next
        // request; the OkHttpClient and cache stay as first built.
        api = null
    }

    /**
     * Returns a cold flow: each collection sends one loadSectionData2 request to the base URL and
     * emits the single ApiResult from NetworkUtils2.safeApiCall.
     */
    suspend fun fetchContent(context: Context, id: String): Flow<ApiResult<TcogResponse>> = flow {
        emit(NetworkUtils2.safeApiCall {
            createApi(context).loadSectionData2(id, appDomainKey)
        })
    }
}
