/*
 * Shows a compact player for the current podcast episode inside a bottom sheet, driven by a
 * PodcastServiceConnector. bind must run first: it stores the connector and sheet behavior, hooks
 * the sheet callback, sets up the embedded PlayerView and click handlers, then calls updateView.
 * Every service callback ends in updateView, which expands the sheet when an episode exists at the
 * player's window index and hides it otherwise. A self-rescheduling coroutine refreshes the time
 * text and progress bar once a second; it is started by playback or by an expanded or collapsed
 * sheet, and stopped by pause, any other sheet state or detach.
 */
package com.sylavel.handset.podcast.ui.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.ui.fragment.PlayerFragment
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector.PodcastServiceListener
import app.podcast2.PlayerState
import app.podcast2.PodcastUtil
import app.podcast2.ServiceConnectorProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MiniPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle),
    PodcastServiceListener, ServiceConnectorProvider {

    /**
     * Null until bind, so every method that reads the player through it returns early or hides the
     * sheet before then.
     */
    override var serviceConnector: PodcastServiceConnector? = null
        private set

    private var bottomSheetBehavior: BottomSheetBehavior<MiniPlayerView>? = null
    private var progressBar: ProgressBar? = null
    private var timeView: TextView? = null
    /**
     * Holds the SupervisorJob of the current one-shot refresh coroutine; cancelling it ends the
     * loop.
     */
    private var refreshJob: Job? = null
    private var closeButton: AppCompatImageView? = null


    init {
        inflate(context, R.layout.view_player_mini, this)
    }

    /**
     * Uses the player's position and duration in milliseconds, e.g. position 30000 and duration
     * 120000 give progress 25.
     */
    private fun updateProgress() {
        val player = serviceConnector?.player ?: return

        val position = player.currentPosition
        val duration = player.duration

        // A duration that is zero or negative clears the time text but leaves the progress bar at
        // its last value.
        if (duration > 0L) {
            val positionText = PodcastUtil.formatTime(position)
            val durationText = PodcastUtil.formatTime(duration)

            val sb = SpannableStringBuilder(context.getString(R.string.mini_player_time, positionText, durationText))
            // Bold covers only the first positionText.length characters of the formatted string.
            sb.setSpan(StyleSpan(Typeface.BOLD), 0, positionText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            timeView?.text = sb

            progressBar?.progress = ((position.toFloat() / duration) * 100).toInt()
        } else {
            timeView?.text = ""
        }
    }

    private fun attachSheetCallback() {
        // Expanded or collapsed starts the refresh loop; hidden, dragging, settling or any other
        // state stops it. expandSheet and hideSheet also fire this callback.
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED,
                    BottomSheetBehavior.STATE_COLLAPSED -> startProgressRefresh()
                    else -> stopProgressRefresh()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    /**
     * Must be called before the service callbacks do anything visible, since fields set here are
     * null until then.
     */
    fun bind(
        connector: PodcastServiceConnector,
        bottomSheetBehavior: BottomSheetBehavior<MiniPlayerView>
    ) {
        this.serviceConnector = connector
        this.bottomSheetBehavior = bottomSheetBehavior

        attachSheetCallback()

        findCachedView<PlayerView>(R.id.view_player_mini)?.apply {
            useController = true
            controllerAutoShow = true
            controllerHideOnTouch = false
            // A timeout of -1, together with hideOnTouch set to false, keeps the playback controls
            // shown permanently.
            controllerShowTimeoutMs = -1
            setUseArtwork(false)
            showController()
        }

        findCachedView<ConstraintLayout>(R.id.view_player_mini_root)?.apply {
            setOnClickListener(::onRootClick)
        }

        // These fields are read by updateProgress and updatePlayerState, which silently skip their
        // views until this point.
        closeButton = findViewById<AppCompatImageView>(R.id.close_button)
        progressBar = findViewById<ProgressBar>(R.id.mini_player_progress_bar)
        timeView = findViewById<TextView>(R.id.player_time)
        closeButton?.setOnClickListener(::onCloseClick)

        updateView()
    }

    /**
     * Falls through to hideSheet when there is no player or no episode at the current window
     * index.
     */
    fun updateView() {
        val player = serviceConnector?.player

        if (player != null) {
            var playerView = findCachedView<PlayerView>(R.id.view_player_mini)
            playerView?.player = player

            currentEpisode()?.let {
                val artworkUrl = it.imageUrl
                val artworkView = rootView
                    ?.findViewById<ImageView>(R.id.view_player_mini_artwork)

                context?.let { PodcastUtil.loadImage(it, artworkUrl, artworkView) }

                val channelNameView = rootView
                    ?.findViewById<TextView>(R.id.view_player_mini_channel_name)

                channelNameView?.text = resolveChannelTitle(it)

                val titleView = rootView
                    ?.findViewById<TextView>(R.id.view_player_mini_title)

                titleView?.text = HtmlCompat.fromHtml(it.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                titleView?.isSelected = true

                // The return keeps hideSheet from running after a successful fill.
                expandSheet()
                return
            }
        }

        hideSheet()
    }

    /**
     * Downloads channels hold episodes from several channels, so the episode's own channel title
     * is shown there; otherwise the channel title is used.
     */
    private fun resolveChannelTitle(episode: PodcastEpisodeInfo): String? {
        val channel = serviceConnector?.channelInfo ?: return null

        return if (PodcastUtil.isDownloadsChannel(channel)) {
            episode.channelTitle
        } else {
            channel.title
        }
    }

    override fun onServiceReady() {
        updateView()
    }

    override fun updatePlayerState(playerState: PlayerState) {
        // The close button is hidden by default and shown again only while paused.
        closeButton?.visibility = View.GONE

        when (playerState) {
            PlayerState.PAUSED -> {
                stopProgressRefresh()
                closeButton?.visibility = View.VISIBLE
            }
            PlayerState.PLAYING -> {
                PodcastUtil.trackPodcastEvent("audio.start", serviceConnector?.channelInfo)
                startProgressRefresh()
            }
            else -> Unit
        }

        updateView()
    }

    /**
     * The view is refreshed on every index change; the end and start events are sent only when
     * reason is 0.
     */
    override fun notifyMediaItemIndexChanged(index: Int?, reason: Int) {
        updateView()

        if (reason == 0) {
            PodcastUtil.trackPodcastEvent("audio.end", serviceConnector?.channelInfo)
            PodcastUtil.trackPodcastEvent("audio.start", serviceConnector?.channelInfo)
        }
    }

    /**
     * Cancels the loop so the coroutine stops calling updateProgress once the view is off screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopProgressRefresh()
    }

    private fun onRootClick(v: View) {
        openPlayerFragment()
    }

    private fun onCloseClick(v: View) {
        hideSheet()
    }

    private fun expandSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun hideSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Each cycle replaces refreshJob with a fresh job. The recursive call cancels the job that is
     * still running it, which is harmless because nothing follows that call.
     */
    private fun startProgressRefresh() {
        val isJobActive = refreshJob?.isActive == true
        if (isJobActive) refreshJob?.cancel()

        refreshJob = SupervisorJob()
        // Updates the progress once a second by rescheduling itself after each update
        CoroutineScope(refreshJob!! + Dispatchers.Main).launch {
            delay(1000L)
            updateProgress()
            startProgressRefresh()
        }
    }

    /**
     * Only cancels; refreshJob keeps pointing at the cancelled job until the next start.
     */
    private fun stopProgressRefresh() {
        val isJobActive = refreshJob?.isActive == true
        if (isJobActive) refreshJob?.cancel()
    }

    /**
     * Maps the player's window index onto the channel's episode list; getOrNull returns null for
     * an index past the list.
     */
    private fun currentEpisode(): PodcastEpisodeInfo? {
        val windowIndex = serviceConnector?.player?.currentWindowIndex ?: return null
        return serviceConnector?.channelInfo?.episodes?.getOrNull(windowIndex)
    }

    private fun openPlayerFragment() {
        // Requires the view's context to be an AppCompatActivity; any other context makes the cast
        // throw.
        val fragmentManager = (context as AppCompatActivity).supportFragmentManager
        val fragment = PlayerFragment(this)
        fragment.show(fragmentManager, fragment.tag)
    }

    /**
     * Keyed by view id only. It is used only for lookups made from this view.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * Entries that are still null are looked up again on each call, so a missing view is retried,
     * while a found view is reused.
     */
    private fun <T : View> View.findCachedView(id: Int): T? {
        if (viewCache[id] == null) {
            viewCache[id] = findViewById(id)
        }

        @Suppress("UNCHECKED_CAST")
        return viewCache[id] as T?
    }
}
