package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.podcast.ChannelRepository
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse
import com.sylavel.handset.podcast.model.ChannelInfo
import podcast.ApiResponse

/**
 * The state of one podcast browse tab: the index of a category (browse) or the saved channels
 * (saved), with the loading flag the layout binds.
 */
class ObservableViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = ChannelRepository(application)

    /** The index of the category last loaded; set by load(). */
    var podcasts: LiveData<ApiResponse<PodcastIndexResponse>>? = null
        private set

    /** The saved channels; set by loadSaved(). */
    var channels: LiveData<List<ChannelInfo>>? = null
        private set

    /**
     * Nothing in this class changes it.
     */
    val loading = MutableLiveData(false)

    /** True while the list is hidden because nothing could be loaded (bound by the layout). */
    val loseConnectivity = MutableLiveData(false)

    /** True once load() or loadSaved() has run for this tab. */
    val isLoaded: Boolean
        get() = podcasts != null || channels != null

    fun load(directory: String, category: String) {
        // Only the first call loads; later calls keep the first index, even with another directory
        // or category.
        if (podcasts == null) {
            podcasts = repository.observePodcastIndex(directory, category)
        }
    }

    fun loadSaved() {
        // Set once; later calls return without reloading.
        if (channels == null) {
            channels = repository.getFavouriteChannels()
        }
    }
}
