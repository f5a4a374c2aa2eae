/*
 * Stand-in for the Brightcove player SDK's AppCompat player activity: the subclass sets
 * baseVideoView before super.onCreate; the activity's lifecycle goes to the view's event bus
 * ("activityCreated", "activityResumed", "activityPaused", "activityDestroyed"), pausing pauses
 * the video and destroying releases the player.
 */
package com.brightcove.player.appcompat;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brightcove.player.view.BaseVideoView;

public class BrightcovePlayerActivity extends AppCompatActivity {
    protected BaseVideoView baseVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (baseVideoView == null) {
            throw new IllegalStateException("baseVideoView must be set before onCreate");
        }
        baseVideoView.getEventEmitter().emit("activityCreated");
    }

    @Override
    protected void onResume() {
        super.onResume();
        baseVideoView.getEventEmitter().emit("activityResumed");
    }

    @Override
    protected void onPause() {
        super.onPause();
        baseVideoView.pause();
        baseVideoView.getEventEmitter().emit("activityPaused");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        baseVideoView.getEventEmitter().emit("activityDestroyed");
        baseVideoView.release();
    }
}
