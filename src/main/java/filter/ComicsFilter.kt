package filter

import android.content.Context
import com.sylavel.module.comics.R
import comicconfig.ComicsConfig
import feed.Comic

/**
 * Decides which comics are offered: only comics the app knows, and only those with an image that
 * the comic page can show (the configured asset type, else the default one).
 */
object ComicsFilter {

    fun isEnabled(comic: Comic?): Boolean = comic?.name != null

    fun filter(context: Context?, comics: List<Comic>?): List<Comic>? {
        // Without a context only the default asset type counts; setOfNotNull drops a missing type.
        val wanted = setOfNotNull(context?.getString(R.string.comics_asset_type), ComicsConfig.defaultAssetType())
        // A null list stays null; a comic needs at least one image of a wanted type that has a
        // URL.
        return comics?.filter { comic -> comic.images().orEmpty().any { it.assetType() in wanted && it.url() != null } }
    }
}
