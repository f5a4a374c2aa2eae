/* Stand-in for the Brightcove player SDK: the names of the player's events. */
package com.brightcove.player.event;

public final class EventType {
    public static final String DID_SET_VIDEO = "didSetVideo";
    public static final String PLAY = "play";
    public static final String DID_PLAY = "didPlay";
    public static final String DID_PAUSE = "didPause";
    public static final String PROGRESS = "progress";
    public static final String COMPLETED = "completed";
    public static final String ERROR = "error";
    public static final String DID_SHOW_MEDIA_CONTROLS = "didShowMediaControls";
    public static final String DID_HIDE_MEDIA_CONTROLS = "didHideMediaControls";
    public static final String AD_STARTED = "adStarted";
    public static final String AD_COMPLETED = "adCompleted";
    public static final String DID_FAIL_TO_PLAY_AD = "didFailToPlayAd";
    public static final String ADS_REQUEST_FOR_VIDEO = "adsRequestForVideo";
    public static final String ACTIVITY_PAUSED = "activityPaused";
    public static final String ACTIVITY_RESUMED = "activityResumed";
    public static final String ACTIVITY_DESTROYED = "activityDestroyed";

    private EventType() {}
}
