/*
 * Holds the current Section in a SavedStateHandle, exposes the event bus preference flow as
 * LiveData, and relays TcogResponse values that callers push in. It also finds the team carousel
 * items for the current section. It does this by finding the first team carousel config entry
 * whose linkedRoutes list the section's slug. It then looks up the sport whose slug matches that
 * entry's teamRoute.
 */
package com.sylavel.handset.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import ui.carousel.TeamItem
import appconfig.ConfigLoader.getAppConfig
import appconfig.ConfigLoader.getTeams
import app.module.location.EventBus
import com.sylavel.api.config.ConfigManager
import com.sylavel.api.config.model.Section
import com.sylavel.api.content.model.tcog.TcogResponse
import com.sylavel.handset.config.AppConfig
import retrofit2.Response

class BaseSectionViewModel(
    private val application: Application,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    init {
        ConfigManager.getInstance(application)
            .getConfig(AppConfig::class.java) as? AppConfig
    }

    /**
     * asLiveData collects the flow only while the LiveData has active observers.
     */
    val stateLiveData = EventBus.instance.preferenceFlow
        .asLiveData()

    private val mutableResponse = MutableLiveData<Response<TcogResponse>>()
    val responseLiveData: LiveData<Response<TcogResponse>> = mutableResponse

    fun getSection(): Section? {
        // Reads the same "section" key that setSection writes; null until a section has been set.
        return savedStateHandle.get("section")
    }

    fun setSection(section: Section) {
        savedStateHandle.set("section", section)
    }

    fun getTeamCarousalSections() : List<TeamItem>{
        val teamCarousalConfig = getAppConfig(application)?.teamCarousalConfig ?: return emptyList()
        // Example: section slug "nrl" matches an entry with linkedRoutes ["nrl", "afl"]; if no
        // entry matches, the result is an empty list.
        val currentTeamCarousalConfigItem = teamCarousalConfig.firstOrNull{
            it.linkedRoutes?.contains(getSection()?.slug) == true
        } ?: return emptyList()
        return getTeams(application)?.sports?.find {
            it.slug == currentTeamCarousalConfigItem.teamRoute
        }?.subSections?.map {
            // A sub-section without an image gets an empty string rather than null.
            TeamItem(it.image ?: "", it.slug, it.title)
        } ?: emptyList()

    }

    fun setResponse(response: Response<TcogResponse>) {
        // postValue may be called from any thread; if several values are posted before the main
        // thread runs, only the last is delivered.
        mutableResponse.postValue(response)
    }
}
