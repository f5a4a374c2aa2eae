package app.module.whatsnewusecase

import com.sylavel.commonapi.model.whatsnew.WhatsNewResponse
import com.sylavel.commonapi.service.WhatsNewService
import resource.Resource
import resource.ResourceWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class WhatsNewRepository(private val service: WhatsNewService?) {

    suspend fun fetchWhatsNewUpdates(version: String): Flow<Resource<WhatsNewResponse>> {
        // A null service gives a flow that emits one Error right away instead of calling the API.
        return service?.let {
            flow {
                // ResourceWrapper.safeCall wraps the call's outcome in a Resource, and only one value is ever
                // emitted per collection.
                emit(ResourceWrapper.safeCall<WhatsNewResponse> {
                    service.getWhatsNewUpdates(version)
                })
            }
        } ?: flow { emit(Resource.Error<WhatsNewResponse>(null, "WhatsNew Service Unavailable.")) }
    }
}
