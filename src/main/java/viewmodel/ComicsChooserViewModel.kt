package viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import model.ComicsData

/**
 * The comics the chooser lists; null when no feed could be loaded.
 */
class ComicsChooserViewModel(application: Application) : ComicsViewModel(application) {
    private val data = MutableLiveData<ComicsData?>()
    val comicsData: LiveData<ComicsData?> = data

    init {
        // postValue works from whichever thread the callback runs on; a null feed stays null
        // rather than becoming an empty ComicsData.
        loadFeed { feed -> data.postValue(feed?.let { ComicsData(it.items) }) }
    }
}
