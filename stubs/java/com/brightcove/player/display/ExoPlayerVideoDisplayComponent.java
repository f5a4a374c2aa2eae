/*
 * Stand-in for the Brightcove player SDK's ExoPlayer display: no video is rendered. Playing hands
 * the video's URL to an ExoPlayer (not prepared: nothing is decoded) and runs a clock that
 * reports "didPlay", then "progress" every 250 ms (playheadPosition, duration in ms) and
 * "completed" at the video's duration; pausing reports "didPause".
 */
package com.brightcove.player.display;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Video;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import java.util.HashMap;
import java.util.Map;

public class ExoPlayerVideoDisplayComponent extends VideoDisplayComponent {
    private static final long TICK_MS = 250;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExoPlayer exoPlayer;
    private Video video;
    private long position;
    private long startedAt = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = getPlayheadPosition();
            int duration = video.getDuration();
            if (duration > 0 && now >= duration) {
                position = duration;
                startedAt = -1;
                emitPosition("progress");
                eventEmitter.emit("completed", videoProperties());
                return;
            }
            emitPosition("progress");
            handler.postDelayed(this, TICK_MS);
        }
    };

    public ExoPlayerVideoDisplayComponent(Context context, EventEmitter eventEmitter) {
        super(eventEmitter);
        this.context = context;
    }

    public ExoPlayer getExoPlayer() {
        if (exoPlayer == null) {
            exoPlayer = new ExoPlayer.Builder(context).build();
        }
        return exoPlayer;
    }

    public void setVideo(Video video) {
        this.video = video;
        position = 0;
        startedAt = -1;
        getExoPlayer().setMediaItem(MediaItem.fromUri(video.getSourceUrl()));
    }

    public void play() {
        if (video == null || startedAt >= 0) {
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
        getExoPlayer().setPlayWhenReady(true);
        eventEmitter.emit("didPlay", videoProperties());
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (startedAt < 0) {
            return;
        }
        position = getPlayheadPosition();
        startedAt = -1;
        handler.removeCallbacks(tick);
        getExoPlayer().setPlayWhenReady(false);
        eventEmitter.emit("didPause", videoProperties());
    }

    public boolean isPlaying() {
        return startedAt >= 0;
    }

    public long getPlayheadPosition() {
        // In this stub the playhead is wall-clock time since play, added to the saved position, so
        // it advances with nothing decoded. The SDK takes its position from the ExoPlayer playing
        // the media.
        return startedAt < 0 ? position : position + SystemClock.elapsedRealtime() - startedAt;
    }

    public void release() {
        handler.removeCallbacks(tick);
        startedAt = -1;
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    private void emitPosition(String type) {
        Map<String, Object> properties = videoProperties();
        properties.put("playheadPosition", (int) getPlayheadPosition());
        properties.put("duration", video.getDuration());
        eventEmitter.emit(type, properties);
    }

    private Map<String, Object> videoProperties() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("video", video);
        return properties;
    }
}
