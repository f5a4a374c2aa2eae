/* Stand-in for the DotMetrics analytics SDK (no registry serves it): its video measurement, attached to the player a screen plays with. */
package dotmetrics.analytics;

import app.player.analytics.PlayerAnalytics;

public final class VideoAnalytics {
    private PlayerAnalytics player;

    VideoAnalytics() {}

    public void attach(PlayerAnalytics player) {
        this.player = player;
    }

    public void release() {
        player = null;
    }

    public PlayerAnalytics getAttachedPlayer() {
        return player;
    }
}
