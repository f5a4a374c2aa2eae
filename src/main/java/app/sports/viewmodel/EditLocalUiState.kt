/*
 * State for editing a location: the choices, search text, current and newly picked location, and
 * save progress, the last two being mutable.
 */
package app.sports.viewmodel

import com.sylavel.commonapi.model.location.Location
import app.preferences2.PreferenceSaveState

data class EditLocalUiState(
        val locations: List<Location>,
        val searchQuery: String,
        val currentLocal: Location? = null,
        var newlySelectedLocation: Location? = null,
        var preferenceSaveState: PreferenceSaveState = PreferenceSaveState.Default
)
