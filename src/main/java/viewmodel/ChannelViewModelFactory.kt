/*
 * Hands ViewModelProvider a ChannelViewModel that is bound to the channel id given to this
 * factory.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the ChannelViewModel of one channel id.
 */
class ChannelViewModelFactory(
    private val application: Application,
    private val channelId: String
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked, so this factory always builds a ChannelViewModel, whatever
        // class is asked for.
        return ChannelViewModel(application, channelId) as T
    }
}
