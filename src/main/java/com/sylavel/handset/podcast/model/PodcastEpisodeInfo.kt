/*
 * Holds one podcast episode's metadata, download state and last played position, mostly mutable
 * and nullable, plus a channel title and playing flag set outside the constructor.
 */
package com.sylavel.handset.podcast.model

import app.podcast2.DownloadStatus
import java.util.Date

data class PodcastEpisodeInfo(
        var showId: String,
        var mediaId: String,
        var streamUrl: String?,
        var imageUrl: String?,
        var title: String?,
        var subtitle: String?,
        var description: String?,
        var publishDate: Date?,
        var isExplicit: Boolean?,
        var duration: Long?,
        var downloadStatus: DownloadStatus?,
        var lastPlayedPosition: Long?,
        val type: String?,
        val downloadedTime: Long? = null,
) {
    /**
     * Being in the body, this and isPlaying are left out of equals, hashCode, copy and toString.
     */
    var channelTitle: String? = null
    var isPlaying: Boolean = false
}
