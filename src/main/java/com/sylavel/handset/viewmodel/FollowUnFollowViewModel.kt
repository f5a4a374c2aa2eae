/*
 * Tracks whether a section or author is followed and lets the user follow or unfollow it, storing
 * the choice locally or remotely depending on the current entitlement. The preference flow and the
 * entitlement flow are combined through mapFollowState into mutableFollowState, which followState
 * exposes to the UI. The remote paths write the facet change through c3poRepo and then fetch the
 * user's preference again. Call refreshSectionFollowState first: until it sets selectedSection,
 * the mapping compares facets against a null slug.
 */
package com.sylavel.handset.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appconfig.ConfigLoader
import app.module.location.C3poRepo
import app.module.location.ArticleSection
import app.module.location.EventBus
import app.module.location.LocationDenied
import app.module.location.SectionState
import app.saved.EntitlementManager
import app.saved.facetsToSections
import app.saved.toPreferenceAccess
import com.news.c3po.models.FacetType
import com.news.c3po.models.LocalAccess
import com.news.c3po.models.RemoteAccess
import com.news.c3po.models.UserFacetInput
import com.sylavel.api.auth.AuthAPI
import com.sylavel.api.config.model.Section
import com.sylavel.api.config.model.authors.Author
import com.smedia.newspaper.ncntnews.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import models.ScrollEnd
import models.ScrollFling
import models.ScrollIdle
import models.ScrollStart
import models.ViewState
import models.ViewStateEmpty
import models.ViewStateEvent
import account.AccountState
import account.Failed
import account.SignedOut

class FollowUnFollowViewModel(
        private val app: Application,
        private val c3poRepo: C3poRepo
) : ViewModel() {

    /**
     * Read by mapFollowState on every combined emission, so changing it only takes effect when
     * either source flow emits next.
     */
    private var selectedSection: Section? = null
    /**
     * If the config has no authors, resolveFacetType types every section as a route.
     */
    private val authors: List<Author> = ConfigLoader.getAuthors(app)?.authors ?: emptyList()
    /**
     * Computed once at construction, so buildFacetInput's order does not grow with follows made
     * during this ViewModel's life.
     */
    private val sections = c3poRepo.getPreference().facets.facetsToSections()
    private val mutableFollowState = MutableStateFlow<ViewState>(ViewStateEmpty)

    /**
     * With WhileSubscribed(5000), the upstream stays active for five seconds after the last
     * collector leaves, so brief UI restarts keep the current state.
     */
    val followState: StateFlow<ViewState> = mutableFollowState.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = ViewStateEmpty
    )


    init {
        viewModelScope.launch {
            // combine emits only after both flows have produced a value. It then recomputes on
            // each new value from either flow, replacing any event that the follow or unfollow
            // methods wrote directly.
            combine(
                    EventBus.instance.preferenceFlow,
                    EntitlementManager.entitlementFlow,
                    ::mapFollowState
            ).collect {
                mutableFollowState.value = it
            }
        }
    }

    fun follow(section: Section) {
        // Local or remote storage is chosen from the entitlement value at the moment of the call,
        // not from the last combined state.
        when (EntitlementManager.entitlementFlow.value.toPreferenceAccess()) {
            LocalAccess -> followLocally(section)
            RemoteAccess -> followSectionRemotely(section)
        }
    }

    fun refreshSectionFollowState(section: Section) {
        selectedSection = section

        val userProfile = AuthAPI.getSharedInstance2().userProfile
        // Without a signed-in profile that has a thinkId, only selectedSection changes and nothing
        // is fetched.
        userProfile?.thinkId?.let {
            viewModelScope.launch {
                c3poRepo.fetchPreferenceFromRemote(it)
            }
        }
    }

    private fun followLocally(section: Section) {
        c3poRepo.followFacet(buildFacetInput(section))
    }

    private fun followSectionRemotely(section: Section) {
        // The event is set before the profile check, so it is emitted even when no remote call
        // follows.
        mutableFollowState.value = ViewStateEvent(event = ScrollEnd)

        val userProfile = AuthAPI.getSharedInstance2().userProfile
        userProfile?.thinkId?.let { id ->
            viewModelScope.launch {
                c3poRepo.followFacets(
                        userId = id,
                        facets = listOf(buildFacetInput(section))
                )
                // The fetch runs in the same coroutine after followFacets, so it sees the write.
                c3poRepo.fetchPreferenceFromRemote(id)
            }
        }
    }

    fun unFollow(section: Section) {
        when (EntitlementManager.entitlementFlow.value.toPreferenceAccess()) {
            LocalAccess -> unFollowLocally(section)
            RemoteAccess -> unFollowRemotely(section)
        }
    }

    private fun unFollowRemotely(section: Section) {
        val userProfile = AuthAPI.getSharedInstance2().userProfile
        userProfile?.thinkId?.let { id ->
            mutableFollowState.value = ViewStateEvent(event = ScrollIdle)
            viewModelScope.launch {
                // Remote unfollow needs the stored facet's id rather than the slug. If the
                // preference is not an ArticleSection or no facet matches, the coroutine returns
                // without unfollowing or fetching.
                val facetId = (EventBus
                        .instance
                        .preferenceFlow
                        .value as? ArticleSection)
                        ?.preference
                        ?.facets
                        ?.filter { it.facetId == section.slug }
                        ?.firstOrNull()?.id ?: return@launch

                c3poRepo.unfollowFacets(
                        userId = id,
                        facetIds = listOf(facetId)
                )
                c3poRepo.fetchPreferenceFromRemote(id)
            }
        }
    }

    private fun unFollowLocally(section: Section) {
        c3poRepo.unfollowFacet(buildFacetInput(section))
    }

    private fun buildFacetInput(section: Section): UserFacetInput {
        val preference = c3poRepo.getPreference()
        // An existing facet with the same slug supplies layoutId, device and followedFacetUrl.
        // Without one, device falls back to "mobile".
        val facet = preference.facets
                .find { facet -> facet.facetId == section.slug }
        // For example, if the last snapshot section has order 4, the new facet gets order 5. With
        // no sections, it gets 1. The name uses an Author's name or a section's title, and falls
        // back to the slug.
        return UserFacetInput(
                facetId = section.slug,
                type = section.resolveFacetType(),
                name = (if (section is Author) section.name else section.title) ?: section.slug,
                followedFromDomain = app.getString(R.string.label_website),
                order = (sections.lastOrNull()?.order ?: 0) + 1,
                layoutId = facet?.layoutId,
                device = facet?.device ?: "mobile",
                followedFacetUrl = facet?.followedFacetUrl
        )
    }

    private fun Section.resolveFacetType(): FacetType {
        return if (authors.any { author -> author.slug == slug }) FacetType.author
        else FacetType.route
    }

    // Only the failed and signed-out account states derive the follow state from the preference
    private fun mapFollowState(
            preferenceState: SectionState,
            accountState: AccountState
    ): ViewState {
        return when (accountState) {
            Failed, SignedOut -> {
                when (preferenceState) {
                    is ArticleSection -> {

                        val preference = preferenceState.preference
                        // A facet matching the selected slug yields ScrollStart; no match yields
                        // ScrollFling.
                        preference.facets.find {
                            it.facetId == selectedSection?.slug
                        }?.let {
                            ViewStateEvent(ScrollStart)
                        } ?: ViewStateEvent(ScrollFling)


                    }
                    LocationDenied -> ViewStateEmpty
                }
            }
            else -> {
                ViewStateEmpty
            }
        }
    }
}
