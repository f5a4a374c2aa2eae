/*
 * Builds the navigation action that opens the channel screen, with the channel id as its only
 * argument.
 */
package app.podcast.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sylavel.handset.podcast.R

@Suppress("unused")
class ChannelFragmentDirections private constructor() {
    private data class ActionGlobalChannelFragment(val channelId: String?) :
        NavDirections {
        override val actionId: Int = R.id.action_global_channelFragment

        /**
         * A new Bundle is built on each read, so changing a returned Bundle leaves the action's
         * stored arguments as they were.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A null channelId is still stored under this key.
                result.putString("channelId", this.channelId)
                return result
            }
    }

    companion object {
        fun actionGlobalChannelFragment(channelId: String?): NavDirections = ActionGlobalChannelFragment(channelId)
    }
}
