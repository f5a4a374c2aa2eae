/*
 * Builds the Retrofit service for the XML RSS API, using the shared OkHttp client and TikXml
 * parsing, and serves as the factory given to AcastRssApiProvider.
 */
package podcast

import android.content.Context
import com.sylavel.api.config.ServerHost
import app.podcast2.HttpClientProvider
import com.sylavel.handset.podcast.api.AcastRssApi
import com.tickaroo.tikxml.TikXml
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory
import retrofit2.Retrofit

internal object AcastRssApiCreator : ((Context) -> AcastRssApi) {

    /**
     * An empty path gives the server root as base, unlike the podcast/ base used in
     * PodcastIndexCreator.
     */
    private val baseUrl = ServerHost.url("")
    override fun invoke(context: Context): AcastRssApi {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(HttpClientProvider.getOkHttpClient(context))
            .addConverterFactory(
                TikXmlConverterFactory.create(
                    TikXml.Builder()
                        .exceptionOnUnreadXml(false).build()
                )
            )
            .build()
            .create(AcastRssApi::class.java)
    }
}
