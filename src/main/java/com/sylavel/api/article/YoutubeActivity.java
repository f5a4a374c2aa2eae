/*
 * Hosts a YouTube player fragment for the video id and API key taken from the intent. onCreate
 * starts initialization with this activity as the listener. On success a fresh player receives the
 * id. A user-recoverable failure shows a dialog whose result retries initialization, and any other
 * failure shows a toast.
 */
package com.sylavel.api.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class YoutubeActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {
    private String videoId;
    private String apiKey;

    /**
     * Returns the player fragment from the layout; the cast assumes it is a
     * YouTubePlayerSupportFragment.
     */
    protected YouTubePlayer.Provider getYoutubeFragment() {
        return (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A player restored from saved state is left as it is; only a fresh one receives the
        // intent's video id.
        if (!wasRestored) {
            player.a(this.videoId);
        }

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            // Request code 1 is the value onActivityResult checks before it retries
            // initialization.
            errorReason.getErrorDialog(this, 1).show();
        } else {
            String errorFormat = this.getString(R.string.error_player);
            // The error_player string must hold one format slot, which is filled with the failure
            // reason's text.
            Toast.makeText(this, String.format(errorFormat, errorReason.toString()), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // This looks up the support fragment manager, as onCreate does when it finds the player,
            // so the two lookups must agree on where the fragment lives.
            this.getYoutubeFragment().initialize(apiKey, this);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this request and the flag
        // change come first.
        this.supportRequestWindowFeature(1);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_activity);
        this.videoId = getIntent().getStringExtra("youtube_video");
        this.apiKey = getIntent().getStringExtra("youtube_api_key");
        ((YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_fragment)).
                initialize(apiKey, this);
    }
}
