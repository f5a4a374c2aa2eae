/*
 * Shows the currently playing podcast episode in a bottom-sheet dialog, with player controls, its
 * details, a download control and a list of other episodes from the same channel. setupDialog
 * inflates the layout, finds the player view and calls bindContent, which reads everything from
 * the connector that connectorProvider supplies. The service calls bindContent again on each media
 * item or player state change, so every step in it must cope with being repeated. When a Cast
 * session opens, playback moves from the service's local player to a CastPlayer at the same
 * position, and it moves back when the session ends. The sheet dismisses itself on pause, on a
 * footer tap and before opening episode info.
 */
package com.sylavel.handset.podcast.ui.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.text.HtmlCompat
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.EpisodeKey
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector
import com.sylavel.handset.podcast.ui.view.DownloadButton
import app.podcast.channel.ChannelEpisodeAdapter as MoreEpisodesAdapter
import app.podcast2.BrandChecker
import app.podcast2.PlayerState
import app.podcast2.PodcastUtil
import app.podcast2.ServiceConnectorProvider

class PlayerFragment(private val connectorProvider: ServiceConnectorProvider? = null) : BottomSheetDialogFragment(), ChannelFragment.ChannelListener, PodcastServiceConnector.PodcastServiceListener {
    private lateinit var contentView: View
    /**
     * Set only when Cast is not disabled for the brand, which is why onDestroyView checks
     * isInitialized before releasing it.
     */
    private lateinit var castPlayer: CastPlayer
    /**
     * Assigned in setupDialog before the first bindContent, so bindContent can attach the service
     * player to it.
     */
    private var playerView: PlayerView? = null
    /**
     * Maps the service player's current window index to an episode of the connector's channel.
     * Returns null if the provider, connector, player or index is missing.
     */
    private fun getCurrentEpisodeInfo(): PodcastEpisodeInfo? {
        val currentEpisodeIndex =
            connectorProvider?.serviceConnector?.player?.currentWindowIndex
        return if (currentEpisodeIndex != null) {
            connectorProvider?.serviceConnector?.channelInfo?.findEpisodeByEpisodeIndex(
                currentEpisodeIndex
            )
        } else {
            null
        }
    }

    /**
     * Sends Cast session changes to the two handoff methods below.
     */
    private inner class CastSessionListener : SessionAvailabilityListener {
        override fun onCastSessionAvailable() {
            loadCastMediaItem()
        }

        override fun onCastSessionUnavailable() {
            switchToLocalPlayer()
        }
    }

    /**
     * The position is read before stop() so the Cast item resumes where local playback was. For
     * example, at 90000 ms the Cast item starts at 90000 ms. With no local player it starts at 0.
     */
    private fun loadCastMediaItem() {
        val connector = connectorProvider?.serviceConnector
        val player = connector?.player
        val currentPosition = player?.currentPosition ?: 0L
        player?.stop()
        playerView?.player = castPlayer

        val episodeInfo = getCurrentEpisodeInfo()

        // Create metadata with title only
        val metadata = MediaMetadata.Builder()
            .setTitle(episodeInfo?.title ?: "")
            .build()

        // Create MediaItem with metadata
        val castMediaItem = MediaItem.Builder()
            .setMediaMetadata(metadata)
            .setMimeType("video")
            .setUri(episodeInfo?.streamUrl)
            .build()

        // Load into CastPlayer
        castPlayer.setMediaItem(castMediaItem, currentPosition)
    }

    /**
     * Mirrors loadCastMediaItem: the Cast position is saved before stop(), then applied with
     * seekTo on the service player just put back on the view.
     */
    private fun switchToLocalPlayer() {
        val currentPosition = castPlayer.currentPosition
        castPlayer.stop()
        playerView?.player = connectorProvider?.serviceConnector?.player
        playerView?.player?.seekTo(currentPosition)
    }

    /**
     * Needs a context, so it runs from setupDialog after the fragment is attached.
     */
    private fun setupCastPlayer() {
        val castContext = CastContext.getSharedInstance(requireContext())
        castPlayer = CastPlayer(castContext)
        castPlayer.setSessionAvailabilityListener(CastSessionListener())
    }

    private fun bindContent(view: View?) {
        val connector = connectorProvider?.serviceConnector
        if (connector != null) {
            // Kept so onPlayEpisode can start episodes after binding.
            this.connector = connector
            val viewPlayerArtwork = view?.findViewById<ImageView>(R.id.view_player_artwork)
            val description = view?.findViewById<TextView>(R.id.description)
            val episodes = view?.findViewById<RecyclerView>(R.id.rv_more_episodes)
            val readMore = view?.findViewById<TextView>(R.id.read_more)
            val descriptionGradient = view?.findViewById<View>(R.id.description_gradient)
            val downloadLayout = view?.findViewById<LinearLayoutCompat>(R.id.down_button_layout)
            val downloadEpisodeButton = view?.findViewById<DownloadButton>(R.id.download_podcast_button)
            val downText = view?.findViewById<TextView>(R.id.download_status_text)
            val channelInfo = connector.channelInfo
            downloadLayout?.setOnClickListener {
                onFooterClick(this@PlayerFragment, it)
            }

            // Marks the playing episode in the channel before the episode list is built or
            // refreshed.
            channelInfo?.updateCurrentlyPlayingEpisodeById(connector?.getCurrentEpisodeId())

            // Status 2 shows the downloading label and 3 the downloaded label. Any other value
            // shows the plain download label.
            downloadEpisodeButton?.setDownloadButtonStatusUpdateListener { downloadStatus ->
                downText?.text = when (downloadStatus) {
                    2 -> resources.getString(R.string.downloading)
                    3 -> resources.getString(R.string.downloaded)
                    else -> resources.getString(R.string.download)
                }
            }
            // Tapping the status text forwards the click to the button's inner container, so both
            // taps behave the same.
            downText?.setOnClickListener {
                performDownloadClick(downloadEpisodeButton, it)
            }

            // If no episode matches the current id, the button keeps whatever episode it had
            // before.
            channelInfo?.episodes?.firstOrNull { it.mediaId == connector.getCurrentEpisodeId() }?.let {
                downloadEpisodeButton?.setEpisodeToDownload(it)
            }

            // A null channel also takes this branch, because only an explicit true hides the list.
            // On a rebind the existing adapter gets the new channel and all of its rows are
            // redrawn.
            if (channelInfo?.isSameChannelId("DOWNLOADS_CHANNEL") != true) {
                if (episodes?.adapter == null) {
                    episodes?.adapter = MoreEpisodesAdapter(context, channelInfo, this)
                } else {
                    val adapter = episodes.adapter as MoreEpisodesAdapter
                    adapter.setChannel(channelInfo)
                    adapter.notifyDataSetChanged()
                }
            } else {
                // The downloads channel shows no list of more episodes
                episodes?.visibility = View.GONE
            }
            // A description of five lines or fewer needs no expander. A missing view counts as
            // five lines, so the expander stays hidden. The count is read once the text is laid out.
            val updateExpander = Runnable {
            if ((description?.lineCount ?: 5) <= 5) {
                readMore?.visibility = View.GONE
                descriptionGradient?.visibility = View.GONE
            } else {
                readMore?.visibility = View.VISIBLE
                descriptionGradient?.visibility = View.VISIBLE
                // isSelected holds the expanded state. When collapsed, a tap removes the line
                // limit and shows the read-less label. When expanded, a tap restores five lines
                // and the gradient.
                readMore?.setOnClickListener {
                    if (!readMore.isSelected) {
                        descriptionGradient?.visibility = View.GONE
                        description?.maxLines = Integer.MAX_VALUE
                        readMore.text = getString(R.string.read_less)
                    } else {
                        descriptionGradient?.visibility = View.VISIBLE
                        description?.maxLines = 5
                        readMore.text = getString(R.string.read_more)
                    }
                    readMore.isSelected = !readMore.isSelected
                }
            }
            }
            // If the description view is missing there is nothing to post to, so the check runs at
            // once and falls back to hiding the expander.
            description?.post(updateExpander) ?: updateExpander.run()
            playerView?.player = connectorProvider?.serviceConnector?.player
            playerView?.useController = true
            playerView?.controllerAutoShow = true
            playerView?.controllerHideOnTouch = false
            // With a negative timeout and hiding on touch turned off, the controller stays on
            // screen permanently.
            playerView?.controllerShowTimeoutMs = -1
            playerView?.setUseArtwork(false)
            playerView?.showController()
            // Registers for the service callbacks that call bindContent again.
            connectorProvider?.serviceConnector?.addListener(this)
            val episodeInfo = getCurrentEpisodeInfo()
            if (episodeInfo != null) {
                episodeInfo.description?.let {
                    // Episode descriptions arrive as HTML. Rendering it leaves leading and
                    // trailing whitespace, which is trimmed away.
                    description?.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
                }
                val viewPlayerInfoChannelName =
                    view?.findViewById<TextView>(R.id.view_player_info_channel_name)
                viewPlayerInfoChannelName?.text = episodeInfo.channelTitle
                PodcastUtil.loadImage(requireContext(), episodeInfo.imageUrl, viewPlayerArtwork)
                val viewPlayerInfoTitle = view?.findViewById<TextView>(R.id.view_player_info_title)
                viewPlayerInfoTitle?.text =
                    HtmlCompat.fromHtml(episodeInfo.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                val viewPlayerInfoIsExplicit =
                    view?.findViewById<TextView>(R.id.view_player_info_is_explicit)
                viewPlayerInfoIsExplicit?.visibility =
                    if (episodeInfo.isExplicit == true) View.VISIBLE else View.GONE
                val viewPlayerEpisodeInfo =
                    view?.findViewById<ImageButton>(R.id.view_player_episode_info)
                viewPlayerEpisodeInfo?.setOnClickListener {
                    openEpisodeInfo(this, it)
                }
            }
        }
        // Runs even when no connector is bound. Setting the peek height to the sheet's full height
        // makes the sheet open fully instead of partly collapsed. It relies on the Material
        // bottom-sheet container being present.
        dialog?.setOnShowListener {
                dialog -> val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout?
            val coordinatorLayout = bottomSheet!!.parent as CoordinatorLayout
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehavior.peekHeight = bottomSheet.height
            coordinatorLayout.parent.requestLayout()
        }
    }

    private fun onFooterClick(fragment: PlayerFragment, it: View) {
        fragment.dismiss()
    }


    /**
     * The download button's clickable area is its inner container, so a click on that container
     * stands in for a tap on the button.
     */
    private fun performDownloadClick(downloadEpisodeButton: DownloadButton?, it: View?) {
        if (downloadEpisodeButton != null) {
            val view = downloadEpisodeButton.findCachedView(R.id.view_download_button_container) as FrameLayout?
            view?.performClick()
        }
    }

    /**
     * Callbacks can arrive after the fragment is detached. The isAdded guard skips rebinding then,
     * and contentView is only ready after setupDialog.
     */
    override fun notifyMediaItemIndexChanged(index: Int?, reason: Int) {
        if (!isAdded) return
        bindContent(contentView)
    }

    private var connector: PodcastServiceConnector? = null

    override fun onEpisodeStatus(mediaId: String?, playbackState: Int) {

    }

    /**
     * Plays the chosen index in the connector's current channel. Nothing happens if bindContent
     * never stored a connector.
     */
    override fun onPlayEpisode(index: Int?) {
        connector?.playEpisodeAt(connector?.channelInfo, index)
    }

    override fun updatePlayerState(playerState: PlayerState) {
        if (!isAdded) return
        bindContent(contentView)
    }

    /**
     * The order matters: playerView must be found before bindContent attaches the player, and the
     * Cast player is created after the content is bound.
     */
    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        contentView = View.inflate(context, R.layout.fragment_player, null)
        val mediaRouteButton = contentView.findViewById<MediaRouteButton>(R.id.castButton)
        CastButtonFactory.setUpMediaRouteButton(requireContext(), mediaRouteButton)
        playerView = contentView.findViewById(R.id.fragment_player_playerview)
        bindContent(contentView)
        if (!BrandChecker.isCastDisabled()) { // no cast button for this brand
            setupCastPlayer()
        } else {
            // With Cast disabled, the route button is hidden and no CastPlayer is created.
            mediaRouteButton?.visibility = View.GONE
        }
        dialog.setContentView(contentView)
    }


    /**
     * For a retained instance, the dismiss message is cleared so the dialog does not send it once
     * it is torn down. The session listener is removed before release so no handoff runs on a
     * released player.
     */
    override fun onDestroyView() {
        val dialog = dialog
        if (retainInstance && dialog != null) dialog.setDismissMessage(null)
        if (::castPlayer.isInitialized) {
            castPlayer.setSessionAvailabilityListener(null)
            castPlayer.release()
        }
        super.onDestroyView()

    }

    override fun onPause() {
        super.onPause()
        // Closes the sheet whenever the host pauses, so it is never restored later. This also
        // works if state has already been saved.
        dismissAllowingStateLoss()
    }

    /**
     * Dismisses first, then builds the episode key from the current media item's mediaId. If the
     * key is null, the intent gets null channel and episode ids.
     */
    private fun openEpisodeInfo(fragment: PlayerFragment, view: View) {
        fragment.dismissAllowingStateLoss()
        val connector = fragment.connectorProvider?.serviceConnector

        val episodeKey = EpisodeKey.fromTag(
            connector?.player
                ?.currentMediaItem
                ?.mediaId
        )
        fragment.startActivity(
            PodcastUtil.buildOpenEpisodeIntent(
                fragment.requireContext(),
                episodeKey?.channelId,
                episodeKey?.episodeId
            )
        )
    }

    override fun onPlayChannel() {
    }

    override fun onServiceReady() {
    }

    companion object

}
