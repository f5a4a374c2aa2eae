/*
 * Builds the Retrofit service for the JSON podcast index API under the podcast/ path, using Gson
 * and the shared OkHttp client.
 */
package podcast

import android.content.Context
import com.sylavel.api.config.ServerHost
import app.podcast2.HttpClientProvider
import com.sylavel.handset.podcast.api.PodcastIndexApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object PodcastIndexCreator : ((Context) -> PodcastIndexApi) {

    /**
     * The trailing slash lets relative endpoint paths resolve beneath podcast/ instead of
     * replacing it.
     */
    private val baseUrl = ServerHost.url("podcast/")
    override fun invoke(context: Context): PodcastIndexApi {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(HttpClientProvider.getOkHttpClient(context))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PodcastIndexApi::class.java)
    }
}
