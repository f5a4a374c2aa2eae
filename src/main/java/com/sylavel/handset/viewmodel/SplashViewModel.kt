/*
 * Loads the site map, teams, authors and locations at the same time from two repositories and
 * publishes each emission to its own LiveData. Once every source flow has finished, it raises a
 * completion flag. Private mutable holders back the read-only LiveData that observers see.
 */
package com.sylavel.handset.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.repository.LocationRepo
import app.module.appconfig.ConfigRepo
import com.sylavel.api.config.model.authors.Authors
import com.sylavel.api.config.model.sitemap.SiteMap
import com.sylavel.api.config.model.teams.Teams
import com.sylavel.commonapi.model.location.Location
import resource.Resource
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class SplashViewModel(
    private val configRepo: ConfigRepo,
    private val locationRepo: LocationRepo
) : ViewModel() {

    private val siteMapResult = MutableLiveData<Resource<SiteMap>>()
    private val teamsResult = MutableLiveData<Resource<Teams>>()
    private val authorsResult = MutableLiveData<Resource<Authors>>()
    private val locationsResult = MutableLiveData<Resource<List<Location>>>()
    /**
     * Starts at false so observers see a not-yet-loaded state until fetchSectionConfigs finishes.
     */
    private val sectionsLoadedResult = MutableLiveData(false)


    val siteMap: LiveData<Resource<SiteMap>> = siteMapResult
    val teams: LiveData<Resource<Teams>> = teamsResult
    val authors: LiveData<Resource<Authors>> = authorsResult
    val locations: LiveData<Resource<List<Location>>> = locationsResult
    val sectionsLoaded: LiveData<Boolean> = sectionsLoadedResult


    /**
     * Each async collects its whole flow, so awaitAll returns only after all four flows complete.
     * An exception in any of them cancels the launched coroutine, leaving the flag false, and a
     * flow that never completes also keeps it false.
     */
    fun fetchSectionConfigs() {
        viewModelScope.launch {
            // Collect all section configs in parallel, then flag completion
            listOf(
                async { configRepo.getSitemap().collect { siteMapResult.value = it } },
                async { configRepo.getTeams().collect { teamsResult.value = it } },
                async { configRepo.getAuthors().collect { authorsResult.value = it } },
                async { locationRepo.getLocations().collect { locationsResult.value = it } }
            ).awaitAll()

            sectionsLoadedResult.value = true
        }
    }
}
