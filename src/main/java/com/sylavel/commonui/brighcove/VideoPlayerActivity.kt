/*
 * Screen that hosts a NewsVideoView as the Brightcove base view and configures it from intent
 * extras. onCreate assigns the embedded view and loads the requested video. It then sets up the
 * toolbar and registers handlers that match the action bar to the media controls and attach
 * ExoPlayer analytics. Analytics are released on destroy, and the home button finishes the
 * activity.
 */
package com.sylavel.commonui.brighcove

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.event.EventType
import cast.session.CastComponent
import commonui.hideSystemBars
import app.player.analytics.PlayerAnalytics
import dotmetrics.analytics.DotmetricsProvider
import ui.binding.ActivityVideoPlayerBinding
import ui.binding.CastingMiniPlayerItemBinding

class VideoPlayerActivity : BaseVideoPlayerActivity() {
    private lateinit var binding: ActivityVideoPlayerBinding
    /**
     * May be null; every use goes through a safe call.
     */
    private val analytics = DotmetricsProvider.getVideoAnalytics()

    private fun registerExoPlayerListener() {
        try {
            baseVideoView.eventEmitter?.on(EventType.DID_SET_VIDEO) {
                val videoDisplay = baseVideoView.videoDisplay
                // Analytics attach only when the display is ExoPlayer-based, and DID_SET_VIDEO
                // fires for each video set, so attach runs again for each loaded video.
                if (videoDisplay is ExoPlayerVideoDisplayComponent) {
                    val exoPlayer = videoDisplay.exoPlayer
                    analytics?.attach(PlayerAnalytics(exoPlayer))
                }
            }
        } catch (e: Exception) {
            Log.e("Error", "Failed to get ExoPlayer instance", e)
        }
    }

    private fun registerControlsListeners() {
        baseVideoView.eventEmitter.on(EventType.DID_SHOW_MEDIA_CONTROLS) {
            supportActionBar?.show()
        }
        baseVideoView.eventEmitter.on(EventType.DID_HIDE_MEDIA_CONTROLS) {
            supportActionBar?.hide()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityVideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Assigned before super.onCreate, so the picture-in-picture registration and pause
        // handling in BaseVideoPlayerActivity act on this embedded view.
        baseVideoView = binding.newsVideoView.videoView

        super.onCreate(savedInstanceState)

        val castingMiniPlayerBinding = CastingMiniPlayerItemBinding.inflate(layoutInflater)
        binding.castMiniPlayerContainer.addView(castingMiniPlayerBinding.root)

        // Without VIDEO_ID nothing is loaded here, and the view keeps whatever its XML attributes
        // loaded.
        intent.getStringExtra("VIDEO_ID")?.let { videoId ->
            (intent.getSerializableExtra("ENVIRONMENT") as? Environment)?.let {
                // Set before setVideoId because the environment is read only when a load starts; a
                // missing extra or one of the wrong type leaves the current environment.
                binding.newsVideoView.setEnvironment(it)
            }
            binding.newsVideoView.adUrl = intent.getStringExtra("AD_URL")
            binding.newsVideoView.setVideoId(videoId)
        }

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(intent.getStringExtra("VIDEO_TITLE"))

        registerControlsListeners()
        registerExoPlayerListener()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        CastComponent.addMediaRouteMenuItem(this, menu)
        // Returning true displays the menu with its cast item.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        analytics?.release()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPictureInPictureModeChanged(inPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(inPictureInPictureMode, newConfig)
        if (inPictureInPictureMode) {
            // Entering picture-in-picture hides the action bar; leaving does not show it again
            // until the controls reappear.
            supportActionBar?.hide()
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeated on every resume, not only at creation.
        window.hideSystemBars()
    }

    companion object
}
