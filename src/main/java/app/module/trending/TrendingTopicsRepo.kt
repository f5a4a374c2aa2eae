package app.module.trending

import com.sylavel.commonapi.model.TrendingTopicResponse
import com.sylavel.commonapi.service.TrendingTopicsAPI
import network.ApiCaller
import network.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class TrendingTopicsRepo(private val trendingTopicsAPI: TrendingTopicsAPI) {
    suspend fun getTrendingTopics(label: String): Flow<Resource<TrendingTopicResponse>> = flow {
        // Emits exactly one value per collection, and the request runs only when the flow is
        // collected, not when this function is called.
        emit(ApiCaller.call { trendingTopicsAPI.getTopics(label) })
    }
}
