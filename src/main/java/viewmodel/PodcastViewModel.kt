package viewmodel

import androidx.lifecycle.ViewModel

/**
 * State the podcast screens of one activity share: the channel being shown, the category it was
 * picked from and the section reported to analytics.
 */
class PodcastViewModel : ViewModel() {

    /** The category slug of the channel last picked (set by the host when a channel is chosen). */
    var jsonCategory: String? = null

    /** The id of the channel last shown, so a channel page restored without arguments finds it. */
    var channelId: String? = null

    /** The section name of the browse screen last shown. */
    var section: String? = null
        /**
         * Written only through setSection.
         */
        private set

    private var channelSection: Pair<String?, String?>? = null

    /** Title and category of the channel last shown. */
    val sectionInfo: Pair<String?, String?>?
        get() = channelSection

    /**
     * Reads jsonCategory. setCategory and the public jsonCategory setter both write that same
     * field.
     */
    val category: String?
        get() = jsonCategory

    fun setCategory(category: String?) {
        jsonCategory = category
    }

    fun setSection(section: String?) {
        this.section = section
    }

    /**
     * Replaces the pair whole; sectionInfo only reads it.
     */
    fun setSectionInfo(info: Pair<String?, String?>?) {
        channelSection = info
    }

    /**
     * The same as assigning channelId directly.
     */
    fun selectChannel(channelId: String?) {
        this.channelId = channelId
    }
}
