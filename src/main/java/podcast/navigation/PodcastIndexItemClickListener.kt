/*
 * Callbacks for the podcast index: a channel tap, a change to a channel's followed state, and a
 * chosen category.
 */
package podcast.navigation

import com.sylavel.handset.podcast.api.model.Category
import com.sylavel.handset.podcast.model.ChannelInfo

public interface PodcastIndexItemClickListener {
    public fun onChannelClicked(channel: ChannelInfo)
    public fun onChannelFollowChanged(channel: ChannelInfo, isFollowed: Boolean)
    public fun onCategorySelected(category: Category)
}
