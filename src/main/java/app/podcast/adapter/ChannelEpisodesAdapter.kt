/*
 * Lays out one channel as a flat list: an optional header row, then one heading row, then one row
 * per episode. getItemCount and getItemViewType both ask shouldShowHeader(), so the row count and
 * the row types stay aligned. onBindViewHolder works out the type of each position again, then
 * subtracts the rows ahead of the episodes to find the episode index. Episode rows are type 3
 * instead of 2 when the channel is the downloads channel, and this class builds view holders only
 * for types 2 and 4.
 */
package app.podcast.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.podcast.channel.ChannelEpisodeAdapter
import app.podcast2.PodcastUtil
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.ui.fragment.ChannelFragment

// View types: 1 header, 2 episode, 3 downloaded episode, 4 heading
class ChannelEpisodesAdapter(
    context: Context,
    info: ChannelInfo?,
    private val listener: ChannelFragment.ChannelListener?
) :
    ChannelEpisodeAdapter(context, info, listener) {

    override fun getItemCount(): Int {
        // The trailing 1 is the heading row. For example, 5 episodes with the header shown give 5
        // + 1 + 1 = 7 rows, and a null channel or episode list still gives the heading row.
        return (channel?.episodes?.size ?: 0) +
                (if (shouldShowHeader()) 1 else 0) + 1
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // The header is checked first, so with the header shown position 0 is the header and
        // position 1 is the heading; without the header, position 0 is the heading.
        return if (position == 0 && shouldShowHeader()) {
            1
        } else if (position == (if (shouldShowHeader()) 1 else 0)) {
            4
        } else if (PodcastUtil.isDownloadsChannel(channel)) {
            3
        } else {
            2
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 4) {
            (holder as? HeadingViewHolder)?.heading?.text =
                holder.itemView.context.getString(R.string.episodes)
        } else if (getItemViewType(position) == 2) {
            // Episode rows start right after the heading row, so index 0 of the episode list maps to that row.
            bindEpisode(holder, position - (if (shouldShowHeader()) 2 else 1))
        } else if (getItemViewType(position) == 1) {
            // The header gets the raw adapter position, not an episode index.
            bindHeader(holder, position)
        } else {
            // Downloaded rows also start right after the heading row.
            bindDownloadedEpisode(holder, position - (if (shouldShowHeader()) 2 else 1))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Header (1) and downloaded (3) rows go to the superclass; only episode (2) and heading
        // (4) rows are inflated here.
        return when (viewType) {
            2 -> EpisodeViewHolder(
                inflater.inflate(
                    R.layout.view_episode_item_for_sky,
                    parent,
                    false
                )
            )

            4 -> HeadingViewHolder(inflater.inflate(R.layout.heading_item, parent, false))

            else -> super.onCreateViewHolder(parent, viewType)
        }
    }
}
