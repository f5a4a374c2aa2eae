package config

/**
 * The live-radio banner at the top of the podcast browse tab: an image that plays a stream when
 * tapped. Neither the app config nor the podcast index carries a banner, so it stays off.
 */
object BannerConfig {

    /**
     * Always false, so the getters below only ever return null or an empty string.
     */
    fun isBannerEnabled(): Boolean = false

    fun getBannerImageUrl(): String? = null

    fun getBannerStreamUrl(): String = ""

    /** The image shown for the stream's one episode in the player. */
    fun getBannerEpisodeSource(): String? = null
}
