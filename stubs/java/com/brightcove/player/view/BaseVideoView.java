/*
 * Stand-in for the Brightcove player SDK's video view (no registry serves it): a FrameLayout with
 * its event bus, its display and its list of videos. Adding the first video makes it current
 * ("didSetVideo"); start() ("play" on the bus) plays it unless a plugin (the preroll) holds playback; "pause" pauses it.
 */
package com.brightcove.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.display.VideoDisplayComponent;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.model.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseVideoView extends FrameLayout {
    private final EventEmitter eventEmitter = new EventEmitter();
    private final ExoPlayerVideoDisplayComponent videoDisplay;
    private final List<Video> videos = new ArrayList<>();
    private BrightcoveMediaController mediaController;
    private boolean held;
    private boolean playRequested;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoDisplay = new ExoPlayerVideoDisplayComponent(context, eventEmitter);
        eventEmitter.on("play", event -> {
            playRequested = true;
            if (!held) {
                videoDisplay.play();
            }
        });
        eventEmitter.on("pause", event -> {
            playRequested = false;
            videoDisplay.pause();
        });
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public VideoDisplayComponent getVideoDisplay() {
        return videoDisplay;
    }

    public void setMediaController(BrightcoveMediaController controller) {
        this.mediaController = controller;
    }

    /** An Android MediaController, or null for no controls (the stand-in draws none either way). */
    public void setMediaController(android.widget.MediaController controller) {
        this.mediaController = null;
    }

    public BrightcoveMediaController getBrightcoveMediaController() {
        return mediaController;
    }

    public void add(Video video) {
        videos.add(video);
        if (videos.size() == 1) {
            videoDisplay.setVideo(video);
            Map<String, Object> properties = new HashMap<>();
            properties.put("video", video);
            eventEmitter.emit("didSetVideo", properties);
        }
    }

    /** Drops the videos; the next one added becomes current. */
    public void clear() {
        pause();
        videos.clear();
    }

    public List<Video> getList() {
        return new ArrayList<>(videos);
    }

    public void start() {
        eventEmitter.emit("play");
    }

    public void pause() {
        eventEmitter.emit("pause");
    }

    public boolean isPlaying() {
        return videoDisplay.isPlaying();
    }

    /** A plugin (the preroll) keeps the video from starting until it releases playback. */
    public void holdPlayback() {
        held = true;
    }

    public void releasePlayback() {
        held = false;
        if (playRequested) {
            videoDisplay.play();
        }
    }

    public void release() {
        videoDisplay.release();
    }
}
