/*
 * Exposes trending topics for a label as a cold flow that runs one fetch each time it is
 * collected.
 */
package app.module.trending

import com.sylavel.commonapi.model.TrendingTopicResponse
import com.sylavel.commonapi.service.TrendingTopicsAPI
import resource.ResourceWrapper
import resource.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class TrendingTopicsRepo(private val trendingTopicsAPI: TrendingTopicsAPI) {
    suspend fun getTrendingTopics(label: String): Flow<Resource<TrendingTopicResponse>> = flow {
        // How the result or a failure is wrapped is left to ResourceWrapper.safeCall.
        emit(ResourceWrapper.safeCall { trendingTopicsAPI.getTopics(label) })
    }
}
