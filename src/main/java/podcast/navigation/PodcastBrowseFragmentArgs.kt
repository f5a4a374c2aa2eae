/*
 * Restores the browse screen's arguments from the Bundle built by CategoryNavigator's directions.
 * Category and slug are nullable and default to null; directory is non-null and defaults to "dt".
 */
package podcast.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

public data class PodcastBrowseFragmentArgs(
    public val category: String? = null,
    public val slug: String? = null,
    public val directory: String = "dt",
) : NavArgs {
    public companion object PodcastBrowseFragmentArgsCompanion {

        @JvmStatic
        public fun fromBundle(bundle: Bundle): PodcastBrowseFragmentArgs {
            bundle.classLoader = PodcastBrowseFragmentArgs::class.java.classLoader
            val __category : String?
            if (bundle.containsKey("category")) {
                __category = bundle.getString("category")
            } else {
                __category = null
            }
            val __slug : String?
            if (bundle.containsKey("slug")) {
                __slug = bundle.getString("slug")
            } else {
                __slug = null
            }
            val __directory : String
            // Only an absent key gets the "dt" default, so an empty Bundle yields (null, null,
            // "dt"). A present "directory" key holding null throws IllegalArgumentException
            // instead of falling back.
            if (bundle.containsKey("directory")) {
                __directory = bundle.getString("directory") ?:
                throw IllegalArgumentException(
                        "Argument \"directory\" is marked as non-null but was passed a null value.")
            } else {
                __directory = "dt"
            }
            return PodcastBrowseFragmentArgs(__category, __slug, __directory)
        }
    }
}
