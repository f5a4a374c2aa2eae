package player;

import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.view.BaseVideoView;

/**
 * Mutes or unmutes a video view's player (its volume to 0 or back to full).
 */
public final class VideoAudioUtils {
    private VideoAudioUtils() {
    }

    public static void setMuted(BaseVideoView videoView, boolean muted) {
        // Other kinds of video display are left as they are.
        if (videoView.getVideoDisplay() instanceof ExoPlayerVideoDisplayComponent) {
            ((ExoPlayerVideoDisplayComponent) videoView.getVideoDisplay()).getExoPlayer().setVolume(muted ? 0f : 1f);
        }
    }
}
