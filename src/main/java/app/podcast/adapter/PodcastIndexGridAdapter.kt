/*
 * Shows the index items as a grid, with one row per entry of itemsMap in that map's iteration
 * order. Each view type is the layout resource for the item's ItemType. onCreateViewHolder
 * inflates that layout with data binding and picks the holder, and onBindViewHolder casts the key
 * at the same position to a Category or a ChannelInfo. The second constructor wraps a plain
 * channel list as the uncategorised channels of an index response.
 */
package app.podcast.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ChannelItemDetailedBinding
import podcast.navigation.PodcastIndexItemClickListener
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.api.model.Category
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse
import com.sylavel.handset.podcast.model.ChannelInfo

class PodcastIndexGridAdapter(
    podcastIndex: PodcastIndexResponse,
    podcastIndexItemClickListener: PodcastIndexItemClickListener
) :
    ChannelIndexAdapter(podcastIndex, podcastIndexItemClickListener) {

    /**
     * A null or empty list gives an index with no categories and no channels.
     */
    constructor(
        channels: List<ChannelInfo>?,
        podcastIndexItemClickListener: PodcastIndexItemClickListener
    ) : this(
        PodcastIndexResponse(null, null, channels),
        podcastIndexItemClickListener
    )


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // The view type is itself a layout id, so it is passed straight to inflate.
        return when (viewType) {
            R.layout.view_index_category_item -> CategoryViewHolder(
                DataBindingUtil.inflate(
                    inflater,
                    viewType,
                    parent,
                    false
                )
            )

            R.layout.view_index_hero_item -> HeroViewHolder(
                DataBindingUtil.inflate(
                        inflater,
                        viewType,
                        parent,
                        false)
            )

            else -> {
                // Any other type, including view_favorite_channel_sky, gets a ChannelViewHolder,
                // so that layout's binding must be ChannelItemDetailedBinding.
                ChannelViewHolder(
                    DataBindingUtil.inflate(
                        inflater,
                        viewType,
                        parent,
                        false
                    )
                )
            }
        }
    }


    override fun getItemViewType(position: Int): Int {
        // Each call builds an array of all values and indexes it. The keys in onBindViewHolder use
        // the same iteration order, so a position's type and its key refer to the same entry.
        return when (itemsMap.values.toTypedArray()[position]) {
            ItemType.HERO ->
                R.layout.view_index_hero_item

            ItemType.CATEGORY ->
                R.layout.view_index_category_item

            else ->
                R.layout.view_favorite_channel_sky
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CategoryViewHolder -> {
                // A CATEGORY entry's key must be a non-null Category; otherwise the cast or the !!
                // throws.
                val category = (itemsMap.keys.toTypedArray()[position] as Category?)!!
                holder.bind(category)
                // The listener is set again on every bind, so a recycled row fires for the
                // category it shows now.
                holder.itemView.setOnClickListener {
                    clickListener.onCategorySelected(category)
                }
            }

            is ChannelViewHolder -> {
                // Channel and hero keys must be non-null ChannelInfo objects. The save icon's
                // selected state mirrors isFavourite, and the info text shows episodes and status.
                val channelInfo = (itemsMap.keys.toTypedArray()[position] as ChannelInfo?)!!
                holder.bind(channelInfo)
                val saveImageView = holder.itemView.findViewById<ImageButton>(R.id.saveIcon)
                saveImageView.isSelected = channelInfo.isFavourite
                val episodesAndStatusText =
                    holder.itemView.findViewById<TextView>(R.id.channelInfo)
                episodesAndStatusText.text = channelInfo.getEpisodesAndStatus()
                // The shared helper receives the adapter position together with the views and the
                // channel.
                bindChannelClicks(holder.itemView, saveImageView, channelInfo, position)
            }

            is HeroViewHolder -> {
                // Hero rows are bound exactly like channel rows; only their layout is different.
                val channelInfo = (itemsMap.keys.toTypedArray()[position] as ChannelInfo?)!!
                holder.bind(channelInfo)
                val saveImageView = holder.itemView.findViewById<ImageButton>(R.id.saveIcon)
                saveImageView.isSelected = channelInfo.isFavourite
                val episodesAndStatusText =
                    holder.itemView.findViewById<TextView>(R.id.channelInfo)
                episodesAndStatusText.text = channelInfo.getEpisodesAndStatus()
                bindChannelClicks(holder.itemView, saveImageView, channelInfo, position)
            }


        }
    }

    class ChannelViewHolder(
        private val binding: ChannelItemDetailedBinding
    ) : RecyclerView.ViewHolder(binding.getRoot()) {
        fun bind(channel: ChannelInfo) {
            // Running the bindings at once means the recycled view shows this channel's data
            // before it is drawn, not after the next frame.
            binding.setChannelInfo(channel)
            binding.executePendingBindings()
        }
    }
}
