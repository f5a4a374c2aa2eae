/*
 * Bridges the player's event emitter and a Google Cast CastPlayer. Player events for metadata,
 * media info, queue items and lifecycle become loads or queue changes on the cast side. Cast
 * session changes become emitted events and local or remote switches on the PlayerManager. The
 * castSession field is shared state: startCastSession sets it, endCastSession clears it, and
 * loadMediaAt and the destroy listener act only while it is connected. Remote playback is handed
 * to the PlayerManager only after "controlBarCreated" has fired, which the controlBarCreated flag
 * tracks. Instances come from Builder, which feeds the private constructor.
 */
package cast.session;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.brightcove.cast.R;
import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Default;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.model.PlaybackLocation;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.cast.DefaultMediaItemConverter;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.android.exoplayer2.ext.cast.MediaItemConverter;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.gms.common.images.WebImage;

import options.CastPlayerOptions;

import player.PlayerManager;

/**
 * Provides cast capabilities to the player.
 * <p>
 * This component acts as glue between the player's event system and the Google Cast
 * framework.
 */
@ListensFor(events = {
        "activityPaused",
        "activityResumed",
        "fragmentPaused",
        "fragmentResumed",
        "activityDestroyed",
        "fragmentDestroyed",
        "setMediaMetadata",
        "destroyCast",
        "setMediaInfo",
        "addMediaInfo",
        "setMediaQueueItem",
        "addMediaQueueItem",
        "controlBarCreated"
})
@Emits(events = { "registerPlugin", "didPlay", "didPause", "castSessionStarted", "castSessionEnded" })
public class CastComponent extends AbstractComponent {

    // Log tag used by the lifecycle and destroy listeners below.
    private static final String TAG = "e";
    // Set by a one-shot listener registered in the constructor; setPlaybackLocation reads it to
    // decide whether remote playback can be switched on now or must wait for the event.
    private boolean controlBarCreated;

    /**
     * Listener for cast session availability.
     */
    private SessionAvailabilityListener remotePlayerListener =
            new SessionAvailabilityListener() {

                // Runs when CastPlayer reports a session available. It first refreshes castSession
                // and emits "castSessionStarted", then requests remote playback, which may be
                // deferred until the control bar exists.
                @Override
                public void onCastSessionAvailable() {
                    startCastSession();
                    setPlaybackLocation(PlaybackLocation.REMOTE);
                }

                @Override
                public void onCastSessionUnavailable() {
                    // Tears the session down and returns playback to local; see endCastSession.
                    endCastSession();
                }
            };

    // Only onSessionEnding has a body, which logs the cast player's content position. It is
    // registered in startCastSession and removed in endCastSession and on activity or fragment
    // destruction.
    private CastSessionCallbacks sessionCallbacks = new CastSessionCallbacks() {
        @Override
        public void onSessionEnding(Session session) {
            String POSITION = "ContentPosition:" + castPlayer.getContentPosition();
            Log.w("MEDIAINFO", POSITION);
        }
    };

    /**
     * Emits play and pause events for the cast player.
     */
    private Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // A true playWhenReady maps to "didPlay" and false to "didPause"; both carry the same
            // playback-location map.
            if (playWhenReady) {
                eventEmitter.emit("didPlay", buildPlaybackLocationMap());
            } else {
                eventEmitter.emit("didPause", buildPlaybackLocationMap());
            }
        }

    };

    // Never null after construction, because a null argument is replaced by a new PlayerManager.
    private final PlayerManager playerManager;
    private final CastPlayer castPlayer;
    private Context context;
    // Holds the current session or null; startCastSession reassigns it and endCastSession sets it
    // to null.
    private CastSession castSession;
    // Passed as the autoplay flag to RemoteMediaClient.load in loadMediaAt.
    private boolean startAutoplay;

    // Inflates the cast menu into the given menu and wires its media route item as a cast button,
    // returning that item to the caller.
    public static MenuItem addMediaRouteMenuItem(Activity activity, Menu menu) {
        activity.getMenuInflater().inflate(R.menu.cast_menu, menu);
        Context context = activity.getApplicationContext();
        return CastButtonFactory.setUpMediaRouteButton(context, menu, R.id.media_route_menu_item);
    }

    private CastComponent(EventEmitter eventEmitter, Context context,
                          final PlayerManager playerManager,
                          final CastPlayerOptions castPlayerOptions,
                          boolean reconnectingEnabled,
                          boolean muted,
                          boolean autoPlay) {
        super(eventEmitter, CastComponent.class);


        // Keeps the application context, so the component does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
        this.startAutoplay = autoPlay;

        if (playerManager == null) {
            this.playerManager = new PlayerManager(this.context, eventEmitter);
        } else {
            this.playerManager = playerManager;
        }

        // The options, reconnect and mute settings all go to playerManager, so it must be assigned
        // before these calls.
        this.playerManager.setCastPlayerOptions(castPlayerOptions);

        setReconnectEnabled(reconnectingEnabled);
        setMuted(muted);

        CastContext castContext = CastContext.getSharedInstance(this.context);
        castSession = castContext.getSessionManager().getCurrentCastSession(); // null when no cast session is active
        // Created after the current session is read but before the listeners and the reattach
        // below, which all use it.
        castPlayer = new CastPlayer(castContext);

        addListener("setMediaMetadata", new MediaMetadataListener());
        addListener("destroyCast", new DestroyCastListener());
        // One listener instance handles both the activity and the fragment variant of each
        // lifecycle event.
        ActivityPausedListener activityPausedListener = new ActivityPausedListener();
        addListener("activityPaused", activityPausedListener);
        addListener("fragmentPaused", activityPausedListener);
        ActivityResumedListener activityResumedListener = new ActivityResumedListener();
        addListener("activityResumed", activityResumedListener);
        addListener("fragmentResumed", activityResumedListener);
        ActivityDestroyedListener activityDestroyedListener = new ActivityDestroyedListener();
        addListener("activityDestroyed", activityDestroyedListener);
        addListener("fragmentDestroyed", activityDestroyedListener);
        // A single MediaQueueListener serves all four queue events and dispatches on the event
        // type.
        MediaQueueListener queueListener = new MediaQueueListener();
        addListener("setMediaInfo", queueListener);
        addListener("setMediaQueueItem", queueListener);
        addListener("addMediaInfo", queueListener);
        addListener("addMediaQueueItem", queueListener);

        // Once this fires, later REMOTE requests in setPlaybackLocation take effect at once
        // instead of waiting for the event.
        eventEmitter.once("controlBarCreated", new EventListener() {
            @Override
            public void processEvent(Event event) {
                controlBarCreated = true;
            }
        });

        // if we are already connected to a cast device, attach to the existing session.
        if (castSession != null && castSession.isConnected()) {
            startCastSession();
            // re-attach to the session's RemoteMediaClient
            restoreRemoteMediaClient();
            setPlaybackLocation(PlaybackLocation.REMOTE);
        }

        // From here on, session availability changes and play or pause changes on the cast player
        // drive the callbacks above.
        castPlayer.setSessionAvailabilityListener(remotePlayerListener);
        castPlayer.addListener(playerListener);

        // Announces this component to the player as the "cast" plugin.
        Map<String, Object> properties = new HashMap<>();
        properties.put("pluginName", "cast");
        eventEmitter.emit("registerPlugin", properties);
    }

    // Converts one queue item into a single-element MediaItem list with DefaultMediaItemConverter;
    // the list is an anonymous ArrayList subclass filled in its initializer.
    private List<MediaItem> toMediaItemList(MediaQueueItem mediaQueueItem) {
        MediaItemConverter mediaItemConverter = new DefaultMediaItemConverter();
        return new ArrayList<MediaItem>() {
            {
                add(mediaItemConverter.toMediaItem(mediaQueueItem));
            }
        };
    }

    // Converts each queue item in order; an empty input gives an empty list.
    private List<MediaItem> toMediaItems(ArrayList<MediaQueueItem> list) {
        MediaItemConverter mediaItemConverter = new DefaultMediaItemConverter();
        List<MediaItem> mediaItems = new ArrayList<>();
        for (MediaQueueItem mediaQueueItem : list) {
            mediaItems.add(mediaItemConverter.toMediaItem(mediaQueueItem));
        }
        return mediaItems;
    }

    // Internal Methods

    /**
     * Tells playerManager where playback is happening.
     * <p>
     * This method is called when a session state change occurs so that
     * the component can either switch from remote to local playback or from
     * local to remote, depending on what's happening.
     * <p>
     * For remote playback this method waits until the control bar has been
     * created before proceeding.
     *
     * @param location one of {@link PlaybackLocation#REMOTE} or {@link PlaybackLocation#LOCAL}
     */
    private void setPlaybackLocation(PlaybackLocation location) {
        // Example: a REMOTE request before "controlBarCreated" changes nothing now, and
        // OnControlBarCreated enables remote playback when the event arrives. Once the flag is
        // true, the switch is immediate. LOCAL is never deferred.
        if (location == PlaybackLocation.REMOTE) {

            if (controlBarCreated) {
                playerManager.setRemotePlayback(true);
            } else {
                // Each deferred REMOTE request registers its own one-shot listener. Repeated
                // requests before the control bar exists therefore each call
                // setRemotePlayback(true) when the event fires.
                eventEmitter.once("controlBarCreated", new OnControlBarCreated());
            }

        } else {
            playerManager.setRemotePlayback(false);
        }
    }

    // Builds the property map for "didPlay" and "didPause"; the location value is always REMOTE.
    private Map<String, Object> buildPlaybackLocationMap() {
        Map<String, Object> playbackLocationMap = new HashMap<>();
        playbackLocationMap.put("playbackLocation", PlaybackLocation.REMOTE);
        return playbackLocationMap;
    }

    // One-shot listener that performs the deferred switch to remote playback.
    private class OnControlBarCreated implements EventListener {

        @Override
        public void processEvent(Event event) {
            playerManager.setRemotePlayback(true);
        }
    }

    // Re-reads the current session from the shared CastContext rather than keeping the
    // constructor's value. It then emits "castSessionStarted" with the CastPlayer under
    // "castPlayer" and registers sessionCallbacks.
    private void startCastSession() {

        CastContext castContext = CastContext.getSharedInstance(context);

        castSession = castContext.getSessionManager().getCurrentCastSession();

        Map<String, Object> properties = Collections.<String, Object>singletonMap("castPlayer", castPlayer);
        eventEmitter.emit("castSessionStarted", properties);

        castContext.getSessionManager().addSessionManagerListener(sessionCallbacks);

    }

    // Logs the last content position, emits "castSessionEnded", switches to local playback and
    // clears castSession, so loadMediaAt does nothing until a new session starts. Finally it
    // unregisters sessionCallbacks.
    private void endCastSession() {
        final String UNAVAILABLE = "ContentPosition SessionUnavailable:" + castPlayer.getContentPosition();
        Log.w("MEDIAINFO", UNAVAILABLE);
        eventEmitter.emit("castSessionEnded");
        setPlaybackLocation(PlaybackLocation.LOCAL);
        castSession = null;
        CastContext.getSharedInstance(context).getSessionManager().removeSessionManagerListener(sessionCallbacks);
    }

    // Points the CastPlayer at the connected session's RemoteMediaClient by calling the player's
    // non-public setRemoteMediaClient through reflection, after logging the current media info if
    // there is any. It does nothing if the session is null or not connected.
    private void restoreRemoteMediaClient() {
        try {
            if (castSession != null && castSession.isConnected()) {
                RemoteMediaClient mediaClient = castSession.getRemoteMediaClient();
                if (mediaClient != null) {
                    MediaInfo mediaInfo = mediaClient.getMediaInfo();
                    final String MEDIAINFO = "Media Info:" + mediaInfo;
                    Log.w("MEDIAINFO", MEDIAINFO );
                    if (mediaInfo != null) {
                        final String MI = "Media Info ID:" + mediaInfo.getContentId() ;
                        Log.w("MEDIAINFO", MI);

                        final String CUSTOM = "Media Info Custom Data:" + mediaInfo.getCustomData() ;
                        Log.w("MEDIAINFO", CUSTOM);
                    }
                }

                // Searches the declared methods by name and uses the first match; if none matches,
                // the loop ends and nothing is set.
                Method[] methods = CastPlayer.class.getDeclaredMethods();
                for (Method method : methods) {
                    if (method.getName().equals("setRemoteMediaClient")) {
                        method.setAccessible(true);
                        // clear the current client first, then set the session's client
                        method.invoke(castPlayer, (Object) null);
                        // If getRemoteMediaClient returned null, this call also passes null.
                        method.invoke(castPlayer, mediaClient);
                        // Access is reset after use, and the method returns after the first match.
                        method.setAccessible(false);
                        return;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    // Public Methods
    public void addMediaQueueItems(MediaQueueItem... mediaQueueItem) {
        // Copies the varargs into a list and appends the converted items to the CastPlayer's
        // current items; passing no items appends an empty list.
        ArrayList<MediaQueueItem> mediaItems = new ArrayList<>(Arrays.asList(mediaQueueItem));
        castPlayer.addMediaItems(toMediaItems(mediaItems));
    }

    public void setReconnectEnabled(boolean reconnectEnabled) {
        playerManager.setReconnectEnabled(reconnectEnabled);
    }

    // Loads from the start, at position 0.
    public void loadMedia(com.google.android.gms.cast.MediaInfo mediaInfo) {
        loadMediaAt(mediaInfo, 0);
    }

    /**
     * Instructs RemoteMediaClient to load a media object and start playback
     * at the position specified.
     *
     * @param mediaInfo The media object (Google media object) to load.
     * @param position The position at which playback should begin.
     */
    public void loadMediaAt(MediaInfo mediaInfo, long position) {
        // Does nothing, and reports no error, without a connected session or a RemoteMediaClient.
        // Otherwise it loads mediaInfo at position (for example 0 from loadMedia) and starts
        // playing if startAutoplay is true.
        if (castSession != null && castSession.isConnected()) {
            RemoteMediaClient mediaClient = castSession.getRemoteMediaClient();
            if (mediaClient != null) {
                mediaClient.load(mediaInfo, startAutoplay, position);
            }
        }
    }

    public void setMuted(boolean shouldMute) {
        playerManager.setMuted(shouldMute);
    }

    // Event Listeners

    /**
     * Logs when the activity or fragment is resumed.
     */
    private class ActivityResumedListener implements EventListener {

        @Override
        public void processEvent(Event event) {
            Log.v(CastComponent.TAG, "OnLifecycleResumedListener:");
        }

    }

    /**
     * Logs when the activity or fragment is paused.
     */
    private class ActivityPausedListener implements EventListener {

        @Override
        public void processEvent(Event event) {
            Log.v(CastComponent.TAG, "OnLifecyclePausedListener:");
        }

    }

    /**
     * Releases the cast player when the cast component is destroyed.
     */
    private class DestroyCastListener implements EventListener {

        @Override
        public void processEvent(Event event) {
            Log.v(CastComponent.TAG, "OnDestroyCastListener:");
            // Releases the CastPlayer returned by getPlayer; the component keeps its reference
            // afterwards.
            getPlayer().release();
        }

    }

    /**
     * Switches the player manager back to local playback when the activity
     * or fragment is destroyed while a cast session is connected.
     */
    private class ActivityDestroyedListener implements EventListener {

        @Override
        public void processEvent(Event event) {
            // Playback goes back to local only if a session is still connected.
            if (castSession != null && castSession.isConnected()) {
                if (playerManager != null) {
                    playerManager.setRemotePlayback(false);
                }
            }
            // These steps run every time, unregistering sessionCallbacks and detaching both cast
            // player listeners, so later session or play and pause changes no longer reach this
            // component.
            CastContext.getSharedInstance(context).getSessionManager().removeSessionManagerListener(sessionCallbacks);
            castPlayer.setSessionAvailabilityListener(null);
            castPlayer.removeListener(playerListener);
        }

    }

    /**
     * Listens for any events that require changes to the
     * media queue (e.g. "setMediaInfo").
     */
    private class MediaQueueListener implements EventListener {

        @Override
        @Default
        public void processEvent(Event event) {
            // Any event type not listed here is ignored.
            switch (event.getType()) {
                case "addMediaQueueItem":
                    addMediaQueueItemEvent(event);
                    break;
                case "setMediaQueueItem":
                    setMediaQueueItemEvent(event);
                    break;
                case "setMediaInfo":
                    setMediaInfoEvent(event);
                    break;
                case "addMediaInfo":
                    addMediaInfoEvent(event);
                    break;
            }
        }

        /**
         * Loads the event's media info at its playhead through loadMediaAt, so it has no effect
         * without a connected session.
         */
        private void setMediaInfoEvent(Event event) {
            MediaInfo mediaInfo = getMediaInfo(event);
            long playheadPosition = getPlayheadPosition(event);
            loadMediaAt(mediaInfo, playheadPosition);
        }

        /**
         * Returns null when "castMediaInfo" is missing or is not a MediaInfo.
         */
        private MediaInfo getMediaInfo(Event event) {
            Object mediaInfoObject = event.getProperties().get("castMediaInfo");
            if (mediaInfoObject instanceof MediaInfo) {
                return (MediaInfo)mediaInfoObject;
            } else {
                return null;
            }
        }

        private long getPlayheadPosition(Event event) {
            // Reads "playheadPosition", then overrides it with "playheadPositionLong" when that
            // key is present. A value of -1 becomes 0: for example, -1 with no long key yields 0,
            // while 5000 stays 5000.
            long playheadPosition = event.getLongProperty("playheadPosition");
            // Check if we have a Long version of playheadPosition
            if (event.properties.containsKey("playheadPositionLong")) {
                playheadPosition = event.getLongProperty("playheadPositionLong");
            }
            if (playheadPosition == -1) {
                playheadPosition = 0;
            }

            return playheadPosition;
        }

        private MediaQueueItem getMediaQueueItem(Event event) {
            // Returns null when "castMediaQueueItem" is missing or of another type.
            Object mediaQueueItemObject = event.getProperties().get("castMediaQueueItem");
            if (mediaQueueItemObject instanceof MediaQueueItem) {
                return (MediaQueueItem) mediaQueueItemObject;
            } else {
                return null;
            }
        }

        /**
         * Replaces the cast player's items with this single item, starting at index 0 at the
         * event's playhead position.
         */
        private void setMediaQueueItemEvent(Event event) {
            MediaQueueItem mediaQueueItem = getMediaQueueItem(event);
            long playheadPosition = getPlayheadPosition(event);
            getPlayer().setMediaItems(toMediaItemList(mediaQueueItem), 0, playheadPosition);
        }

        /**
         * Wraps the event's MediaInfo into a queue item with default builder settings and appends
         * it to the cast queue.
         */
        private void addMediaInfoEvent(Event event) {
            MediaInfo mediaInfo = getMediaInfo(event);
            MediaQueueItem mediaQueueItem = toMediaQueueItem(mediaInfo);
            addMediaQueueItems(mediaQueueItem);
        }

        private MediaQueueItem toMediaQueueItem(MediaInfo mediaInfo) {
            MediaQueueItem.Builder mediaQueueItemBuilder = new MediaQueueItem.Builder(mediaInfo);
            return mediaQueueItemBuilder.build();
        }

        /**
         * Appends the event's queue item to the cast queue.
         */
        private void addMediaQueueItemEvent(Event event) {
            MediaQueueItem mediaQueueItem = getMediaQueueItem(event);
            addMediaQueueItems(mediaQueueItem);
        }
    }

    private class MediaMetadataListener  implements EventListener {

        /**
         * Builds cast media info from the event's metadata properties and loads it.
         */
        @Override
        public void processEvent(Event event) {
            // A ready-made MediaMetadata under "castMediaMetadataObject" is used as it is;
            // otherwise one is assembled from individual string properties read by key.
            Object castMetaDataObject = event.properties.get("castMediaMetadataObject");
            MediaMetadata castMetadata = null;

            if (castMetaDataObject == null) {
                castMetadata = new MediaMetadata(1);
                // standard cast metadata
                castMetadata.putString("com.google.android.gms.cast.metadata.SUBTITLE", (String) event.properties.get("castMediaMetadataSubtitle"));
                castMetadata.putString("com.google.android.gms.cast.metadata.TITLE", (String) event.properties.get("castMediaMetadataTitle"));
                castMetadata.putString("com.google.android.gms.cast.metadata.STUDIO", (String) event.properties.get("castMediaMetadataStudio"));

                // additional metadata
                castMetadata.putString("castMediaMetadataVideoId", (String) event.properties.get("castMediaMetadataVideoId"));
                // Each image present is added in order, the regular one first, then the large one.
                String imageUrl = (String) event.properties.get("castMediaMetadataImageUrl");
                if (imageUrl != null) {
                    castMetadata.addImage(new WebImage(Uri.parse(imageUrl)));
                }
                String bigImageUrl = (String) event.properties.get("castMediaMetadataBigImageUrl");
                if (bigImageUrl != null) {
                    castMetadata.addImage(new WebImage(Uri.parse(bigImageUrl)));
                }
            } else {
                castMetadata = (MediaMetadata) castMetaDataObject;
            }

            // The media URL property becomes the MediaInfo content ID. The result is loaded from
            // position 0 through loadMedia, so nothing happens without a connected session.
            String mimeType = (String) event.properties.get("castMediaMetadataContentType");
            MediaInfo castMediaInfo = new MediaInfo.Builder((String) event.properties.get("castMediaMetadataUrl"))
                    .setStreamType(1)
                    .setContentType(mimeType)
                    .setMetadata(castMetadata)
                    .build();
            loadMedia(castMediaInfo);
        }
    }

    // Package-private accessor the listeners use to reach the CastPlayer.
    CastPlayer getPlayer() {
        return castPlayer;
    }

    // Only the emitter, context and autoPlay can be set. reconnectEnabled and startMuted stay
    // false, and playerManager and options stay null, so the constructor creates its own
    // PlayerManager.
    public static class Builder {

        private boolean reconnectEnabled;
        /**
         * Autoplay stays on unless setAutoPlay(false) is called.
         */
        private boolean autoPlay = true;
        private EventEmitter emitter;
        private Context context;
        private PlayerManager playerManager;
        private CastPlayerOptions options;
        private boolean startMuted;

        public Builder(EventEmitter emitter, Context context) {
            this.emitter = emitter;
            this.context = context;
        }

        public CastComponent build() {
            return new CastComponent(this);
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

    }

    // Passes the builder's fields, defaults included, to the main constructor.
    private CastComponent(Builder builder) {
        this(builder.emitter,
                builder.context,
                builder.playerManager,
                builder.options,
                builder.reconnectEnabled,
                builder.startMuted,
                builder.autoPlay);
    }

}
