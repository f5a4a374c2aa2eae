/*
 * Connects a Brightcove player activity to the picture-in-picture manager. The activity and its
 * baseVideoView are registered on each resume and unregistered on destroy. Pausing during playback
 * asks for picture-in-picture. Mode changes and leave hints are passed on to the manager.
 */
package com.sylavel.commonui.brighcove

import android.content.res.Configuration
import com.brightcove.player.appcompat.BrightcovePlayerActivity
import com.brightcove.player.pictureinpicture.PictureInPictureManager

open class BaseVideoPlayerActivity : BrightcovePlayerActivity() {
    private val pictureInPictureListeners: MutableList<(Boolean) -> Unit> = mutableListOf()

    override fun onDestroy() {
        super.onDestroy()
        PictureInPictureManager.getInstance().unregisterActivity(this)
    }

    override fun onPause() {
        super.onPause()
        // Only a video that is playing triggers picture-in-picture on pause; a paused or stopped
        // player is left alone.
        if (baseVideoView.isPlaying) PictureInPictureManager.getInstance().enterPictureInPictureMode()
    }

    override fun onPictureInPictureModeChanged(inPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(inPictureInPictureMode, newConfig)
        PictureInPictureManager.getInstance()
                .onPictureInPictureModeChanged(inPictureInPictureMode, newConfig)
        pictureInPictureListeners.forEach { listener -> listener(inPictureInPictureMode) }
        // After the manager and listeners are notified, entering picture-in-picture restarts
        // playback; leaving it changes nothing here.
        if (inPictureInPictureMode) baseVideoView.start()
    }

    override fun onResume() {
        super.onResume()
        PictureInPictureManager.getInstance().registerActivity(this, baseVideoView)
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        PictureInPictureManager.getInstance().onUserLeaveHint()
    }
}
