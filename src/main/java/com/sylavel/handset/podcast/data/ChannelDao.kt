/*
 * Merges remote channel data into stored channel rows through default methods built on abstract
 * lookup, insert and update operations. saveChannel and updateChannelInfo first look a channel up
 * by id, then either update the existing row or insert a new entity. savePodcastIndex walks every
 * channel found in an index response and passes each one through updateChannelInfo. The observe
 * methods return LiveData for watching rows.
 */
package com.sylavel.handset.podcast.data

import androidx.lifecycle.LiveData
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse
import com.sylavel.handset.podcast.model.ChannelInfo
import entity.ChannelEntity

interface ChannelDao {

    /**
     * Inserts an unknown channel. For a known one it rewrites the row only when the incoming
     * entity's needsUpdate flag is set. The last-updated time is stamped last, so a row that was
     * just inserted already exists when it is stamped.
     */
    fun saveChannel(channelToUpdate: ChannelEntity) {
        val existingChannel = getChannel(channelToUpdate.channelId)
        if (existingChannel != null) {
            // When the flag is false, a known channel keeps its stored fields and only its
            // timestamp changes.
            if (channelToUpdate.needsUpdate) {
                updateChannel(
                    channelToUpdate.channelId,
                    channelToUpdate.title,
                    channelToUpdate.description,
                    channelToUpdate.language,
                    channelToUpdate.imageUrl,
                    channelToUpdate.copyright,
                    channelToUpdate.showUrl
                )
            }
        } else {
            insertChannel(channelToUpdate)
        }
        updateLastUpdated(channelToUpdate.channelId, System.currentTimeMillis())
    }

    /**
     * A null response does nothing. Categories are handled first, then the flat list, then the
     * featured channel. A channel that appears in several places is looked up each time, so after
     * its first insert, later occurrences take the update path.
     */
    fun savePodcastIndex(response: PodcastIndexResponse?) {
        response?.let {
            it.categories?.forEach { category ->
                category.channels.forEach { channelInfo ->
                    updateChannelInfo(channelInfo)
                }
            }
            it.channels?.forEach { channelInfo ->
                updateChannelInfo(channelInfo)
            }
            it.featured?.let { featured ->
                updateChannelInfo(featured)
            }
        }
    }

    /**
     * A null info is ignored. For a known channel, the stored title and description are kept. The
     * show URL, forced through secureShowUrl, and the image, episode count and status come from
     * the info.
     */
    fun updateChannelInfo(info: ChannelInfo?) {
        if (info?.showId != null) {
            val existingChannel = getChannel(info.showId)
            if (existingChannel != null) {
                updateChannelDetails(
                    existingChannel.channelId,
                    info.secureShowUrl(),
                    existingChannel.title,
                    existingChannel.description,
                    info.imageUrl,
                    info.episodeCount,
                    info.status
                )
            } else {
                // The new row gets the info's id, title, description, secured URL, episode count,
                // category and status. The three positional fields are null and the positional
                // flag is false.
                insertChannel(
                    ChannelEntity(
                        channelId = info.showId,
                        title = info.title,
                        description = info.description,
                        null,
                        null,
                        null,
                        showUrl = info.secureShowUrl(),
                        noEpisodes = info.episodeCount,
                        false,
                        category = info.category,
                        status = info.status
                    )
                )
            }
        }
    }

    fun observeAllChannels(): LiveData<List<ChannelEntity>>

    fun observeChannel(id: String): LiveData<ChannelEntity?>

    fun getChannel(id: String): ChannelEntity?

    fun observeChannelsByIds(ids: List<String>): LiveData<List<ChannelEntity>>

    fun insertChannel(channel: ChannelEntity)

    fun updateFavourite(id: String?, isFavourite: Boolean)

    fun updateChannel(id: String?, title: String?, description: String?, language: String?, imageUrl: String?, copyright: String?, showUrl: String?)

    fun updateChannelDetails(id: String?, showUrl: String?, title: String?, description: String?, imageUrl: String?, episodeCount: Int, status: String?)

    fun updateLastUpdated(id: String?, time: Long)

}
