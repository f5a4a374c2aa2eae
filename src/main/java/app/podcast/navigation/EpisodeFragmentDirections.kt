/*
 * Builds the navigation action to the episode screen, putting a channel id and three optional
 * strings into its argument bundle. Only the channel id has to be passed, and the others default
 * to null.
 */
package app.podcast.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sylavel.handset.podcast.R

@Suppress("unused")
class EpisodeFragmentDirections private constructor() {
    private data class ActionGlobalEpisodeFragment(
        val channelId: String?,
        val episodeId: String?,
        val category: String?,
        val appScheme: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_episodeFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("channelId", this.channelId)
                result.putString("episodeId", this.episodeId)
                result.putString("category", this.category)
                // Unlike the property name and the other keys, this key is snake_case, so the
                // value is stored as "app_scheme" and not as "appScheme".
                result.putString("app_scheme", this.appScheme)
                return result
            }
    }

    companion object {
        /**
         * Every argument is stored even when null, so all four keys are always present in the
         * bundle.
         */
        fun actionGlobalEpisodeFragment(
            channelId: String?,
            episodeId: String? = null,
            category: String? = null,
            appScheme: String? = null
        ): NavDirections = ActionGlobalEpisodeFragment(channelId, episodeId, category, appScheme)
    }
}
