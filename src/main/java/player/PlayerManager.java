/*
 * Tracks whether a video plays on this device or on a cast receiver and reports each change
 * through the Brightcove event emitter. setRemotePlayback holds the current location in
 * remotePlayback and emits only when it changes.
 */
package player;

import android.content.Context;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.PlaybackLocation;

import java.util.HashMap;
import java.util.Map;

import options.CastPlayerOptions;

/**
 * Switches a video view's playback between this device and the cast receiver for CastComponent:
 * when playback moves to the receiver the local video pauses, and the bus hears where it plays.
 */
public class PlayerManager {
    private final Context context;
    private final EventEmitter eventEmitter;
    private CastPlayerOptions castPlayerOptions;
    private boolean remotePlayback;
    private boolean reconnectEnabled;
    private boolean muted;

    public PlayerManager(Context context, EventEmitter eventEmitter) {
        this.context = context;
        this.eventEmitter = eventEmitter;
    }

    public void setCastPlayerOptions(CastPlayerOptions castPlayerOptions) {
        this.castPlayerOptions = castPlayerOptions;
    }

    public void setRemotePlayback(boolean remote) {
        // Repeating the current location does nothing, so calling setRemotePlayback(true) twice
        // pauses and emits on the first call only.
        if (remote == remotePlayback) {
            return;
        }
        remotePlayback = remote;
        // Only a move to the receiver pauses the local video; moving back emits the location
        // change without a pause or play event.
        if (remote) {
            eventEmitter.emit("pause");
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put("playbackLocation", remote ? PlaybackLocation.REMOTE : PlaybackLocation.LOCAL);
        eventEmitter.emit("playbackLocationChanged", properties);
    }

    public boolean isRemotePlayback() {
        return remotePlayback;
    }

    public void setReconnectEnabled(boolean reconnectEnabled) {
        this.reconnectEnabled = reconnectEnabled;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
