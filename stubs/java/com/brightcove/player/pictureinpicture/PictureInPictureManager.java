/* Stand-in for the Brightcove player SDK: keeps which activity's video view may go picture-in-picture and hands the mode changes to its bus. */
package com.brightcove.player.pictureinpicture;

import android.app.Activity;
import android.content.res.Configuration;

import com.brightcove.player.view.BaseVideoView;

import java.util.HashMap;
import java.util.Map;

public final class PictureInPictureManager {
    private static final PictureInPictureManager INSTANCE = new PictureInPictureManager();
    private final Map<Activity, BaseVideoView> registered = new HashMap<>();
    private boolean inPictureInPicture;

    private PictureInPictureManager() {}

    public static PictureInPictureManager getInstance() {
        return INSTANCE;
    }

    public void registerActivity(Activity activity, BaseVideoView videoView) {
        registered.put(activity, videoView);
    }

    public void unregisterActivity(Activity activity) {
        registered.remove(activity);
    }

    public boolean isRegistered(Activity activity) {
        return registered.containsKey(activity);
    }

    public void onPictureInPictureModeChanged(boolean isInPictureInPicture, Configuration newConfig) {
        inPictureInPicture = isInPictureInPicture;
        for (BaseVideoView view : registered.values()) {
            view.getEventEmitter().emit(isInPictureInPicture ? "didEnterPictureInPictureMode" : "didExitPictureInPictureMode");
        }
    }

    /** Asks the registered activities to go picture-in-picture (Android 8 and later). */
    public void enterPictureInPictureMode() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            for (Activity activity : registered.keySet()) {
                activity.enterPictureInPictureMode(new android.app.PictureInPictureParams.Builder().build());
            }
        }
    }

    /**
     * Empty in this stub, so leaving the app never starts picture-in-picture; the SDK's manager
     * enters picture-in-picture from this call when a registered activity allows it.
     */
    public void onUserLeaveHint() {
    }

    public boolean isInPictureInPictureMode() {
        return inPictureInPicture;
    }
}
