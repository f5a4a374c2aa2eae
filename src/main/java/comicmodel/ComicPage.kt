package comicmodel

import com.google.gson.annotations.SerializedName

/**
 * The page shown for a comic: the same strip in several asset types and resolutions.
 */
open class ComicPage(@SerializedName("images") private val imageList: List<ComicImage>?) {
    /**
     * Null when the feed has no images key, so callers must handle both null and an empty list.
     */
    fun images(): List<ComicImage>? = imageList
}
