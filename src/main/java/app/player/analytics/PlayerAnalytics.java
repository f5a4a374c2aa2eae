package app.player.analytics;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * The video player as the audience measurement sees it: whether it plays and where it is.
 */
public class PlayerAnalytics {
    private final ExoPlayer player;

    public PlayerAnalytics(ExoPlayer player) {
        this.player = player;
    }

    public boolean isPlaying() {
        // This is the wish to play. It stays true while the player buffers.
        return player.getPlayWhenReady();
    }

    public long getPosition() {
        // The position is in milliseconds.
        return player.getCurrentPosition();
    }
}
