/*
 * Wraps two optional network services, ID5 and Snowplow, each behind a method that returns a cold
 * Flow emitting one ApiResult. When the service was supplied, collecting the flow runs the service
 * call inside NetworkUtils2.safeApiCall and emits its result. When the service is null, the flow
 * emits a GenericError with a null first argument and a configuration message instead. Nothing is
 * requested when the method is called; the request runs only once the flow is collected.
 */
package app.module.id5

import app.network.result.ApiResult
import app.network.result.NetworkUtils2
import com.sylavel.api.content.model.id5.Id5Request
import com.sylavel.api.content.model.id5.Id5Response
import com.sylavel.api.content.model.snowplow.SnowPlowResponse
import com.sylavel.api.content.model.snowplow.SnowplowRequest
import com.sylavel.api.content.service.Id5Service
import com.sylavel.api.content.service.SnowplowService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class Id5DetailsRepository(
    private val id5Service: Id5Service?,
    private val snowplowService: SnowplowService?,
) {
    companion object

    /**
     * Each collection reruns the flow block, so collecting the same flow twice sends the request
     * twice.
     */
    suspend fun getId5Details(request: Id5Request) : Flow<ApiResult<Id5Response>> {
        return id5Service?.let {
            flow {
                emit(NetworkUtils2.safeApiCall {
                    it.getId5Details(request)
                })
            }
        } ?: flow {
            emit(ApiResult.GenericError(null, "ID5 service unavailable. Make sure id5 url is received in firebase config"))
        }
    }

    suspend fun sendSnowplowEvent(request: SnowplowRequest) : Flow<ApiResult<SnowPlowResponse>> {
        return snowplowService?.let {
            flow {
                emit(NetworkUtils2.safeApiCall {
                    it.snowplowEvent(request)
                })
            }
        } ?: flow {
            emit(ApiResult.GenericError(null, "SnowPlow service unavailable. Make sure snowplow url is received in firebase config"))
        }
    }
}
