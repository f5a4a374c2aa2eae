/*
 * Identifies an episode by channel and episode id, encoded as one pipe-joined string and parsed
 * back from strings or untyped tags.
 */
package com.sylavel.handset.podcast.model

data class EpisodeKey(val channelId: String, val episodeId: String) {
    companion object {
        const val splitChar = "|"

        fun fromString(value: String): EpisodeKey? {
            val result = value.split(splitChar)
            // Extra segments are dropped: "a|b|c" gives channel a, episode b.
            if (result.size > 1) {
                return EpisodeKey(result[0], result[1])
            }
            return null
        }

        fun fromTag(tag: Any?): EpisodeKey? {
            return (tag as? String)?.run { fromString(this) }
        }
    }

    override fun toString(): String {
        return "${channelId}${splitChar}${episodeId}"
    }
}
