/*
 * Loads location details for a suburb into locations and remembers the last suburb that loaded
 * successfully, so callers can skip repeat lookups. From a loaded list, findSectionForPreference
 * finds the entry that matches the selected preference and returns its section by brand domain.
 */
package com.sylavel.handset.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.repository.LocationRepo
import app.module.location.EventBus
import app.preferences2.toPreference
import resource.Resource
import app.saved.BrandKeys
import com.sylavel.commonapi.model.location.LocationDetail
import com.sylavel.commonapi.model.location.LocationSection
import kotlinx.coroutines.launch

class LocationsInfoViewModel(private val locationRepo: LocationRepo) : ViewModel() {

    val locations = MutableLiveData<Resource<List<LocationDetail>>>()

    fun fetchLocationDetailsFromSuburb(suburb: String) {
        viewModelScope.launch {
            locationRepo.getLocationInfoFromSuburb(suburb).collect(
                LocationsCollector(this@LocationsInfoViewModel, suburb)
            )
        }
    }

    // Returns the first section of the preferred location whose domain is one of the brand keys.
    fun findSectionForPreference(locationInfo: List<LocationDetail>): LocationSection? {
        val currentSelectedPreference = EventBus.instance.preferenceFlow.value.toPreference()
        // Postcode and suburb both match ignoring case, and the first match wins if the list has
        // duplicates.
        val currentLocation = locationInfo.firstOrNull {
            it.postcode.equals(currentSelectedPreference.postcode, true) &&
                it.suburb.equals(currentSelectedPreference.suburb, true) }

        // Brand keys are tried in iteration order, so an earlier key wins even if its section
        // appears later in the list. The result is null when no location or no section domain
        // matches, and domain comparison is case-sensitive.
        BrandKeys.getBrandKeys().keys.forEach { domain ->
            currentLocation?.sections?.firstOrNull { section -> section.domain == domain }?.let { return it }
        }
        return null
    }

    internal var currentSuburb: String? = null

    /**
     * Returns true before any successful fetch because currentSuburb starts null. The comparison
     * is case-sensitive.
     */
    fun isSuburbChanged(suburb: String) = currentSuburb != suburb

}
