/*
 * Handles each ID5 result from the repository flow. On success it saves the response's creation
 * time and signature, so the next request built by the view model sends that signature. In every
 * case it publishes the result.
 */
package com.sylavel.handset.viewmodel

import app.network.result.ApiResult
import app.saved.PrefsStore
import com.sylavel.api.content.model.id5.Id5Response
import kotlinx.coroutines.flow.FlowCollector

internal class Id5ResponseCollector(val model : Id5ManagerViewModel) : FlowCollector<ApiResult<Id5Response>> {
    override suspend fun emit(value: ApiResult<Id5Response>) {
        when (value) {
            is ApiResult.Success -> {
                PrefsStore.setId5EventTime(model.app, value.value.createdAt)
                PrefsStore.setId5Signature(model.app, value.value.signature)
            }
            is ApiResult.NetworkError -> {}
            is ApiResult.GenericError -> {}
        }

        // Posted for all three outcomes, so observers see errors as well as successes.
        model.id5ResultMutable.postValue(value)
    }
}
