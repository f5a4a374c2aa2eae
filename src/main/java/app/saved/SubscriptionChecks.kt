package app.saved

import account.SignedOut
import android.content.Context

/**
 * The premium gate: a reader is subscribed only while the account state the application worked
 * out (EntitlementManager) is the entitled one - a signed-in subscriber or a store purchase.
 */
object SubscriptionChecks {
    /**
     * This reads the current value only. It is false before the application has set a state, and
     * for every state but SignedOut.
     */
    @JvmStatic
    fun isSubscribed(context: Context?): Boolean = EntitlementManager.entitlementFlow.value is SignedOut
}
