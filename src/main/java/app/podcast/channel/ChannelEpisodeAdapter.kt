/*
 * Turns one ChannelInfo into RecyclerView rows. An ordinary channel gets a header row with
 * artwork, description and a play-all button, followed by one row per episode. The downloads
 * channel gets only downloaded-episode rows, with artwork and a delete button. Item count, view
 * type and binding all hinge on shouldShowHeader, so an episode's adapter position is its list
 * index plus one when the header is shown, and equal to it otherwise. Row clicks and play taps go
 * to the ChannelListener with that list index. The channel can be swapped through setChannel, and
 * the header's play-all handler reads it at click time.
 */
package app.podcast.channel

import android.content.Context
import android.content.Intent
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.ui.fragment.ChannelFragment
import com.sylavel.handset.podcast.ui.view.DownloadButton
import app.podcast.navigation.EpisodeFragmentDirections
import app.podcast2.BrandChecker
import app.podcast2.PodcastUtil
import image.ImageBinder
import androidx.navigation.NavOptions
import androidx.navigation.Navigation

/**
 * The optional onRemoveListener is handed to each downloaded row's delete button and receives the
 * string that button reports on removal.
 */
open class ChannelEpisodeAdapter(
    private val context: Context?,
    @JvmField protected var channel: ChannelInfo?,
    private val listener: ChannelFragment.ChannelListener?,
    val onRemoveListener: ((showInfo: String) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used only as the tag for the navigation error log.
     */
    private val logTag = "javaClass"

    /**
     * For example, 5 episodes give 6 rows on a normal channel and 5 on the downloads channel; a
     * null channel or episode list counts as 0 episodes.
     */
    override fun getItemCount(): Int =
            (channel?.episodes?.size ?: 0) + (if (shouldShowHeader()) 1 else 0) // Plus 1 for the header

    /**
     * The header check comes first, and it can only match when the channel is not the downloads
     * channel. On the downloads channel every position is a downloaded row; otherwise every
     * position after 0 is an episode row.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return when {
            position == 0 && shouldShowHeader() -> VIEW_TYPE_HEADER
            PodcastUtil.isDownloadsChannel(channel) -> VIEW_TYPE_DOWNLOADED
            else -> VIEW_TYPE_EPISODE
        }
    }

    /**
     * Only episode rows subtract one, to skip the header. Downloaded rows use the position
     * unchanged because the downloads channel has no header row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            getItemViewType(position) == VIEW_TYPE_EPISODE -> {
                bindEpisode(holder, position - 1)
            }
            getItemViewType(position) == VIEW_TYPE_HEADER -> {
                bindHeader(holder, position)
            }
            else -> {
                bindDownloadedEpisode(holder, position)
            }
        }
    }

    /**
     * Each view type inflates its own layout, without attaching it to the parent, as RecyclerView
     * requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                VIEW_TYPE_HEADER -> {
                    HeaderViewHolder(
                            LayoutInflater.from(parent.context)
                                    .inflate(R.layout.view_channel_list_header, parent, false)
                    )
                }
                VIEW_TYPE_EPISODE -> {
                    EpisodeViewHolder(
                            LayoutInflater.from(parent.context)
                                    .inflate(R.layout.view_channel_list_item, parent, false)
                    )
                }
                else -> {
                    DownloadedEpisodeViewHolder(
                            LayoutInflater.from(parent.context)
                                    .inflate(R.layout.view_channel_list_downloaded_item, parent, false)
                    )
                }
            }

    /**
     * The position here is the episode's list index. getOrNull leaves the row unbound when the
     * index is out of range or the list is null.
     */
    protected fun bindEpisode(holder: RecyclerView.ViewHolder, position: Int) {
        val episode = channel?.episodes?.getOrNull(position)
        if (episode != null) {
            (holder as EpisodeViewHolder).apply {
                title.text = HtmlCompat.fromHtml(episode.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

                // The bound episode is stored on the row view so other code holding the view can
                // get it back.
                holder.itemView.tag = episode
                // The handler captures this episode and index at bind time, so a recycled row gets
                // a fresh handler on its next bind.
                holder.itemView.setOnClickListener {
                    // Navigation can throw, for example when the view is not inside a navigation
                    // host. The error is only logged, so the listener below is still notified.
                    try {
                        val action = EpisodeFragmentDirections.actionGlobalEpisodeFragment(
                                episode.showId,
                                episode.mediaId,
                                channel?.category)
                        // Launching single-top avoids stacking a second copy of the episode screen
                        // when it is already on top.
                        Navigation.findNavController(it).navigate(action, NavOptions.Builder().setLaunchSingleTop(true).build())
                    } catch (e: Exception) {
                        Log.e(logTag, "An error occurred in navigation host controller when navigating to Global episode fragment",
                                e)
                    }
                    listener?.onEpisodeStatus(channel?.showId, position)
                }

                description.text = HtmlCompat.fromHtml(episode.description ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

                // The icon shows pause while this episode plays and play otherwise. It reflects
                // isPlaying at bind time, so it only changes on a rebind.
                playButton.setImageResource(
                        if (episode.isPlaying) R.drawable.ic_pause else R.drawable.ic_play
                )

                // Tapping a playing episode passes null instead of its index; isPlaying is read
                // when the tap happens, not when the row was bound.
                playButton.setOnClickListener {
                    listener?.onPlayEpisode(if (episode.isPlaying) null else position)
                }

                // While the episode plays, the duration field shows a fixed string instead of the
                // formatted length.
                duration.text = if (episode.isPlaying) duration.context.getText(
                        R.string.episode_currently_playing
                ) else PodcastUtil.formatDuration(duration.context, episode.duration)

                publishDate.text = PodcastUtil.formatPublishDate(publishDate.context, episode.publishDate)

                // isExplicit is nullable, so null is treated like false and hides the label.
                explicitLabel?.visibility =
                        if (episode.isExplicit == true) View.VISIBLE else View.GONE

                // The download button needs both the episode and its channel.
                downloadButton.setEpisodeToDownload(episode)
                downloadButton.setChannel(channel)
            }
        }
    }

    /**
     * The position is used directly as the list index because downloaded rows have no header
     * offset. Subclasses may override how downloaded rows are bound.
     */
    protected open fun bindDownloadedEpisode(holder: RecyclerView.ViewHolder, position: Int) {
        val episode = channel?.episodes?.get(position)
        if (episode != null) {
            (holder as DownloadedEpisodeViewHolder).apply {
                title.text = HtmlCompat.fromHtml(episode.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

                holder.itemView.tag = episode
                holder.itemView.setOnClickListener {
                    // On the alternate brand, tapping a downloaded row does nothing, and the
                    // listener is not notified either.
                    if (BrandChecker.isAlternateBrand()) {
                        return@setOnClickListener
                    }
                    // Opens the episode through an activity intent rather than in-app navigation,
                    // with FLAG_ACTIVITY_BROUGHT_TO_FRONT.
                    val showPodcastIntent = PodcastUtil.buildOpenEpisodeIntent(it.context,
                            channel?.showId,
                            episode.mediaId,
                            Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                    it.context?.startActivity(showPodcastIntent)

                    listener?.onEpisodeStatus(channel?.showId, position)
                }
                description.text = HtmlCompat.fromHtml(episode.description ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

                playButton.setImageResource(
                        if (episode.isPlaying) R.drawable.ic_pause else R.drawable.ic_play
                )

                playButton.setOnClickListener {
                    listener?.onPlayEpisode(if (episode.isPlaying) null else position)
                }

                duration.text = if (episode.isPlaying) duration.context.getText(
                        R.string.episode_currently_playing
                ) else PodcastUtil.formatDuration(duration.context, episode.duration)

                // Downloaded rows can come from different channels, so each row shows the title of
                // its own channel.
                channelTitle.text = episode.channelTitle

                explicitLabel.visibility =
                        if (episode.isExplicit == true) View.VISIBLE else View.GONE

                // Artwork is loaded with the application context, and only when the adapter was
                // given a non-null context.
                context?.let {
                    PodcastUtil.loadImage(it.applicationContext,
                            episode.imageUrl,
                            artwork)
                }

                // The same DownloadButton type acts here as the delete control, with deletion
                // allowed even for completed episodes.
                deleteButton.setAllowDeleteOnCompleted(true)
                deleteButton.setEpisodeToDownload(episode)
                deleteButton.setChannel(channel)
                // Forwards whatever the button reports on removal to the optional callback;
                // nothing happens if no callback was supplied.
                deleteButton.setOnRemoveListener { onRemoveListener?.invoke(it) }
            }
        }
    }

    /**
     * Does nothing when the channel is null. Inside run, imageUrl, episodes and the title and
     * description refer to the channel.
     */
    protected fun bindHeader(holder: RecyclerView.ViewHolder, position: Int) {
        holder as HeaderViewHolder

        channel?.run {
            holder.title.text =
                    HtmlCompat.fromHtml(this.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

            // trimEnd drops trailing whitespace, such as the line breaks HTML conversion adds
            // after a closing paragraph.
            holder.description.text =
                    HtmlCompat.fromHtml(this.description ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                            .trimEnd()

            // Only the alternate brand gets a placeholder image; otherwise 0 is passed.
            val placeholder =
                    if (BrandChecker.isAlternateBrand()) R.drawable.channel_image_placeholder else 0
            PodcastUtil.loadImage(
                    holder.headerImage.context,
                    imageUrl,
                    holder.headerImage,
                    placeholder
            )

            // The blurred background and episode count views are nullable because findViewById
            // returns null when the inflated layout lacks that id.
            holder.blurredBackground?.let {
                ImageBinder.loadBlurredImage(it, imageUrl)
            }

            holder.playAllButton.setImageResource(
                    if (hasPlayingEpisode()) R.drawable.ic_pause else R.drawable.ic_play
            )

            holder.episodesInfo?.let {
                // The count is passed twice: once to pick the plural form and once as the format
                // argument. For example, 1 episode picks the singular form with 1 filled in.
                it.text = holder.itemView.context.resources.getQuantityString(
                        R.plurals.number_of_episodes,
                        episodes?.size ?: 0,
                        episodes?.size ?: 0
                )
            }

            // The choice is made at tap time: if any episode is playing, onPlayEpisode(null) is
            // called, otherwise the whole channel is played.
            holder.playAllButton.setOnClickListener {
                when {
                    hasPlayingEpisode() -> listener?.onPlayEpisode(null)
                    else -> listener?.onPlayChannel()
                }
            }
        }
    }

    /**
     * False when the channel or its episode list is null.
     */
    private fun hasPlayingEpisode(): Boolean = channel?.episodes?.any { it.isPlaying } ?: false

    /**
     * Only replaces the reference. Rows already on screen keep their old content until the adapter
     * is notified of a change.
     */
    fun setChannel(channel: ChannelInfo?) {
        this.channel = channel
    }

    fun getChannel(): ChannelInfo? {
        return channel
    }

    class HeadingViewHolder(headerView: View) : RecyclerView.ViewHolder(headerView) {
        val heading: TextView = headerView.findViewById(R.id.heading)
    }

    /**
     * Inner class so the holder can reach the adapter's members.
     */
    inner class EpisodeViewHolder(episodeItemView: View) : RecyclerView.ViewHolder(episodeItemView) {
        private val episodeView: View = episodeItemView
        val publishDate: TextView =
                episodeItemView.findViewById(R.id.view_channel_list_item_date_published)
        val title: TextView = episodeItemView.findViewById(R.id.view_channel_list_item_title)
        val playButton: ImageButton =
                episodeItemView.findViewById(R.id.view_channel_list_item_controls_play)
        val duration: TextView =
                episodeItemView.findViewById(R.id.view_channel_list_item_controls_duration)
        /**
         * Nullable because the item layout may not contain the explicit label.
         */
        val explicitLabel: TextView? =
                episodeItemView.findViewById(R.id.view_channel_list_item_is_explicit)
        val downloadButton: DownloadButton =
                episodeItemView.findViewById(R.id.view_channel_list_item_download_button)
        val description: TextView = episodeItemView.findViewById(R.id.view_channel_list_item_description)

        /**
         * The listener removes itself first, so it runs once per holder, after the holder's first
         * layout pass. Ellipsizing is kept only when the text fills at least two lines and more
         * than one character is cut from the last line. For example, a 3-line description with 40
         * hidden characters keeps its ellipsis, while a 1-line text or one cut by a single
         * character has ellipsize cleared.
         */
        init {
            description.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    description.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val layout = description.layout
                    layout?.let {
                        if(it.lineCount > 0){
                            val ellipsisCount = it.getEllipsisCount(it.lineCount - 1)
                            if(it.lineCount >= 2 && ellipsisCount > 1) return
                            description.ellipsize = null
                        }
                    }
                }
            })

        }
    }

    /**
     * Its description uses the same one-time ellipsize check as episode rows, applied to the
     * downloaded layout.
     */
    inner class DownloadedEpisodeViewHolder(downloadedEpisodeItemView: View) :
            RecyclerView.ViewHolder(downloadedEpisodeItemView) {
        private val downloadedItemView: View = downloadedEpisodeItemView
        val channelTitle: TextView =
                downloadedEpisodeItemView.findViewById(R.id.view_channel_list_item_downloaded_channel_title)
        val title: TextView = downloadedEpisodeItemView.findViewById(R.id.view_channel_list_item_downloaded_title)
        val playButton: ImageButton =
                downloadedEpisodeItemView.findViewById(R.id.view_channel_list_item_downloaded_play)
        val duration: TextView =
                downloadedEpisodeItemView.findViewById(R.id.view_channel_list_item_downloaded_duration)
        val explicitLabel: TextView =
                downloadedEpisodeItemView.findViewById(R.id.view_channel_list_item_downloaded_is_explicit)
        val artwork: ImageView = downloadedEpisodeItemView.findViewById(R.id.view_channel_list_item_downloaded_artwork)
        val deleteButton: DownloadButton =
                downloadedEpisodeItemView.findViewById(R.id.view_channel_list_item_downloaded_delete_button)
        val description: TextView =
                downloadedEpisodeItemView.findViewById(R.id.view_channel_list_item_downloaded_description)

        /**
         * Runs once per holder: ellipsizing is kept only for text of two or more lines with more
         * than one character cut from the last line.
         */
        init {
            description.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    description.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val layout = description.layout
                    layout?.let {
                        if(it.lineCount > 0){
                            val ellipsisCount = it.getEllipsisCount(it.lineCount - 1)
                            if(it.lineCount >= 2 && ellipsisCount > 1) return
                            description.ellipsize = null
                        }
                    }
                }
            })
        }
    }

    /**
     * Holds the header row's views. The episode count and blurred background are optional, so
     * bindHeader skips them when absent.
     */
    inner class HeaderViewHolder(headerView: View) : RecyclerView.ViewHolder(headerView) {
        private val headerView: View = headerView

        val headerImage: ImageView = headerView.findViewById(R.id.view_channel_list_header_image)
        val title: TextView = headerView.findViewById(R.id.view_channel_list_header_title)
        val description: TextView =
                headerView.findViewById(R.id.view_channel_list_header_description)
        val playAllButton: ImageButton =
                headerView.findViewById(R.id.view_channel_list_header_play_all_button)
        val episodesInfo: TextView? = headerView.findViewById(R.id.episodes_info)
        val blurredBackground: ImageView? = headerView.findViewById(R.id.blurred_bg)

        init {
            // Makes links in the HTML description respond to taps.
            description.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * The downloads channel is the only case with no header row, and this check drives item count,
     * view types and the position offset together.
     */
    protected fun shouldShowHeader(): Boolean = !PodcastUtil.isDownloadsChannel(channel)

    /**
     * The three view type values must stay distinct, because onCreateViewHolder and
     * onBindViewHolder tell row kinds apart by them alone.
     */
    companion object {
        private const val VIEW_TYPE_HEADER = 1

        private const val VIEW_TYPE_EPISODE = 2

        private const val VIEW_TYPE_DOWNLOADED = 3
    }
}
