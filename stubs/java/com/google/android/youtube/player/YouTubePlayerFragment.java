/* Stand-in for the YouTube Android Player API: the player fragment (platform fragments). */
package com.google.android.youtube.player;

import android.app.Fragment;

@SuppressWarnings("deprecation")
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayer player;

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        player = YouTubePlayerInitializer.initialize(this, player, developerKey, listener);
    }
}
