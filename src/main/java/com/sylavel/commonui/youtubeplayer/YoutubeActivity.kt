/*
 * Full-screen activity that plays one YouTube video whose id and API key come from its launching
 * intent. onCreate removes the title, the dimming and the system bars, then gives the key to the
 * player fragment, which calls back into the two listener methods. Success cues the video. A
 * user-recoverable failure shows the library's dialog, and its result in onActivityResult starts
 * initialization again with the same key.
 */
package com.sylavel.commonui.youtubeplayer

import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.sylavel.commonui.R
import commonui.hideSystemBars

class YoutubeActivity : AppCompatActivity(), YouTubePlayer.OnInitializedListener {

    private var videoId: String? = null
    private var apiKey: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.hideSystemBars()
        setContentView(R.layout.youtube_activity)

        // Both extras stay null when absent; they are kept in fields because the callbacks and a
        // retried initialization read them later.
        videoId = intent.getStringExtra("youtube_video")
        apiKey = intent.getStringExtra("youtube_api_key")

        (supportFragmentManager.findFragmentById(R.id.youtube_fragment) as? YouTubePlayerSupportFragment)?.initialize(
            apiKey,
            this
        )
    }

    /**
     * Looks the player up through the support fragment manager, as onCreate does; a missing or
     * differently typed fragment gives null.
     */
    private fun getYouTubePlayer() =
        supportFragmentManager.findFragmentById(R.id.youtube_fragment) as? YouTubePlayerSupportFragment


    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider,
        errorReason: YouTubeInitializationResult
    ) {
        // Recoverable errors open a dialog tagged with RECOVERY_DIALOG_REQUEST, so its outcome
        // comes back through onActivityResult; other errors only show a long toast with the
        // reason's text put into the error string.
        if (errorReason.isUserRecoverableError) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show()
        } else {
            val error = String.format(getString(R.string.error_player), errorReason.toString())
            Toast.makeText(this, error, Toast.LENGTH_LONG).show()
        }
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider,
        player: YouTubePlayer,
        wasRestored: Boolean
    ) {
        // A restored player already holds its video, so the id is cued, without autoplay, only on
        // a fresh start.
        if (!wasRestored) {
            player.cueVideo(videoId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result code is not checked: any return from the recovery dialog retries
        // initialization.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            getYouTubePlayer()?.initialize(apiKey, this)
        }
    }

    companion object {
        private const val RECOVERY_DIALOG_REQUEST = 1
    }

}
