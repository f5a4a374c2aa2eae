package marketing

import android.content.Context
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * The Marketing Cloud contact key of a signed-in user: the user's own id (the think id from the
 * profile), so messages are addressed to the account rather than to the device.
 */
object ContactKeyFetcher {
    /**
     * Completes at once; a blank sub completes with null.
     */
    fun fetchContactKeyAsync(context: Context, sub: String): Deferred<String?> =
        CompletableDeferred(sub.takeIf { it.isNotBlank() })
}
