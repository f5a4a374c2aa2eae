package app.saved

/**
 * The content API key of each brand domain, in priority order (first brand first). Screens that
 * load another brand's section send that brand's key; domains not listed use the app's own key.
 */
object BrandKeys {
    /**
     * A linked map keeps insertion order. That order is the brand priority callers see.
     */
    private val keys = linkedMapOf(
        "ncntnews.example" to "ncnt-content",
        "ncntsport.example" to "ncnt-sport-content"
    )

    /**
     * This gives the map itself, read-only through Map. getBrandKey(null) finds no key and gives
     * null.
     */
    @JvmStatic
    fun getBrandKeys(): Map<String, String> = keys

    /** The key for the domain, or null when the domain is not a known brand. */
    @JvmStatic
    fun getBrandKey(domain: String?): String? = keys[domain]
}
