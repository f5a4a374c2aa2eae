/*
 * Turns local database rows and network responses into LiveData of channel and episode models for
 * the UI. Channel and episode DAOs supply the favourites list, the downloads view and
 * single-channel views. The podcast index and RSS feeds come through Retrofit callbacks that post
 * into MediatorLiveData. Index responses are stored and have their favourite flags set from
 * matching channel rows. A channel view asks for its feed when forced, flagged or not updated in
 * the last hour, and writes channel and episodes in one transaction, from which the DAO sources
 * can emit again.
 */
package app.podcast

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.api.model.AcastEpisode
import com.sylavel.handset.podcast.api.model.AcastRss
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse
import com.sylavel.handset.podcast.data.SylaVelPodcastDatabase
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import environment.EnvironmentUrls
import podcast.AcastRssApiProvider
import podcast.ApiResponse
import podcast.ApiSuccessResponse
import podcast.PodcastIndexProvider
import podcast.PodcastSettings
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import entity.ChannelEntity as Channel
import entity.Episode
import storage.PodcastDatabaseProvider
import app.podcast2.DownloadStatus
import app.podcast2.HttpClientProvider
import app.podcast2.PodcastUtil
import app.podcast2.SingletonHolder

/**
 * Hands its own constructor to SingletonHolder, which gets a Context and builds the repository
 * from it.
 */
class ChannelRepository(private val context: Context) :
    SingletonHolder<ChannelRepository, Context>(::ChannelRepository) {

    /**
     * Runs again on every emission of the channel table, rebuilding the whole list; episodes stay
     * null because this list only shows channel-level data.
     */
    fun getFavouriteChannels(): LiveData<List<ChannelInfo>> {
        return database.channelDao().observeAllChannels().map { favouriteChannels ->
            val result = mutableListOf<ChannelInfo>()
            for (channel in favouriteChannels) {
                result.add(
                    ChannelInfo(
                        channel.channelId,
                        channel.title,
                        channel.description,
                        channel.language,
                        channel.imageUrl,
                        channel.copyright,
                        channel.showUrl,
                        null,
                        channel.noEpisodes,
                        channel.isFollowed,
                        status = channel.status,
                        category = channel.category
                    )
                )
            }
            result
        }
    }

    /**
     * Asks the provider on every access instead of keeping a reference, so each call below goes
     * through PodcastDatabaseProvider.
     */
    private val database: SylaVelPodcastDatabase
        get() = PodcastDatabaseProvider.getInstance(context)

    /**
     * Joins every stored episode with its channel row and posts one synthetic Downloads channel.
     * Each emission of the episode table starts a fresh list and counter, and nothing is posted
     * until every episode's channel lookup has answered.
     */
    fun observeDownloads(): MutableLiveData<ChannelInfo> {
        val liveData = MediatorLiveData<ChannelInfo>()
        val episodesLiveData = database.episodeDao().observeAllEpisodes()

        liveData.removeSource(episodesLiveData)
        liveData.addSource(episodesLiveData) { episodeList ->
            val episodes = mutableListOf<PodcastEpisodeInfo>()
            if (episodeList.isEmpty()) {
                // With no episodes no channel lookups run, so the empty Downloads channel is
                // posted here directly.
                liveData.postValue(createDownloadsChannel(episodes))
            } else {
                var count = 0
                for (episode in episodeList) {
                    // One channel source per episode, even when several episodes share a channel,
                    // so the counter can reach episodeList.size.
                    val channelLiveData = database.channelDao().observeChannel(episode.channelId)
                    liveData.addSource(channelLiveData) { channel ->
                        liveData.removeSource(channelLiveData)
                        count++
                        episodes.add(toPodcastEpisodeInfo(channel, episode))

                        // Publish once every episode's channel has been resolved
                        if (count == episodeList.size) {
                            // Newest download first: with downloadedTime 200 and 100, the 200
                            // episode comes first, and equal times fall back to title order, so
                            // "A" comes before "B".
                            val comparator = Comparator { p0: PodcastEpisodeInfo, p1: PodcastEpisodeInfo ->
                                compareValues(p1.downloadedTime, p0.downloadedTime)
                            }

                            episodes.sortWith(comparator.then(Comparator<PodcastEpisodeInfo> { p0, p1 ->
                                compareValues(p0.title, p1.title)
                            }))
                            liveData.postValue(createDownloadsChannel(episodes))
                        }
                    }
                }
            }
        }
        return liveData
    }

    fun getEpisode(channelId: String, episodeId: String): Episode? {
        return database.episodeDao().getEpisode(channelId, episodeId)
    }

    fun setFavourite(channelInfo: ChannelInfo, favourite: Boolean) {
        database.channelDao().updateFavourite(channelInfo.showId, favourite)
    }

    /**
     * Exactly one DAO update runs. With updatePosition true the status value goes to
     * updateEpisodePosition, otherwise to updateEpisodeStatus.
     */
    fun setDownloadStatus(
        channelId: String,
        episodeId: String,
        downloadStatus: DownloadStatus,
        updatePosition: Boolean = false
    ) {
        if (updatePosition){
            database.episodeDao().updateEpisodePosition(channelId, episodeId, downloadStatus.statusValue)
        }else{
            database.episodeDao().updateEpisodeStatus(channelId, episodeId, downloadStatus.statusValue)
        }
    }


    fun observeChannelById(channelId: String, forceUpdate: Boolean): MutableLiveData<ChannelInfo> {
        return observeChannel(channelId, forceUpdate)
    }

    /**
     * The result emits only after a successful fetch; error responses from fetchPodcastIndex are
     * not passed on. After a success it emits again whenever any of the listed channel rows
     * changes.
     */
    fun observePodcastIndex(
        directory: String,
        category: String
    ): MediatorLiveData<ApiResponse<PodcastIndexResponse>> {
        val liveData = MediatorLiveData<ApiResponse<PodcastIndexResponse>>()

        val liveData2 = fetchPodcastIndex(directory, category)
        liveData.addSource(liveData2) { retrievedResponse ->
            liveData.removeSource(liveData2)

            if (retrievedResponse is ApiSuccessResponse<PodcastIndexResponse>) {
                // Show ids come from three places, every category's channels, the top-level
                // channels and the featured channel, so all of them can have their favourite flag
                // set.
                val showIds = mutableListOf<String>()
                retrievedResponse.body.categories?.flatMap { indexCategory ->
                    indexCategory.channels
                }?.map { channel ->
                    channel.showId
                }?.let { ids ->
                    showIds.addAll(ids)
                }

                showIds.addAll(retrievedResponse.body.channels?.map { chan ->
                    chan.showId
                }.orEmpty())
                retrievedResponse.body.featured?.showId?.let { f ->
                    showIds.add(f)
                }

                // Each emission changes the flags on the same response object and posts that
                // object again, so observers see follow changes without a new network call.
                liveData.addSource(database.channelDao().observeChannelsByIds(showIds)) {
                    markFavourites(retrievedResponse, it)

                    liveData.postValue(retrievedResponse)
                }

                // Runs once per successful response, after the favourites source has been
                // attached.
                saveIndexResponse(retrievedResponse.body)
            }
        }

        return liveData
    }

    private fun fetchPodcastIndex(
        directory: String,
        category: String
    ): LiveData<ApiResponse<PodcastIndexResponse>> {
        val liveData = MutableLiveData<ApiResponse<PodcastIndexResponse>>()


        // The changed flag is read and cleared here, so only the first index fetch after an
        // environment change passes true to getCacheControl.
        val wasEnvChanged = PodcastConfiguration.isEnvironmentChanged(context)
        if (wasEnvChanged) {
            PodcastConfiguration.setEnvironmentChanged(
                context,
                wasEnvChanged.not()
            )
        }

        val cacheControl = HttpClientProvider.getCacheControl(context, wasEnvChanged)
        PodcastConfiguration.getEnvironmentId(context)
        val api = PodcastIndexProvider.getInstance(context)
        val call = api.getChannelsForCategory(
            context.getString(
                R.string.podcast_base_url,
                EnvironmentUrls.getBaseUrl(PodcastSettings.instance.environment, context),
                category
            ),
            cacheControl
        )
        // Asynchronous: the returned LiveData has no value until the callback posts a success or
        // failure response.
        call.enqueue(PodcastIndexCallback(liveData))

        return liveData
    }

    /**
     * Turns either result into an ApiResponse and posts it, so observers get one value per call
     * whether the request failed or not.
     */
    class PodcastIndexCallback(private val liveData: MutableLiveData<ApiResponse<PodcastIndexResponse>>) :
        Callback<PodcastIndexResponse> {
        override fun onFailure(call: Call<PodcastIndexResponse>, t: Throwable) {
            liveData.postValue(ApiResponse.fromThrowable(t))
        }

        override fun onResponse(
            call: Call<PodcastIndexResponse>,
            response: Response<PodcastIndexResponse>
        ) {
            liveData.postValue(ApiResponse.fromResponse(response))
        }

    }

    private fun saveIndexResponse(response: PodcastIndexResponse) {
        database.channelDao().savePodcastIndex(response)
    }

    /**
     * Does nothing when the body or its channel is missing or url is null. Otherwise every episode
     * gets the channel image, and the category is the first category's text.
     */
    private fun saveAcastChannel(channelId: String, url: String?, response: AcastRss?) {
        val channelDao = database.channelDao()
        val episodeDao = database.episodeDao()

        response?.acastChannel?.let { acastChannel ->
            val channelImageUrl = acastChannel.acastImage?.url

            if (url != null) {
                val channel = Channel(
                    channelId,
                    acastChannel.title,
                    acastChannel.description,
                    acastChannel.language,
                    channelImageUrl,
                    acastChannel.copyright,
                    url,
                    0,
                    false,
                    category = acastChannel.categoryList?.firstOrNull()?.text
                )

                val episodes = acastChannel.episodes.map { episode ->
                    toEpisodeEntity(channelId, episode, channelImageUrl)
                }

                // Channel and episodes are written together, so the channel is never stored
                // without its episodes.
                database.runInTransaction {
                    channelDao.saveChannel(channel)
                    episodeDao.insertEpisodes(*episodes.toTypedArray())
                }
            }

        }

    }

    /**
     * Sets isFavourite in place on the response's own objects. A channel with no matching row, or
     * a null row, is treated as not followed.
     */
    private fun markFavourites(
        it: ApiSuccessResponse<PodcastIndexResponse>,
        channels: List<Channel?>
    ) {
        it.body.categories?.forEach { category ->
            category.channels.forEach { channel ->
                channel.isFavourite = isFavourite(channels, channel)
            }
        }

        it.body.channels?.forEach { channel ->
            channel.isFavourite = channels.firstOrNull { it?.channelId == channel.showId }?.isFollowed ?: false
        }

        it.body.featured?.let { channel ->
            channel.isFavourite = channels.firstOrNull { it?.channelId == channel.showId }?.isFollowed ?: false
        }
    }

    private fun isFavourite(channels: List<Channel?>, channelInfo: ChannelInfo): Boolean {
        return channels.firstOrNull { it?.channelId == channelInfo.showId }?.isFollowed ?: false
    }

    /**
     * Emits a channel with its episodes, asking for the feed first when needed. retryCount is
     * shared by both paths: attempts at counts 0 to 3 call refreshChannel, and the next one posts
     * null, so there are at most four refreshes.
     */
    private fun observeChannel(channelId: String, forced: Boolean): MediatorLiveData<ChannelInfo> {
        val liveDataMerger = MediatorLiveData<ChannelInfo>()

        val channelLiveData = database.channelDao().observeChannel(channelId)
        val episodesLiveData = database.episodeDao().observeEpisodes(channelId)

        var shouldRefresh = forced

        var retryCount = 0

        liveDataMerger.addSource(channelLiveData) { channel ->

            if ((shouldRefresh || channel?.isRefreshing == true || isStale(channel).not()) &&
                HttpClientProvider.isNetworkConnected(context)
            ) {
                // Give up after a few attempts to fetch the feed
                if (retryCount > 3) {
                    liveDataMerger.postValue(null)
                } else {
                    retryCount++
                    shouldRefresh = false
                    refreshChannel(liveDataMerger, channelId)
                }
            } else {
                // From here only episode changes drive the output. The channel used is the one
                // seen at this switch, so later edits to the channel row are not shown.
                liveDataMerger.removeSource(channelLiveData)
                liveDataMerger.addSource(episodesLiveData) { episodes ->
                    if (!episodes.isNullOrEmpty()) {
                        liveDataMerger.postValue(buildChannelInfo(channel, episodes))
                    } else if (retryCount > 3) {
                        liveDataMerger.postValue(null)
                    } else {
                        // An empty episode list starts a feed fetch even without a network check;
                        // if that fetch works, its save can make the episode source emit again.
                        retryCount++
                        refreshChannel(liveDataMerger, channelId)
                    }
                }
            }
        }

        return liveDataMerger

    }

    /**
     * Reads the channel row synchronously to get its feed URL. Without a row or showUrl nothing is
     * fetched and nothing is posted.
     */
    private fun refreshChannel(liveDataMerger: MediatorLiveData<ChannelInfo>, channelId: String) {
        val channelDao = database.channelDao()
        val channel = channelDao.getChannel(channelId)

        channel?.showUrl?.let { feedUrl ->
            val url = PodcastUtil.toHttpsUrl(feedUrl)

            val service = AcastRssApiProvider.getInstance(context)
            val call = service.getPodcastChannel(url)

            call.enqueue(object : Callback<AcastRss> {
                override fun onResponse(
                    call: Call<AcastRss>,
                    response: Response<AcastRss>
                ) {
                    // A successful response is only saved; the new data reaches observers through
                    // the DAO sources. A null body saves nothing.
                    if (response.isSuccessful) {
                        saveAcastChannel(channelId, url, response.body())
                    } else {
                        // A failed HTTP status or a network failure posts null, which observers
                        // get in place of a channel.
                        liveDataMerger.postValue(null)

                    }
                }

                override fun onFailure(call: Call<AcastRss>, throwable: Throwable) {
                    liveDataMerger.postValue(null)
                }
            })

        }
    }

    private fun buildChannelInfo(
        channel: Channel?,
        episodes: List<Episode>?
    ): ChannelInfo? {
        // Each episode gets the channel title. Lists with more than one episode are sorted newest
        // publishDate first.
        val episodesInfo = episodes.orEmpty().map {
            toPodcastEpisodeInfo(channel, it)
        }.toMutableList()
        if (episodesInfo.size > 1) {
            episodesInfo.sortWith(EpisodeDateComparator())
        }

        // Without a channel row there is nothing to show, so episodes alone give a null result.
        return if (channel != null) {
            ChannelInfo(
                channel.channelId,
                channel.title,
                channel.description,
                channel.language,
                channel.imageUrl,
                channel.copyright,
                channel.showUrl,
                episodesInfo,
                isFavourite = channel.isFollowed,
                status = channel.status,
                category = channel.category
            )
        } else {
            null
        }
    }

    private fun toPodcastEpisodeInfo(
        channel: Channel?,
        episode: Episode
    ): PodcastEpisodeInfo {
        return with(episode) {
            // The stored status number is turned back into a DownloadStatus here, the reverse of
            // statusValue.
            PodcastEpisodeInfo(channelId, episodeId, streamUrl, imageUrl, title, subtitle, description, publishDate, isExplicit, duration, DownloadStatus.fromStatusValue(downloadStatus), lastPlayedPosition, episodeType, downloadedTime)
        }.apply {
            channelTitle = channel?.title
        }
    }

    /**
     * True only when lastUpdated is positive and less than 3,600,000 ms (one hour) old. For
     * example, an update 30 minutes ago gives true, and one 2 hours ago gives false.
     */
    private fun isStale(channel: Channel?): Boolean {
        return channel != null && channel.lastUpdated > 0 && (System.currentTimeMillis() - channel.lastUpdated < 3600000L)
    }

    private fun isExplicit(explicit: String?): Boolean {
        // Ignores case, so "YES" and "Yes" count, while null and any other text give false.
        return explicit.equals("yes", true)
    }

    /**
     * Episodes without an episodeId throw at the !! operator. New episodes start NOT_DOWNLOADED,
     * with both numeric fields set to zero.
     */
    private fun toEpisodeEntity(channelId: String, episode: AcastEpisode, imageUrl: String?): Episode {
        return Episode(
            channelId,
            episode.episodeId!!,
            episode.acastEnclosure.url,
            imageUrl,
            episode.title,
            episode.subTitle,
            episode.description,
            episode.publishDate,
            isExplicit(episode.explicit),
            episode.duration,
            DownloadStatus.NOT_DOWNLOADED.statusValue,
            0,
            0,
            episode.episodeType
        )
    }

    /**
     * Uses the Downloads constant as both id and show URL, and sets the episode count to the list
     * size.
     */
    private fun createDownloadsChannel(episodes: MutableList<PodcastEpisodeInfo>): ChannelInfo {
        return ChannelInfo(
            Downloads,
            "Downloads",
            null,
            null,
            null,
            null,
            Downloads,
            episodes,
            episodes.size,
            false,
            null
        )
    }

    /**
     * Casts both arguments to PodcastEpisodeInfo, so any other type throws ClassCastException.
     * Swapping p1 and p0 sorts newest first, and null dates go last because compareValues treats
     * null as smallest.
     */
    class EpisodeDateComparator : Comparator<Any> {

        override fun compare(p0: Any?, p1: Any?): Int {
            return compareValues((p1 as PodcastEpisodeInfo).publishDate, (p0 as PodcastEpisodeInfo).publishDate)
        }
    }

    companion object {
        /**
         * Marks the synthetic Downloads channel, so it cannot collide with a feed's channel id.
         */
        const val Downloads = "DOWNLOADS_CHANNEL"
    }
}
