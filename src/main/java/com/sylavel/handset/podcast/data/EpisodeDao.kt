package com.sylavel.handset.podcast.data

import androidx.lifecycle.LiveData
import entity.Episode
import java.util.Date

/**
 * Episodes are keyed by the pair of id and mediaId.
 */
interface EpisodeDao {

    // Existing episodes are updated with the incoming metadata; new ones are inserted.
    fun insertEpisodes(vararg episodes: Episode) {
        // Each episode is looked up and written on its own, so a mixed batch can insert some and
        // update others.
        episodes.forEach {
            val existingEpisode = getEpisode(it.channelId, it.episodeId)
            if (existingEpisode != null) {
                // Metadata fields come from the incoming episode, so new data for a known episode
                // is applied; existing rows keep their download state, position and status.
                updateEpisode(
                    existingEpisode.channelId,
                    existingEpisode.episodeId,
                    it.streamUrl,
                    it.title,
                    it.subtitle,
                    it.description,
                    it.imageUrl,
                    it.publishDate,
                    it.isExplicit,
                    it.duration,
                    it.episodeType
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
