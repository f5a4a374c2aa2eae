package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.podcast.ChannelRepository
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo

/**
 * One channel (or the downloads pseudo-channel) as the repository serves it; refresh() fetches
 * the channel's feed again.
 */
class ChannelViewModel(application: Application, private val channelId: String) : AndroidViewModel(application) {

    private val repository = ChannelRepository(application)
    private val channelLiveData = MediatorLiveData<ChannelInfo>()
    private var source: LiveData<ChannelInfo>? = null

    /** The episode opened on the episode page. */
    var episode: PodcastEpisodeInfo? = null

    /** The media id of the episode playing when the page was last bound. */
    var playingMediaId: String? = null

    val channel: LiveData<ChannelInfo>
        get() = channelLiveData

    /**
     * The same LiveData as channel, under a second name.
     */
    val channelData: LiveData<ChannelInfo>
        get() = channelLiveData

    /**
     * On creation cached data may serve; only refresh() forces an update.
     */
    init {
        load(false)
    }

    fun refresh() {
        load(true)
    }

    private fun load(forceUpdate: Boolean) {
        // Detach the previous source first, so an older LiveData stops writing here and adding the
        // same one again does not throw.
        source?.let { channelLiveData.removeSource(it) }
        val next = if (channelId == ChannelRepository.Downloads) {
            // forceUpdate is not passed on for downloads.
            repository.observeDownloads()
        } else {
            repository.observeChannelById(channelId, forceUpdate)
        }
        source = next
        channelLiveData.addSource(next) { channelLiveData.value = it }
    }
}
