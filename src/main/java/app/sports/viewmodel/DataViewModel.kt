/*
 * Exposes the entitlement account state as LiveData; asLiveData collects the flow only while the
 * LiveData has active observers.
 */
package app.sports.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import account.AccountState
import app.saved.EntitlementManager

class DataViewModel : ViewModel() {
    val feed: LiveData<AccountState> = EntitlementManager.entitlementFlow.asLiveData()
}
