/*
 * Restores the index screen's two non-null arguments, directory and linkSlug, from a navigation
 * Bundle, substituting "dt" and "sport" when their keys are absent.
 */
package podcast.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

public data class PodcastIndexFragmentArgs(
    public val directory: String = "dt",
    public val linkSlug: String = "sport",
) : NavArgs {
    public companion object PodcastIndexFragmentArgsCompanion {

        @JvmStatic
        public fun fromBundle(bundle: Bundle): PodcastIndexFragmentArgs {
            bundle.classLoader = PodcastIndexFragmentArgs::class.java.classLoader
            val __directory : String
            // Presence and nullness are checked separately: a missing key takes the default, but a
            // key mapped to null throws IllegalArgumentException.
            if (bundle.containsKey("directory")) {
                __directory = bundle.getString("directory") ?:
                throw IllegalArgumentException(
                        "Argument \"directory\" is marked as non-null but was passed a null value.")
            } else {
                __directory = "dt"
            }
            val __linkSlug : String
            // The Bundle key is "link_slug", not the property name linkSlug.
            if (bundle.containsKey("link_slug")) {
                __linkSlug = bundle.getString("link_slug") ?:
                throw IllegalArgumentException("Argument \"link_slug\" is marked as non-null but was passed a null value.")
            } else {
                __linkSlug = "sport"
            }
            return PodcastIndexFragmentArgs(__directory, __linkSlug)
        }
    }
}
