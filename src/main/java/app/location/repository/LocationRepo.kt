/*
 * Wraps the location list and suburb-lookup services, returning each request as a cold Flow that,
 * once collected, makes the call through ResourceWrapper.safeCall and emits that single Resource.
 */
package app.location.repository

import com.sylavel.commonapi.model.location.Location
import com.sylavel.commonapi.model.location.LocationDetail
import com.sylavel.commonapi.service.LocationAPI
import com.sylavel.commonapi.service.LocationInfoAPI
import resource.Resource
import resource.ResourceWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LocationRepo(
    private val locationAPI: LocationAPI,
    private val locationInfoAPI: LocationInfoAPI
) {
    /**
     * The suburb goes to the service unchanged, null included; each new collection of the flow
     * repeats the call.
     */
    suspend fun getLocationInfoFromSuburb(suburb: String?): Flow<Resource<List<LocationDetail>>> = flow {
        emit(ResourceWrapper.safeCall { locationInfoAPI.getLocationInfoFromSuburb(suburb) })
    }

    suspend fun getLocations(): Flow<Resource<List<Location>>> = flow {
        emit(ResourceWrapper.safeCall { locationAPI.getLocations() })
    }
}
