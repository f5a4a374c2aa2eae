package com.sylavel.handset.podcast.data

import androidx.lifecycle.LiveData
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse
import com.sylavel.handset.podcast.model.ChannelInfo
import entity.ChannelEntity

interface ChannelDao {

    /**
     * Inserts unseen channels; known ones are rewritten only when needsUpdate is set, but the
     * timestamp is refreshed either way.
     */
    fun upsertChannel(channelToUpdate: ChannelEntity) {
        val existingChannel = getChannel(channelToUpdate.id)
        if (existingChannel != null) {
            if (channelToUpdate.needsUpdate) {
                updateChannel(
                    channelToUpdate.id,
                    channelToUpdate.title,
                    channelToUpdate.description,
                    channelToUpdate.imageUrl,
                    channelToUpdate.showUrl,
                    channelToUpdate.category,
                    channelToUpdate.status
                )
            }
        } else {
            insertChannel(channelToUpdate)
        }
        // Runs after both branches, so a skipped update still counts as a fresh check.
        updateLastUpdated(channelToUpdate.id, System.currentTimeMillis())
    }

    /**
     * Category channels first, then the flat list, then featured; a channel appearing in several
     * places is upserted each time, and later passes see it as existing.
     */
    fun insertIndexResponse(response: PodcastIndexResponse?) {
        response?.let {
            it.categories?.forEach { category ->
                category.channels.forEach { channelInfo ->
                    upsertChannelInfo(channelInfo)
                }
            }
            it.channels?.forEach { channelInfo ->
                upsertChannelInfo(channelInfo)
            }
            it.featured?.let { featured ->
                upsertChannelInfo(featured)
            }
        }
    }

    /**
     * A null info or showId writes nothing.
     */
    fun upsertChannelInfo(info: ChannelInfo?) {
        if (info?.showId != null) {
            val existingChannel = getChannel(info.showId)
            if (existingChannel != null) {
                // Keeps the stored title and description and takes only image, URL, episode count
                // and status from the index.
                updateChannelDetails(
                    existingChannel.id,
                    existingChannel.title,
                    existingChannel.description,
                    info.imageUrl,
                    info.secureShowUrl(),
                    info.episodeCount,
                    info.status
                )
            } else {
                // The three positional nulls and the false sit between named arguments, so their
                // order must match the ChannelEntity constructor.
                insertChannel(
                    ChannelEntity(
                        id = info.showId,
                        title = info.title,
                        description = info.description,
                        null,
                        null,
                        null,
                        showUrl = info.secureShowUrl(),
                        episodeCount = info.episodeCount,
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

    fun updateChannel(id: String?, title: String?, description: String?, imageUrl: String?, showUrl: String?, category: String?, status: String?)

    fun updateChannelDetails(id: String?, title: String?, description: String?, imageUrl: String?, showUrl: String?, episodeCount: Int, status: String?)

    fun updateLastUpdated(id: String?, time: Long)

}
