package playback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online now, so that live loading and playback can go ahead (offline,
 * screens fall back to cached content and say so). The several names are the spellings callers use.
 */
public final class PlaybackChecker {
    private PlaybackChecker() {
    }

    public static boolean isAvailable(Context context) {
        if (context == null) {
            // A null context counts as offline.
            return false;
        }
        // Needs the ACCESS_NETWORK_STATE permission.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only a connected network counts; no active network, or one still connecting, counts as
        // offline.
        return info != null && info.isConnected();
    }

    public static boolean isPlaybackAvailable(Context context) {
        return isAvailable(context);
    }

    public static boolean isAllowed(Context context) {
        return isAvailable(context);
    }

    public static boolean canPlay(Context context) {
        return isAvailable(context);
    }

    public static boolean canPlayVideo(Context context) {
        return isAvailable(context);
    }
}
