package comicconfig

/**
 * Which comic images the app asks for when the configured asset type (R.string.comics_asset_type)
 * has none, and which resolution it prefers among them.
 */
object ComicsConfig {
    /**
     * Compared with an image's asset_type when the configured asset type has no images.
     */
    private const val DEFAULT_ASSET_TYPE = "web"
    private const val PREFERRED_RESOLUTION = "high"

    fun defaultAssetType(): String = DEFAULT_ASSET_TYPE

    fun preferredResolution(): String = PREFERRED_RESOLUTION
}
