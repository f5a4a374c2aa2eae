package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Starts an activity from any context; nothing happens when no app handles the intent. */
public final class ActivityLauncher {
    private ActivityLauncher() {}

    public static void launch(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            // Outside an Activity, startActivity throws without NEW_TASK; the flag is added to the
            // caller's own intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing handler is swallowed; other failures still throw.
            Log.w("ActivityLauncher", "No activity for " + intent, e);
        }
    }
}
