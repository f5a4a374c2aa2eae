package app.saved

import account.AccountState
import account.Initial
import account.SignedOut
import com.news.c3po.models.LocalAccess
import com.news.c3po.models.PreferenceAccess
import com.news.c3po.models.RemoteAccess
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the account state that the application works out in updateSubscriptionState, for the
 * screens that change with it (My News, onboarding, preference saves).
 */
object EntitlementManager {
    /**
     * This starts as Initial. Until the application sets a state, readers see an unentitled
     * account.
     */
    private val state = MutableStateFlow<AccountState>(Initial)

    /**
     * This is a read-only view. Only setEntitlementStatus changes the state.
     */
    val entitlementFlow: StateFlow<AccountState> = state.asStateFlow()

    fun setEntitlementStatus(accountState: AccountState) {
        // StateFlow drops a value equal to the current one, so setting the same state again
        // notifies no collector.
        state.value = accountState
    }
}

/**
 * Only an entitled account (SignedOut: a token with remember-me or a store purchase) keeps its
 * preferences on the preference service; every other state keeps them on the device.
 */
fun AccountState.toPreferenceAccess(): PreferenceAccess =
    if (this is SignedOut) RemoteAccess else LocalAccess
