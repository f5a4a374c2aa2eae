/*
 * Rebuilds the item map so that it holds only channels. First come the channels of each category,
 * then the channels with no category, and each is marked as CHANNEL.
 */
package app.podcast.adapter

import app.podcast.channel.PodcastIndexAdapter
import podcast.navigation.PodcastIndexItemClickListener
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse

open class ChannelIndexAdapter(
    podcastIndex: PodcastIndexResponse,
    podcastIndexItemClickListener: PodcastIndexItemClickListener
) :
    PodcastIndexAdapter(podcastIndex, podcastIndexItemClickListener) {

    override fun populate(podcastIndex: PodcastIndexResponse) {
        // Clearing first means a repeated populate starts from an empty map and keeps no entries
        // from the last index.
        itemsMap.clear()
        podcastIndex.categories?.forEach { category ->
            category.channels.forEach { channel ->
                itemsMap[channel] = ItemType.CHANNEL
            }
        }

        // A channel that is already a key keeps its single entry, and its type is set to CHANNEL
        // again.
        podcastIndex.channels?.forEach { unCategorisedChannel ->
            itemsMap[unCategorisedChannel] = ItemType.CHANNEL
        }
    }
}
