/*
 * Fetches trending topics from a URL read from the app's AppConfig and forwards every Resource the
 * repository emits to a LiveData.
 */
package com.sylavel.handset.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.module.trending.TrendingTopicsRepo
import com.sylavel.api.config.ConfigManager
import com.sylavel.commonapi.model.TrendingTopicResponse
import com.sylavel.handset.config.AppConfig
import resource.Resource
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class TrendingTopicsViewModel(
    private val app: Application,
    private val repo: TrendingTopicsRepo
) : ViewModel() {
    /**
     * The safe cast yields null when the stored config is not an AppConfig, and
     * fetchTrendingTopics then does nothing.
     */
    private val cfg = ConfigManager.getInstance(app).getConfig(AppConfig::class.java) as? AppConfig

    private val trendingTopicsResult = MutableLiveData<Resource<TrendingTopicResponse>>()
    val trendingTopics: LiveData<Resource<TrendingTopicResponse>> = trendingTopicsResult

    fun fetchTrendingTopics() {
        // Returns without launching when there is no config or no URL, so the LiveData keeps its
        // previous value.
        val url = cfg?.trendingTopicsUrl ?: return
        viewModelScope.launch {
            repo.getTrendingTopics(url).collect { trendingTopicsResult.value = it }
        }
    }
}
