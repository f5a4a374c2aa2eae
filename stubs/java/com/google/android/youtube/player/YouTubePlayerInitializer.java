/* Stand-in for the YouTube Android Player API: how a player fragment starts. Without a developer key it fails; with one, it hands over a player (this machine has no YouTube service, so nothing renders). */
package com.google.android.youtube.player;

final class YouTubePlayerInitializer {
    private YouTubePlayerInitializer() {}

    static YouTubePlayer initialize(YouTubePlayer.Provider provider, YouTubePlayer player, String developerKey,
                                    YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(provider, YouTubeInitializationResult.INVALID_APPLICATION_SIGNATURE);
            return player;
        }
        YouTubePlayer started = player == null ? new YouTubePlayer() : player;
        listener.onInitializationSuccess(provider, started, player != null);
        return started;
    }
}
