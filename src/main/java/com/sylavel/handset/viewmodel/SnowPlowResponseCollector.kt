/*
 * Forwards every Snowplow send result, whether success or error, unchanged to the view model's
 * LiveData with postValue, which accepts calls from any thread.
 */
package com.sylavel.handset.viewmodel

import app.network.result.ApiResult
import com.sylavel.api.content.model.snowplow.SnowPlowResponse
import kotlinx.coroutines.flow.FlowCollector

internal class SnowPlowResponseCollector(val model : Id5ManagerViewModel) : FlowCollector<ApiResult<SnowPlowResponse>> {
    override suspend fun emit(value: ApiResult<SnowPlowResponse>) {
        model.snowplowResultMutable.postValue(value)
    }
}
