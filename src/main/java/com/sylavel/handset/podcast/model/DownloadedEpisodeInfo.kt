/*
 * Links a downloaded episode to its channel's id, name and image; every field may be null.
 */
package com.sylavel.handset.podcast.model

data class DownloadedEpisodeInfo(val episodeInfo: PodcastEpisodeInfo?,
                                 val channelId: String?,
                                 val channelName: String?,
                                 val imageUrl: String?)
