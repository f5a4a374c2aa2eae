/*
 * Builds NavDirections for the index-to-browse action: the companion factory wraps category, slug
 * and directory in a private data class whose Bundle keys match the ones
 * PodcastBrowseFragmentArgs.fromBundle reads.
 */
package podcast.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sylavel.handset.podcast.R

public class CategoryNavigator {

    private data class ActionPodcastIndexFragmentToPodcastBrowseFragment(
        public val category: String? = null,
        public val slug: String? = null,
        public val directory: String = "dt",
    ) : NavDirections {
        public override val actionId: Int = R.id.action_podcastIndexFragment_to_podcastBrowseFragment

        /**
         * A new Bundle is built on each read. A null category or slug is still stored under its
         * key, so the receiver finds the key present with a null value.
         */
        public override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("category", this.category)
                result.putString("slug", this.slug)
                result.putString("directory", this.directory)
                return result
            }
    }

    public companion object CategoryNavigatorArgs {

        public fun toPodcastBrowseFragment(
            category: String? = null,
            slug: String? = null,
            directory: String = "dt",
        ): NavDirections = CategoryNavigator.ActionPodcastIndexFragmentToPodcastBrowseFragment(category,
                slug, directory)

    }
}
