/*
 * Restores the episode screen's four optional string arguments from a navigation Bundle. Each
 * field is read only if its key is present and is null otherwise, so a partly filled or empty
 * Bundle still produces an instance.
 */
package podcast.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

public data class EpisodeFragmentArgs(
    public val channelId: String? = null,
    public val episodeId: String? = null,
    public val category: String? = null,
    public val appScheme: String? = null
) : NavArgs {

    public companion object EpisodeFragmentArgsCompanion
    {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): EpisodeFragmentArgs {
            bundle.classLoader = EpisodeFragmentArgs::class.java.classLoader
            val __channelId : String?
            if (bundle.containsKey("channelId")) {
                __channelId = bundle.getString("channelId")
            } else {
                __channelId = null
            }
            val __episodeId : String?
            if (bundle.containsKey("episodeId")) {
                __episodeId = bundle.getString("episodeId")
            } else {
                __episodeId = null
            }
            val __category : String?
            if (bundle.containsKey("category")) {
                __category = bundle.getString("category")
            } else {
                __category = null
            }
            // The key is "app_scheme" in snake case, unlike the property name appScheme, so a
            // sender must use that exact key or the value comes back null.
            var __appScheme : String?
            if (bundle.containsKey("app_scheme")) {
                __appScheme = bundle.getString("app_scheme")
            } else {
                __appScheme = null
            }
            return EpisodeFragmentArgs(__channelId, __episodeId, __category, __appScheme)
        }
    }
}
