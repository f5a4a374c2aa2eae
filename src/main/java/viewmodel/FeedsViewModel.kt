/*
 * Starts the comics feed load on creation and keeps the result for observers.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import feed.Feed

/**
 * The feed the comics reader pages through.
 */
class FeedsViewModel(application: Application) : ComicsViewModel(application) {
    private val feedData = MutableLiveData<Feed?>()
    val feeds: LiveData<Feed?> = feedData

    init {
        // postValue can be called from any thread. The value is null when neither today's feed nor
        // the previous day's feed loads.
        loadFeed { feedData.postValue(it) }
    }
}
