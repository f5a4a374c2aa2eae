/* Stand-in for the YouTube Android Player API: the player fragment (AndroidX). */
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayer player;

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        player = YouTubePlayerInitializer.initialize(this, player, developerKey, listener);
    }
}
