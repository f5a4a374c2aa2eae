/*
 * Keeps the state of a screen for editing the user's local area in one MutableStateFlow, exposed
 * read-only through stateFlow. An init collector fills the current and selected location from
 * preference updates that carry a suburb. search filters a bundled location list and
 * selectLocation records the user's pick. save then sends that pick either to a local write or to
 * a remote write whose reply is checked against it.
 */
package com.sylavel.handset.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.locations.loadLocations
import logging.Logger as AppLogger
import app.module.location.C3poRepo
import app.module.location.EventBus
import app.preferences2.PreferenceSaveState
import app.preferences2.hasSuburb
import app.preferences2.toPreference
import app.saved.EntitlementManager
import app.saved.toPreferenceAccess
import app.sports.viewmodel.EditLocalUiState
import com.news.c3po.models.LocalAccess
import com.news.c3po.models.LocalSettingsInput
import com.news.c3po.models.RemoteAccess
import com.news.receipt.getTAG
import com.sylavel.api.auth.AuthAPI
import com.sylavel.commonapi.model.location.Location
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class EditMyLocalViewModel(
    val app: Application,
    private val c3poRepo: C3poRepo
) : ViewModel() {
    private val state = MutableStateFlow(EditLocalUiState(locations = emptyList(), searchQuery = ""))
    val stateFlow = state.asStateFlow()

    /**
     * The list loads lazily, on first use by search; a null load result becomes an empty list.
     */
    private val locations: List<Location> by lazy {
        loadLocations(app) ?: emptyList()
    }

    init {
        viewModelScope.launch {
            EventBus.instance.preferenceFlow.map { it.toPreference() }.collect {
                // Preferences without a suburb leave the state untouched, so an existing selection
                // is not cleared.
                if (it.hasSuburb()) {
                    // Both fields are set, so an unsaved pick is replaced whenever a new
                    // preference with a suburb arrives.
                    val location = Location(it.postcode, it.suburb)
                    state.value =
                        state.value.copy(currentLocal = location, newlySelectedLocation = location)
                }
            }
        }
    }

    fun save() {
        when (EntitlementManager.entitlementFlow.value.toPreferenceAccess()) {
            LocalAccess -> saveLocal()
            RemoteAccess -> saveRemotely()
            // With no access kind, the failure is only logged and preferenceSaveState stays as it
            // was.
            null -> AppLogger.tag(getTAG(this)).log("Unable to save location in preference due to access issue")
        }
    }

    private fun saveLocal() {
        c3poRepo.saveLocalSettings(stateFlow.value.newlySelectedLocation.toSettingsInput())
        // The state is marked Saved straight after the call, without checking any result.
        state.value = state.value.copy(preferenceSaveState = PreferenceSaveState.Saved)
    }

    private fun saveRemotely() {
        val location = stateFlow.value.newlySelectedLocation
        // Saving is set before the coroutine starts, and location is captured first, so a later
        // selectLocation does not change what is sent.
        state.value = state.value.copy(preferenceSaveState = PreferenceSaveState.Saving)
        viewModelScope.launch {
            // With no profile or id, the call still goes ahead with an empty contact key.
            val contactKey = AuthAPI.initializeInstance(app).userProfile?.thinkId ?: ""
            val result =
                c3poRepo.saveLocationRemotely(contactKey, location?.toSettingsInput(), true)
            // Success means the returned postcode and suburb equal the pick. For example, a null
            // result against Location("2000", "Sydney") gives Error, while a null result against a
            // null pick gives Saved.
            val areSame =
                result?.postcode == location?.postcode && result?.suburb == location?.suburb
            if (areSame) {
                state.value = state.value.copy(preferenceSaveState = PreferenceSaveState.Saved)
            } else {
                state.value = state.value.copy(
                    preferenceSaveState = PreferenceSaveState.Error("Unable to save your preference")
                )
            }
        }
    }

    /**
     * A null location becomes empty postcode and suburb strings.
     */
    private fun Location?.toSettingsInput() = LocalSettingsInput(
        postcode = this?.postcode ?: "",
        suburb = this?.suburb ?: ""
    )

    fun search(query: String) {
        // The match is a case-insensitive substring test on postcode or suburb, so "syd" matches
        // "Sydney". An empty query gives no results rather than the full list.
        val filteredList = if (query.isNotEmpty()) {
            locations.filter {
                it.postcode?.contains(query, true) == true || it.suburb?.contains(
                    query,
                    true
                ) == true
            }
        } else {
            emptyList()
        }
        state.value = state.value.copy(locations = filteredList, searchQuery = query)
    }

    fun selectLocation(location: Location) {
        // Only the pending pick changes; nothing is saved until save runs.
        state.value = state.value.copy(newlySelectedLocation = location)
    }
}
