/*
 * Holds one comic-page image as Gson reads it: asset type, resolution and URL, each nullable and
 * read-only.
 */
package comicmodel

import com.google.gson.annotations.SerializedName

/**
 * One image of a comic page.
 */
class ComicImage(
    @SerializedName("asset_type") private val assetType: String?,
    @SerializedName("resolution") private val resolution: String?,
    @SerializedName("url") private val url: String?
) {
    fun assetType(): String? = assetType
    fun resolution(): String? = resolution
    fun url(): String? = url
}
