package app.saved

import android.content.Context
import android.content.Intent
import kotlin.reflect.KClass

/**
 * Starts the given activity of this app.
 */
fun Context.startActivity(activity: KClass<*>) {
    // No FLAG_ACTIVITY_NEW_TASK is added, so call this on an Activity context.
    startActivity(Intent(this, activity.java))
}
