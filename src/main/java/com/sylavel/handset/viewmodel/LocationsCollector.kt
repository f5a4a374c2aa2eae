/*
 * Pushes each location lookup emission into the view model and marks the suburb as current only on
 * success.
 */
package com.sylavel.handset.viewmodel

import resource.Resource
import com.sylavel.commonapi.model.location.LocationDetail
import kotlinx.coroutines.flow.FlowCollector

internal class LocationsCollector(
    private val model : LocationsInfoViewModel,
    private val suburb: String
) :  FlowCollector<Resource<List<LocationDetail>>> {

    override suspend fun emit(value: Resource<List<LocationDetail>>) {
        // setValue needs the main thread, which viewModelScope.launch uses by default.
        model.locations.value = value
        if (value is Resource.Success) {
            model.currentSuburb = suburb
        }
    }
}
