/*
 * Extends ChannelEpisodeAdapter so that a single heading row sits above the channel's episode
 * rows. Row count is the episode count plus one. Position 0 maps to view type 4 and every other
 * position to 2. onCreateViewHolder inflates a heading or an episode layout for those two types.
 * onBindViewHolder fills in the heading text itself and hands episode rows to the superclass,
 * passing the position as is.
 */
package app.podcast.channel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.ui.fragment.ChannelFragment

internal class ChannelEpisodesAdapter(
    context: Context,
    channel: ChannelInfo,
    private val listener: ChannelFragment.ChannelListener
) : ChannelEpisodeAdapter(context, channel, listener) {

    /**
     * With no channel or no episodes the count is still 1, so the heading always shows; with 5
     * episodes there are 6 rows.
     */
    override fun getItemCount(): Int = (channel?.episodes?.size ?: 0) + 1

    // 4 = heading row, 2 = episode row
    override fun getItemViewType(position: Int): Int =
        super.getItemViewType(position).let {
            // Only the position decides the type here: position 0 is the heading and every other
            // position is an episode row.
            if (position == 0) 4 else 2
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Checks the type by position rather than by holder class; if the holder is not a
        // HeadingViewHolder, the safe cast skips setting any text.
        if (getItemViewType(position) == 4) {
            (holder as? HeadingViewHolder)?.heading?.text =
                holder.itemView.context.getString(R.string.more_episodes)
        } else {
            super.onBindViewHolder(holder, position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LayoutInflater.from(parent.context).let { i ->
            when (viewType) {
                // Types 2 and 4 must match the values getItemViewType returns; any other type goes
                // to the superclass.
                2 -> EpisodeViewHolder(
                    i.inflate(
                        R.layout.view_episode_item_for_sky,
                        parent,
                        false
                    )
                )

                4 -> HeadingViewHolder(
                    i.inflate(R.layout.heading_item, parent, false)
                )

                else -> super.onCreateViewHolder(parent, viewType)
            }
        }

}
