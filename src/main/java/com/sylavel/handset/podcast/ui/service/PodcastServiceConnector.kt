/*
 * Binds an Android PodcastService while a lifecycle is between start and stop, and exposes that
 * service's ExoPlayer and channel to callers. connectService requests the binding.
 * onServiceConnected then stores the service, registers this object as a player listener and tells
 * every listener the service is ready. disconnectService detaches the player listener and unbinds.
 * Player callbacks are turned into PlayerState values and media-item index changes and fanned out
 * through a ListenerBroadcaster. The play methods act only while bound: they swap the service's
 * channel and seek to the chosen episode, resuming from the current position when the same episode
 * is picked again.
 */
package com.sylavel.handset.podcast.ui.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.EpisodeKey
import app.podcast2.PlayerState
import app.podcast2.PodcastUtil
import java.util.ArrayList

class PodcastServiceConnector(
    private val context: Context?,
    serviceListener: PodcastServiceListener
) : LifecycleObserver, Player.Listener {

    /**
     * Stays null until onServiceConnected runs, so every getter that reads through it returns null
     * before then.
     */
    private var service: PodcastService? = null
    /**
     * Set as soon as binding is requested and again on connection, cleared on stop or
     * disconnection; it gates pausePlayback and the play methods.
     */
    private var bound: Boolean = false
    private var serviceIntent: Intent? = null
    /**
     * Index last reported to listeners; set to -1 after a channel change so the next discontinuity
     * is reported even if the new channel lands on the same index.
     */
    private var lastMediaItemIndex: Int? = null
    private val listeners = ListenerBroadcaster()

    init {
        listeners.addListener(serviceListener)
    }

    fun addListener(listener: PodcastServiceListener?) {
        listener?.let { listeners.addListener(listener) }
    }

    val channelInfo: ChannelInfo?
        get() = service?.channelInfo

    /**
     * With no player both values are null, which toPlayerState maps to PAUSED.
     */
    private fun getCurrentPlayerState(): PlayerState {
        var playWhenReady = player?.playWhenReady
        var playbackState = player?.playbackState
        return toPlayerState(playWhenReady, playbackState)
    }

    // True when the id is missing, nothing is current, or it differs from the current episode
    private fun isDifferentMediaId(mediaId: String?): Boolean {
        // Example: current episode "e1" and mediaId "e1" gives false, so callers keep the playback
        // position; "e2" or null gives true and they restart at 0.
        return mediaId == null || getCurrentEpisodeId()?.let { it != mediaId } ?: true
    }

    /**
     * The id comes from the EpisodeKey encoded in the media item's mediaId. Failing that, it is
     * looked up by the player's index, except for the downloads channel, which yields null.
     */
    fun getCurrentEpisodeId(): String? {
        val currentMediaItem = service?.player?.currentMediaItem
        val encoded = currentMediaItem?.mediaId
        val episodeId = if (encoded != null) {
            val key = EpisodeKey.fromString(encoded as String)
            key?.episodeId
        } else if (!PodcastUtil.isDownloadsChannel(service?.channelInfo)) {
            // Without a tagged media item, look the episode up by the player's current index
            service?.channelInfo
                ?.findEpisodeByEpisodeIndex(service?.player?.currentMediaItemIndex)
                ?.mediaId
        } else {
            null
        }
        return episodeId
    }

    fun getCurrentEpisodeKey(): EpisodeKey? {
        val currentMediaItem = service?.player?.currentMediaItem
        val encoded = currentMediaItem?.mediaId
        return if (encoded != null) EpisodeKey.fromString(encoded as String) else null
    }

    /**
     * Returns the current episode only while the player is buffering or playing, otherwise null.
     */
    fun getPlayingEpisodeId(): String? {
        val episodeId = getCurrentEpisodeId() ?: return null

        return when (getCurrentPlayerState()) {
            PlayerState.BUFFERING, PlayerState.PLAYING -> episodeId
            else -> null
        }
    }

    val player: ExoPlayer?
        get() = service?.player

    fun pausePlayback() {
        if (bound) {
            player?.playWhenReady = false
        }
    }

    /**
     * For the same show, it targets the episode at the player's current window and returns early
     * if that one is already playing. For a different show, or when no id is found, it falls back
     * to the episode at index 0.
     */
    fun playChannel(channelInfo: ChannelInfo?) {
        val isSameChannel = service?.channelInfo?.isSameChannelId(channelInfo?.showId) ?: false
        val mediaId = if (isSameChannel) {
            val item =
                channelInfo?.findEpisodeByEpisodeIndex(service?.player?.currentWindowIndex)
            if (item?.isPlaying == true) return
            item?.mediaId
        } else {
            null
        }

        playEpisode(channelInfo, mediaId ?: channelInfo?.findEpisodeByEpisodeIndex(0)?.mediaId)
    }

    fun playEpisode(channelInfo: ChannelInfo?, mediaId: String?) {
        if (!bound) return
        // Re-selecting the episode already loaded resumes from its contentPosition instead of
        // restarting.
        val position = if (isDifferentMediaId(mediaId)) {
            0L
        } else {
            service?.player?.contentPosition ?: 0L
        }

        // A true result means the channel was replaced, so the stored index is reset to force the
        // next index notification.
        if (service?.changeChannel(channelInfo) == true) {
            lastMediaItemIndex = -1
        }

        // If the id is null or not found in the channel, playback is paused instead of seeking.
        mediaId?.let { channelInfo?.findEpisodeIndexByEpisodeId(it) }?.let {
            player?.seekTo(it, position)
            player?.playWhenReady = true
        } ?: run {
            player?.playWhenReady = false
        }
    }

    fun playEpisodeAt(channelInfo: ChannelInfo?, index: Int?) {
        if (!bound) return
        val mediaId = channelInfo?.findEpisodeByEpisodeIndex(index)?.mediaId
        val position = if (isDifferentMediaId(mediaId)) {
            0L
        } else {
            service?.player?.contentPosition ?: 0L
        }

        if (service?.changeChannel(channelInfo) == true) {
            lastMediaItemIndex = -1
        }

        // A null index pauses playback and passes null on to the channel's currently-playing
        // update.
        if (index != null) {
            player?.seekTo(index, position)
            player?.playWhenReady = true
        } else {
            player?.playWhenReady = false
            service?.channelInfo
                ?.updateCurrentlyPlayingEpisodeByIndex(index)
        }
    }

    /**
     * Examples: (true, STATE_READY) gives PLAYING, (true, STATE_BUFFERING) gives BUFFERING, (true,
     * STATE_IDLE or STATE_ENDED) gives STOPPED, and false or null playWhenReady gives PAUSED.
     */
    fun toPlayerState(playWhenReady: Boolean?, playbackState: Int?): PlayerState {
        return when {
            playWhenReady == true && playbackState == Player.STATE_READY -> PlayerState.PLAYING
            playWhenReady == true -> {
                when (playbackState) {
                    Player.STATE_BUFFERING -> PlayerState.BUFFERING
                    else -> PlayerState.STOPPED
                }
            }
            else -> PlayerState.PAUSED
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun connectService() {
        val intent = Intent(context, PodcastService::class.java)
        serviceIntent = intent
        context?.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        bound = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun disconnectService() {
        // Detaches this object from the player before unbinding so that no player callbacks arrive
        // after stop.
        player?.removeListener(this)
        context?.unbindService(serviceConnection)
        bound = false
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        listeners.updatePlayerState(PlayerState.ERROR)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        listeners.updatePlayerState(toPlayerState(playWhenReady, playbackState))
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        // Listeners hear only of media-item changes; a seek within the same item produces no
        // notification.
        if (lastMediaItemIndex != service?.player?.currentMediaItemIndex) {
            val currentIndex = service?.player?.currentMediaItemIndex
            listeners.notifyMediaItemIndexChanged(currentIndex, reason)
            lastMediaItemIndex = currentIndex
        }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(
            componentName: ComponentName,
            iBinder: IBinder
        ) {
            // The cast requires the binder returned by PodcastService; any other IBinder throws
            // ClassCastException.
            val binder = iBinder as PodcastService.PodcastBinder
            service = binder.getService()
            bound = true
            service?.player?.addListener(this@PodcastServiceConnector)

            // Listeners are told last, after the service and player listener are in place, so they
            // can use player and channelInfo immediately.
            listeners.onServiceReady()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // Only the flag is cleared; the service reference is kept.
            bound = false
        }
    }

    interface PodcastServiceListener {
        fun updatePlayerState(playerState: PlayerState)
        fun notifyMediaItemIndexChanged(mediaItemIndex: Int?, reason: Int)
        fun onServiceReady()
    }

    /**
     * Forwards each callback to every registered listener in the order they were added, skipping
     * null entries.
     */
    class ListenerBroadcaster : PodcastServiceListener {
        private val playbackListeners = ArrayList<PodcastServiceListener?>()

        override fun updatePlayerState(playerState: PlayerState) {
            playbackListeners.forEach { it?.updatePlayerState(playerState) }
        }

        fun addListener(listener: PodcastServiceListener?) {
            // Duplicates, compared with equals, are ignored, so a listener registered twice is
            // called once per event.
            if (!playbackListeners.contains(listener)) {
                playbackListeners.add(listener)
            }
        }

        override fun notifyMediaItemIndexChanged(mediaItemIndex: Int?, reason: Int) {
            playbackListeners.forEach { it?.notifyMediaItemIndexChanged(mediaItemIndex, reason) }
        }

        override fun onServiceReady() {
            playbackListeners.forEach { it?.onServiceReady() }
        }
    }
}
