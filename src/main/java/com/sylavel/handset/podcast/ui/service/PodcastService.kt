/*
 * A started and bound service that owns one ExoPlayer and plays the current channel's playlist as
 * one concatenated source, read through a disk cache. It publishes that player through a media
 * session and a playback notification. Clients bind through the binder, then call changeChannel or
 * applyChannel; either one prepares the player, rebuilds the session and refreshes the
 * notification's session token. A player listener drives foreground state: a play request starts
 * the service in the foreground and posts the notification, and a pause drops foreground but keeps
 * the notification. HTTP playback errors set playbackFailed so that the next play request
 * re-prepares; analytics events arrive over EventBus on the main thread.
 */
package com.sylavel.handset.podcast.ui.service

import android.app.Notification
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Util
import com.sylavel.android_analytics.AdobeAnalyticsReporter
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.AnalyticsEventType
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastAnalyticsEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.podcast.channel.PlaybackNotificationAdapter
import app.podcast2.PodcastCacheProvider
import app.podcast2.PodcastUtil

class PodcastService : Service() {
    private val tag = PodcastService::class.java.simpleName
    private val binder = PodcastBinder()
    /**
     * Built on first access, which is the first call to toMediaSource. One factory is then shared
     * by every source of every playlist.
     */
    private val cache by lazy { buildCache() }
    /**
     * Created in onCreate and set to null by releasePlayer; bound clients may read it, but only
     * this class replaces it.
     */
    var player: ExoPlayer? = null
        private set
    private var notificationManager: PlayerNotificationManager? = null
    private var mediaSession: MediaSessionCompat? = null
    private var sessionConnector: MediaSessionConnector? = null
    /**
     * Set only by applyChannel; PlaylistNavigator and the notification adapter read its playlist
     * by window index.
     */
    var channelInfo: ChannelInfo? = null
        private set
    /**
     * The JvmName keeps the Java setter named setIsForeground. The value is true once
     * startForeground has been called from the notification listener, and false after the
     * notification is cancelled.
     */
    @set:JvmName("setIsForeground")
    var isForeground = false
    /**
     * Set when an HTTP data source error stops playback; cleared when the next play request
     * re-prepares the player.
     */
    var playbackFailed = false

    companion object {
        private const val NOTIFICATION_CHANNEL_NAME = "sylavel_podcast_channel"
        private const val MEDIA_SESSION_TAG = "podcast_media_session_tag"
    }

    /**
     * onBind returns this binder, so clients in the same process can call the service directly.
     */
    inner class PodcastBinder : Binder() {
        fun getService(): PodcastService {
            return this@PodcastService
        }
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    /**
     * Upstream reads use a default data source factory with the app name as user agent, and sit
     * behind the shared podcast cache.
     */
    private fun buildCache(): CacheDataSource.Factory {
        val cacheDataSourceFactory = DefaultDataSourceFactory(
            this,
            Util.getUserAgent(this, getString(R.string.app_name))
        )
        return CacheDataSource.Factory().apply {
            setCache(PodcastCacheProvider.getCache(this@PodcastService))
            setUpstreamDataSourceFactory(cacheDataSourceFactory)
            // If the cache fails, reads go straight to upstream instead of failing playback.
            setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        }
    }

    /**
     * Descriptions without a media URI are skipped, so window i is playlist entry i only while no
     * entry is skipped; PlaylistNavigator relies on that mapping. With no channel, the result is
     * an empty concatenation.
     */
    private fun buildPlaylistSource(): MediaSource {
        val sources = arrayListOf<MediaSource>()
        channelInfo?.playList?.map { description ->
            description.toMediaSource()
        }?.forEach { source ->
            source?.let { sources.add(it) }
        }
        return ConcatenatingMediaSource(*sources.toTypedArray())
    }

    /**
     * Returns null when there is no media URI. Otherwise it returns a progressive source read
     * through the cache factory, tagged with the description's media id or the default id.
     */
    private fun MediaDescriptionCompat.toMediaSource(): MediaSource? {
        var mediaSource: MediaSource? = null
        this.mediaUri?.let {
            val mediaItem = MediaItem.fromUri(it)
                .buildUpon()
                .setMediaId(this.mediaId ?: MediaItem.DEFAULT_MEDIA_ID)
                .build()
            mediaSource = ProgressiveMediaSource.Factory(cache).createMediaSource(mediaItem)
        }
        return mediaSource
    }

    /**
     * Only HTTP data source failures pause playback and mark playbackFailed. Other errors are only
     * logged and tracked by the listener.
     */
    private fun handlePlayerError(e: PlaybackException?) {
        if (e?.cause is HttpDataSource.HttpDataSourceException) {
            player?.setPlayWhenReady(false)
            playbackFailed = true
        }
    }

    /**
     * Needs a channel with an episode list; otherwise any existing session is left untouched. The
     * old connector is detached and the old session released before the new one is built, so only
     * one session drives the player.
     */
    private fun setupMediaSession() {
        if (channelInfo == null) {
            return
        }

        if (channelInfo?.episodes == null) {
            return
        }

        sessionConnector?.setPlayer(null)
        mediaSession?.release()

        // Before Lollipop the session is given a media button receiver component; later versions
        // use the two-argument constructor.
        mediaSession = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val mediaButtonEventReceiver = ComponentName(
                baseContext,
                getString(R.string.app_name)
            )

            MediaSessionCompat(
                this,
                MEDIA_SESSION_TAG,
                mediaButtonEventReceiver,
                null
            )
        } else {
            MediaSessionCompat(this, MEDIA_SESSION_TAG)
        }
        // applyChannel checks this active flag to skip reloading the same show.
        mediaSession?.isActive = true

        mediaSession?.setCallback(SessionCallback())

        // A fresh connector is created for each session; the navigator supplies queue items from
        // the playlist and setPlayer binds the current player.
        mediaSession?.let { session ->
            sessionConnector = MediaSessionConnector(session)
            channelInfo?.let {
                val playlistNavigator = PlaylistNavigator(session, this)
                sessionConnector?.setQueueNavigator(playlistNavigator)
                sessionConnector?.setPlayer(player)
            }
        }
    }

    /**
     * Seeking back and forward both step by the skip_increment resource in milliseconds. Repeat is
     * off, so playback ends after the last playlist item.
     */
    private fun initPlayer() {
        val numSkipIntMs = resources.getInteger(R.integer.skip_increment)
        player = ExoPlayer.Builder(this)
            .setSeekBackIncrementMs(numSkipIntMs.toLong())
            .setSeekForwardIncrementMs(numSkipIntMs.toLong())
            .build()

        player?.repeatMode = Player.REPEAT_MODE_OFF

        player?.addListener(object : Player.Listener {
            // Called when either playWhenReady or the playback state changes. While playWhenReady
            // is true, each change into READY or ENDED logs an event for the current window.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playWhenReady) {

                    // retry after a network error stopped playback
                    if (playbackFailed) {
                        // Re-prepares the current media after an HTTP error left the player idle,
                        // so pressing play retries the episode.
                        player?.prepare()
                        playbackFailed = false
                    }

                    // Re-attached on each play request, because onNotificationCancelled and
                    // applyChannel detach the player from the notification.
                    notificationManager?.setPlayer(player)
                    when (playbackState) {
                        Player.STATE_READY -> {
                            PodcastUtil.trackPodcastEvent(
                                "audio.start",
                                channelInfo,
                                player?.currentWindowIndex ?: 0
                            )
                        }

                        Player.STATE_ENDED -> {
                            PodcastUtil.trackPodcastEvent(
                                "audio.end",
                                channelInfo,
                                player?.currentWindowIndex ?: 0
                            )
                        }
                    }
                    // A play request while not in the foreground starts the service through
                    // startForegroundService and builds a new notification. isForeground turns
                    // true only once that notification is posted and startForeground is called.
                    if (!isForeground) {
                        val startDownloadIntent =
                            Intent(this@PodcastService, PodcastService::class.java)

                        Util.startForegroundService(this@PodcastService, startDownloadIntent)
                        startPlaybackNotification()
                    }
                } else {
                    // The notification stays visible so the user can resume. isForeground stays
                    // true, so resuming does not rebuild the notification.
                    stopForeground(false)

                    PodcastUtil.trackPodcastEvent(
                        "audio.pause",
                        channelInfo,
                        player?.currentMediaItemIndex ?: 0
                    )
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Log.e(tag, "Unable to Play due to Exo Player exception", error)
                PodcastUtil.trackPodcastEvent(
                    "audio.error",
                    channelInfo,
                    player?.currentMediaItemIndex ?: 0
                )

                handlePlayerError(error)
            }
        })
    }

    /**
     * Releases in this order: detach the notification, deactivate and release the session, pause
     * and release the player, remove the notification, then stop the service. Runs from both
     * onTaskRemoved and onDestroy, so it can run twice; after the first run the player calls find
     * null.
     */
    private fun releasePlayer() {
        notificationManager?.setPlayer(null)
        mediaSession?.isActive = false
        player?.setPlayWhenReady(false)
        mediaSession?.release()
        sessionConnector?.setPlayer(null)
        player?.release()
        player = null
        stopForeground(true)
        stopSelf()
    }

    /**
     * The player exists before any client binds. Registering with EventBus lets trackEvent receive
     * analytics events until onDestroy.
     */
    override fun onCreate() {
        Log.d(tag, "Started Podcast Service")
        super.onCreate()
        initPlayer()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        Log.d(tag, "Podcast service onDestroy called, releasing the player")
        releasePlayer()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Removing the app's task stops playback and the service instead of leaving it playing.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        releasePlayer()
    }

    /**
     * Returns true only for a non-null channel when none is loaded or hasChannelChanged reports a
     * change. It pauses and deactivates the session first, so applyChannel's same-show check
     * cannot skip the reload. Null input or an unchanged channel returns false and changes
     * nothing.
     */
    fun changeChannel(channelInfo: ChannelInfo?): Boolean {
        return if (channelInfo != null) {
            if (this.channelInfo == null || this.channelInfo!!.hasChannelChanged(channelInfo)) {
                player?.setPlayWhenReady(false)
                mediaSession?.isActive = false
                applyChannel(channelInfo)
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Can be called directly. It skips the reload when the session is active and both the show id
     * and the episode count match, e.g. the same show with 12 episodes before and after. An empty
     * episode list is ignored and the previous channel is kept.
     */
    fun applyChannel(channelInfo: ChannelInfo?) {
        // If there is already a media session, and the
        // new episode list is the same as existing,
        // just skip playback.
        if (mediaSession?.isActive == true) {
            if (channelInfo?.showId == this.channelInfo?.showId) {
                if (channelInfo?.episodes?.size == this.channelInfo?.episodes?.size) {
                    return
                }
            }
        }

        if (channelInfo?.episodes?.size == 0) return

        this.channelInfo = channelInfo

        // Resets both position and state, so playback starts at the first item. The session is
        // rebuilt afterwards, so its new connector binds to the already prepared player.
        player?.prepare(buildPlaylistSource(), true, true)
        setupMediaSession()
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(C.CONTENT_TYPE_SPEECH)
            .setUsage(C.USAGE_MEDIA)
            .build()
        // Marks the audio as speech media and lets the player handle audio focus itself.
        player?.setAudioAttributes(audioAttributes, true)

        mediaSession?.sessionToken?.let {
            notificationManager?.setMediaSessionToken(it)
        }
        // When already in the foreground, the old notification is removed and a new one is built.
        // The adapter is created from channelInfo at build time, so this keeps the notification in
        // step with the new channel.
        if (isForeground) {
            stopForeground(true)

            notificationManager?.setPlayer(null)
            mediaSession?.sessionToken?.let {
                notificationManager?.setMediaSessionToken(it)
            }

            val startDownloadIntent =
                Intent(this@PodcastService, PodcastService::class.java)

            Util.startForegroundService(this, startDownloadIntent)
            startPlaybackNotification()
        }
    }

    /**
     * Runs on the main thread for each posted PodcastAnalyticsEvent. Only EVENT-typed events are
     * forwarded, and the audio.save page is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun trackEvent(event: PodcastAnalyticsEvent) {
        if (event.type === AnalyticsEventType.EVENT && event.pageName != "audio.save") {
            AdobeAnalyticsReporter.getInstance().trackPageFromData(
                event.pageName,
                null,
                null,
                event.keyValueData
            )
        }
    }

    /**
     * Does nothing without a channel. Otherwise it replaces notificationManager with a new one
     * using notification id 1, with no next, previous or stop actions and with a chronometer.
     * Posting promotes the service to the foreground; dismissal pauses playback.
     */
    fun startPlaybackNotification() {
        val pushListener =
            object : PlayerNotificationManager.NotificationListener {
                override fun onNotificationPosted(
                    notificationId: Int,
                    notification: Notification,
                    ongoing: Boolean
                ) {
                    // Calling startForeground here satisfies the start made through
                    // startForegroundService. isForeground then stops the play listener from
                    // starting the service again.
                    startForeground(notificationId, notification)
                    isForeground = true
                }

                // The detached player posts no more notifications until the next play request
                // re-attaches it. Clearing isForeground makes that request rebuild the
                // notification.
                override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
                    player?.setPlayWhenReady(false)
                    notificationManager?.setPlayer(null)
                    isForeground = false
                }
            }

        // The adapter below needs a non-null channel.
        channelInfo ?: return

        notificationManager = PlayerNotificationManager.Builder(
            this, 1, NOTIFICATION_CHANNEL_NAME
        ).setChannelNameResourceId(R.string.playback_channel_name)
            .setMediaDescriptionAdapter(PlaybackNotificationAdapter(this, channelInfo!!))
            .setNotificationListener(pushListener)
            .build()

        notificationManager?.apply {
            setUseNextAction(false)
            setUsePreviousAction(false)
            setUseStopAction(false)
            setUseChronometer(true)

            setPlayer(this@PodcastService.player)
            mediaSession?.sessionToken?.let {
                setMediaSessionToken(it)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
            }

            setSmallIcon(R.drawable.ic_play)
        }
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed. The intent is
     * ignored, since all control comes through the binder.
     */
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        return START_STICKY
    }
}
