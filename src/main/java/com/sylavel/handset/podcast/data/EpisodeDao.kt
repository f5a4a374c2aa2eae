package com.sylavel.handset.podcast.data

import androidx.lifecycle.LiveData
import entity.Episode
import java.util.Date

/**
 * Episodes are keyed by the pair of id and mediaId.
 */
interface EpisodeDao {

    // Existing episodes are written back with their stored values; new ones are inserted.
    fun insertEpisodes(vararg episodes: Episode) {
        // Each episode is looked up and written on its own, so a mixed batch can insert some and
        // update others.
        episodes.forEach {
            val existingEpisode = getEpisode(it.channelId, it.episodeId)
            if (existingEpisode != null) {
                // Every field comes from the stored row, so incoming data for a known episode is
                // not applied; existing rows keep their download state, position and status.
                updateEpisode(
                    existingEpisode.channelId,
                    existingEpisode.episodeId,
                    existingEpisode.streamUrl,
                    existingEpisode.title,
                    existingEpisode.subtitle,
                    existingEpisode.description,
                    existingEpisode.imageUrl,
                    existingEpisode.publishDate,
                    existingEpisode.isExplicit,
                    existingEpisode.duration,
                    existingEpisode.episodeType
                )
            } else {
                insertEpisode(it)
            }
        }
    }

    fun observeEpisodes(channelId: String): LiveData<List<Episode>>

    fun insertEpisode(episode: Episode)

    fun getEpisode(id: String, mediaId: String): Episode?

    fun updateEpisode(channelId: String?, episodeId: String?, streamUrl: String?, title: String?, subtitle: String?, description: String?, imageUrl: String?, publishDate: Date?, isExplicit: Boolean?, duration: Long?, episodeType: String?)

    fun updateEpisodeStatus(id: String?, mediaId: String?, status: Int)

    fun updateEpisodePosition(id: String?, mediaId: String?, position: Int)

    fun observeAllEpisodes(): LiveData<List<Episode>>

}
