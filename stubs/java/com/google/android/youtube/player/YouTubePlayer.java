/*
 * Stand-in for the YouTube Android Player API (no registry serves it): the player a fragment hands
 * to its listener. No YouTube service runs on this machine, so nothing is shown; the player keeps
 * the video it was given and whether it plays.
 */
package com.google.android.youtube.player;

public final class YouTubePlayer {
    private String videoId;
    private boolean playing;

    YouTubePlayer() {}

    /** Loads the video's thumbnail, ready to play. */
    public void cueVideo(String videoId) {
        this.videoId = videoId;
        playing = false;
    }

    /** Loads the video and plays it. */
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        playing = true;
    }

    public void play() {
        playing = videoId != null;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getVideoId() {
        return videoId;
    }

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }
}
