package app.module.whatsnewusecase

import com.sylavel.commonapi.model.whatsnew.WhatsNewResponse
import com.sylavel.commonapi.service.WhatsNewService
import fl.Resource
import fl.SafeCall
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class WhatsNewRepository(private val service: WhatsNewService?) {

    suspend fun fetchWhatsNewUpdates(version: String): Flow<Resource<WhatsNewResponse>> {
        // A null service gives a flow that emits one Error right away instead of calling the API.
        return service?.let {
            flow {
                // SafeCall wraps the call's outcome in a Resource, and only one value is ever
                // emitted per collection.
                emit(SafeCall.call<WhatsNewResponse> {
                    service.getWhatsNewUpdates(version)
                })
            }
        } ?: flow { emit(Resource.Error<WhatsNewResponse>(null, "WhatsNew Service Unavailable.")) }
    }
}
