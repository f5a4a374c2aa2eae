/*
 * Shows a podcast index as one flat RecyclerView list made of a featured hero row, category
 * headings and channel cards. populate flattens the response into the insertion-ordered itemsMap.
 * Its keys are the objects to bind and its values choose the layout. getItemViewType and
 * onBindViewHolder both index into that map by position, so the map's order is the display order.
 * updateIndex and setChannels rebuild the map and redraw every row. Channel and hero rows pass the
 * clicked channel to the shared listener, tagged with the slug of the nearest category heading
 * above it.
 */
package app.podcast.channel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CategoryBinding
import app.databinding.ChannelCardBinding
import app.databinding.ChannelRowBinding
import podcast.navigation.PodcastIndexItemClickListener
import app.podcast2.BrandChecker
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.api.model.Category
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse
import com.sylavel.handset.podcast.model.ChannelInfo

open class PodcastIndexAdapter(
    podcastIndex: PodcastIndexResponse,
    @JvmField protected val clickListener: PodcastIndexItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Wraps a bare channel list as a response with no featured item and no categories, so only
     * channel rows appear.
     */
    internal constructor(
        channels: List<ChannelInfo>?,
        clickListener: PodcastIndexItemClickListener
    ) :
        this(PodcastIndexResponse(featured = null, categories = null, channels = channels), clickListener)

    enum class ItemType {
        HERO,
        CATEGORY,
        CHANNEL
    }

    /**
     * Keyed by the item itself. An object equal to one already present, such as a channel listed
     * under two categories, keeps its first position, and its value is replaced by the later type,
     * because LinkedHashMap re-insertion does not change the order.
     */
    @JvmField protected val itemsMap = LinkedHashMap<Any, ItemType>()

    init {
        populate(podcastIndex)
    }

    override fun getItemCount(): Int = itemsMap.size

    /**
     * Copies the values into an array on every call to reach them by index. The layout id doubles
     * as the view type that onCreateViewHolder switches on.
     */
    override fun getItemViewType(position: Int): Int = itemsMap.values.toTypedArray().let {
        return@let when (it[position]) {
            ItemType.HERO -> R.layout.view_index_hero_item
            ItemType.CATEGORY -> R.layout.view_index_category_item
            else -> R.layout.view_index_channel_item
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is CategoryViewHolder) {
            // Keys and values iterate in the same order, so the key at this position is the item
            // whose type chose this holder.
            val category = itemsMap.keys.toTypedArray()[position] as Category
            holder.bind(category)
            holder.itemView.setOnClickListener { clickListener.onCategorySelected(category) }
        } else if (holder is ChannelViewHolder) {
            val channelInfo = itemsMap.keys.toTypedArray()[position] as ChannelInfo
            holder.bind(channelInfo)

            val saveIcon = holder.itemView.findViewById<ImageButton>(R.id.saveIcon)
            // Set on every bind because holders are recycled between channels.
            saveIcon.isSelected = channelInfo.isFavourite

            holder.itemView.findViewById<TextView>(R.id.channelInfo).text =
                channelInfo.getEpisodesAndStatus()

            bindChannelClicks(holder.itemView, saveIcon, channelInfo, position)
        } else if (holder is HeroViewHolder) {
            val channelInfo = itemsMap.keys.toTypedArray()[position] as ChannelInfo
            holder.bind(channelInfo)

            val saveIcon = holder.itemView.findViewById<ImageButton>(R.id.saveIcon)
            saveIcon.isSelected = channelInfo.isFavourite

            holder.itemView.findViewById<TextView>(R.id.channelInfo).text =
                channelInfo.getEpisodesAndStatus()

            bindChannelClicks(holder.itemView, saveIcon, channelInfo, position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LayoutInflater.from(parent.context).let { i ->
            when (viewType) {
                R.layout.view_index_category_item -> {
                    val binding =
                        DataBindingUtil.inflate<CategoryBinding>(
                            i,
                            viewType,
                            parent,
                            false
                        )
                    CategoryViewHolder(binding)
                }

                // Hero rows use ChannelRowBinding, while the channel layout falls to the else
                // branch with ChannelCardBinding.
                R.layout.view_index_hero_item ->{ val binding =
                    DataBindingUtil.inflate<ChannelRowBinding>(
                        i,
                        viewType,
                        parent,
                        false
                    )
                    HeroViewHolder(binding)
                }

                else-> {
                    val binding =
                        DataBindingUtil.inflate<ChannelCardBinding>(
                            i,
                            viewType,
                            parent,
                            false
                        )
                    ChannelViewHolder(binding)
                }
            }
        }

    /**
     * Runs from init, so an override executes before the subclass's own properties are
     * initialized.
     */
    protected open fun populate(podcastIndex: PodcastIndexResponse) {
        itemsMap.clear()

        with(podcastIndex) {
            // add featured
            featured?.let {
                // Under the compact index brand the featured item is left out entirely, with no
                // hero row in its place.
                if (!BrandChecker.isCompactIndexBrand()){
                    itemsMap[it] = ItemType.HERO
                }

            }

            // add categories and channels
            categories?.forEach { category ->
                //this brand doesn't need any category headings - the channels just follow each other
                if (!BrandChecker.isCompactIndexBrand()) {
                    itemsMap[category] = ItemType.CATEGORY
                }

                category.channels.forEach { channelInfo ->
                    itemsMap[channelInfo] = ItemType.CHANNEL
                }
            }

            // add other channels
            channels?.forEach { channelInfo ->
                itemsMap[channelInfo] = ItemType.CHANNEL
            }
        }
    }

    fun updateIndex(podcastIndex: PodcastIndexResponse) {
        populate(podcastIndex)
        // The whole map is rebuilt, so every row is redrawn rather than diffed.
        notifyDataSetChanged()
    }

    fun setChannels(channels: List<ChannelInfo>?) {
        populate(PodcastIndexResponse(null, null, channels))
        notifyDataSetChanged()
    }

    class HeroViewHolder(private val binding: ChannelRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(channelInfo: ChannelInfo) {
            binding.setChannelInfo(channelInfo)
            binding.executePendingBindings()
        }
    }
    class CategoryViewHolder(private val binding: CategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(category: Category) {
            binding.setCategory(category)
            binding.executePendingBindings()
        }
    }

    class ChannelViewHolder(private val binding: ChannelCardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(channelInfo: ChannelInfo) {
            binding.setChannelInfo(channelInfo)
            binding.executePendingBindings()
        }
    }

    protected fun getItemsMap(): LinkedHashMap<Any, ItemType> {
        return itemsMap
    }

    fun getClickListener(): PodcastIndexItemClickListener {
        return clickListener
    }

    /**
     * Keeps the last Category among keys 0 through position, which is the heading nearest above.
     * For keys [hero, catA, ch1, catB, ch2], position 4 gives catB's slug and position 0 gives
     * null. The compact brand adds no Category keys, so there it is always null.
     */
    private fun findCategorySlug(position: Int): String? {
        val keysUpToPosition =
            itemsMap.keys.filterIndexed { index, _ -> index <= position }

        var slug: String? = null

        keysUpToPosition.iterator().forEach {
            if (it is Category) {
                slug = it.slug
            }
        }

        return slug
    }

    fun bindChannelClicks(
        itemView: View,
        saveIcon: ImageButton,
        channel: ChannelInfo,
        position: Int
    ) {
        itemView.setOnClickListener {
            // Uses the position captured at bind time and stores the slug on the channel before
            // the listener sees it.
            channel.jsonCategory = findCategorySlug(position)
            clickListener.onChannelClicked(channel)
        }

        saveIcon.setOnClickListener {
            channel.jsonCategory = findCategorySlug(position)
            // Flips the button's own selected state and reports the new value. isFavourite is not
            // changed here, so the next bind resets the icon from it unless the listener updates
            // the channel.
            val isSaved = !saveIcon.isSelected
            saveIcon.isSelected = isSaved
            clickListener.onChannelFollowChanged(channel, isSaved)
        }
    }
}
