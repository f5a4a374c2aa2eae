/*
 * Backs a screen for choosing, ordering and saving followed sections, teams and authors, with a
 * cap of 50. The followed set is seeded from the stored preference's facets. Each toggle changes
 * followedSections and then copies it into pendingSections, which feeds the reorder list.
 * screenStateFlow carries the grouped, searchable rows and the counts. A reorder edits only
 * pendingSections until applyPendingSections copies it back. savePreferences then writes
 * followedSections either through the repo directly or remotely, depending on entitlement, and
 * reports the result through saveStatus.
 */
package com.sylavel.handset.viewmodel

import android.app.Application
import appconfig.ConfigLoader
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.models.CheckableMenuData
import app.module.location.C3poRepo
import app.saved.EntitlementManager
import app.saved.filterFollowedFacets
import app.saved.getSortedSections
import app.saved.toPreferenceAccess
import app.saved.toSectionItems
import com.news.c3po.models.FacetType
import com.news.c3po.models.LocalAccess
import com.news.c3po.models.RemoteAccess
import com.news.c3po.models.UserFacetInput
import com.sylavel.api.auth.AuthAPI
import com.sylavel.api.config.filterSectionsByType
import com.sylavel.api.config.model.Section
import com.sylavel.api.config.model.authors.Author
import com.smedia.newspaper.ncntnews.R
import commonui.filterByName
import commonui.markSelected
import commonui.setExpandedById
import commonui.updateExpanded
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.burnoutcrew.reorderable.ItemPosition
import state.OrderedSectionsState
import state.SaveStatus
import state.ScreenState
import state.SectionGroup

class EditMyNewsViewModel(
    private val app: Application,
    private val c3poRepo: C3poRepo,
) : ViewModel() {

    /**
     * Site sections are passed through filterSectionsByType with "browser" and then with
     * "webview"; a missing site map or section list yields an empty list.
     */
    private val siteSections: List<Section> =
        ConfigLoader.getSiteMap(app)?.sections
            ?.toMutableList()
            ?.let { it.filterSectionsByType("browser") }
            ?.toMutableList()
            ?.let { it.filterSectionsByType("webview") }
            ?.toList() ?: emptyList()
    private val sportsSections: List<Section> = ConfigLoader.getTeams(app)?.sports ?: emptyList()
    private val authorSections: List<Author> = ConfigLoader.getAuthors(app)?.authors ?: emptyList()
    /**
     * Read once at construction. toMutableSet keeps the iteration order from getSortedSections,
     * and that order matters because buildFacetInputs turns position into facet order.
     */
    private val followedSections: MutableSet<Section> = getSortedSections(
        c3poRepo.getPreference().facets,
        app,
    ).toMutableSet()
    /**
     * A separate copy, so that reorders can be discarded by resetPendingSections or committed by
     * applyPendingSections.
     */
    private val pendingSections: MutableSet<Section> = followedSections.toMutableSet()

    /**
     * Property initializers run in declaration order, so this must stay below the section lists
     * and followedSections that createInitialState reads.
     */
    private val _screenState = MutableStateFlow(createInitialState())
    val screenStateFlow: StateFlow<ScreenState> = _screenState.asStateFlow()

    private val _orderedSectionsState = MutableStateFlow(
        OrderedSectionsState(pendingSections.toList())
    )
    val orderedSectionsFlow: StateFlow<OrderedSectionsState> =
        _orderedSectionsState.asStateFlow()

    /**
     * The iteration index becomes the facet order, so the third section gets order 2. A stored
     * facet with the same slug keeps its layoutId, device and followedFacetUrl. A new one gets
     * device "mobile" and null layout and URL. The name falls back to the slug when the title or
     * author name is null.
     */
    private fun buildFacetInputs(set: Set<Section>): List<UserFacetInput> {
        val existingFacet = c3poRepo.getPreference()
        return set.mapIndexed { index: Int, section: Section ->
            val currentFacet = existingFacet.facets.firstOrNull { it.facetId == section.slug }
            UserFacetInput(
                facetId = section.slug,
                type = resolveFacetType(section),
                name = (if (section is Author) section.name else section.title) ?: section.slug,
                followedFromDomain = app.getString(R.string.label_website),
                order = index,
                layoutId = currentFacet?.layoutId,
                device = currentFacet?.device ?: DEFAULT_DEVICE,
                followedFacetUrl = currentFacet?.followedFacetUrl,
            )
        }
    }

    /**
     * A section counts as an author facet when any configured author shares its slug; otherwise it
     * is a route.
     */
    private fun resolveFacetType(section: Section): FacetType =
        if (authorSections.any { it.slug == section.slug }) FacetType.author else FacetType.route

    /**
     * Returns the id, not the facetId, of each stored followed facet whose facetId is not in ids.
     * For example, stored facets A and B with ids [B] give A's id. The remote save unfollows
     * these.
     */
    private fun excludeFacetIds(ids: List<String>): List<String> =
        c3poRepo.getPreference().facets
            .filterFollowedFacets(app)
            .filterNot { followedItem -> ids.any { it == followedItem.facetId } }
            .map { it.id }

    private fun createInitialState(): ScreenState =
        ScreenState(
            sections = createGroupsWithSelection(),
            selectedCount = followedSections.size,
        )

    /**
     * The groups are rebuilt from the config lists on every call, so callers must reapply
     * selection afterwards.
     */
    private fun createSectionGroups(): List<SectionGroup> = listOf(
        SectionGroup("Sections", siteSections.toSectionItems()),
        SectionGroup("Teams", sportsSections.toSectionItems()),
        SectionGroup("Authors", authorSections.toSectionItems()),
    )

    /**
     * apply returns the same list after marking rows whose slug is followed and updating their
     * expansion.
     */
    private fun createGroupsWithSelection(): List<SectionGroup> =
        createSectionGroups().apply {
            forEach { group ->
                group.items.markSelected(followedSections.map { it.slug })
                group.items.updateExpanded()
            }
        }

    /**
     * Search results are filtered by name and marked as selected, but updateExpanded is not
     * applied to them.
     */
    private fun createSearchGroups(query: String): List<SectionGroup> =
        createSectionGroups().apply {
            forEach { group ->
                group.items = group.items.filterByName(query)
                group.items.markSelected(followedSections.map { it.slug })
            }
        }

    /**
     * Every group gets setExpandedById with the same checked flag and id, and selectedCount is
     * refreshed from followedSections.
     */
    fun updateGroupsForItem(checked: Boolean, data: CheckableMenuData) {
        // The rows are copied before they change, so the new state differs from the old one and
        // the flow emits it.
        val sections = _screenState.value.sections.map { group -> group.copy(items = group.items.map { it.copy() }) }
        sections.forEach { group ->
            group.items.setExpandedById(checked, data.id)
        }
        _screenState.value = _screenState.value.copy(sections = sections, selectedCount = followedSections.size)
    }

    /**
     * The two positions are swapped rather than shifted, so dragging index 0 to index 2 in [A, B,
     * C] gives [C, B, A]. pendingSections is then refilled in that order.
     */
    fun moveOrderedSection(from: ItemPosition, to: ItemPosition) {
        val currentSections = _orderedSectionsState.value.items.toMutableList()
        val toObject = currentSections[to.index]
        currentSections[to.index] = currentSections[from.index]
        currentSections[from.index] = toObject

        pendingSections.clear()
        pendingSections.addAll(currentSections)

        _orderedSectionsState.value = OrderedSectionsState(pendingSections.toList())
    }

    /**
     * Commits the reordered list. It must run before savePreferences for a reorder to be saved,
     * because saving reads followedSections.
     */
    fun applyPendingSections() {
        followedSections.run {
            clear()
            addAll(
                pendingSections,
            )
        }
    }

    /**
     * A blank query restores the full groups. A fresh ScreenState is built, so any field not
     * passed here takes its default.
     */
    fun onSearchQueryChanged(query: String) {
        val sections = if (query.isBlank()) createGroupsWithSelection() else createSearchGroups(query)
        _screenState.value = ScreenState(
            sections = sections,
            selectedCount = followedSections.size,
            query = query,
        )
    }

    fun onFollowToggled(toBeFollowed: Boolean, data: CheckableMenuData) {
        // At exactly 50, a follow is ignored, but the rows are still re-marked and both flows are
        // updated below. An unfollow is always allowed.
        if (followedSections.size == MAX_FOLLOWED_SECTIONS && toBeFollowed) {
            // do nothing when follow limit is reached and item is being followed.
        } else {
            // A payload that is not a Section returns before any state is updated.
            val follow = data.additionalData as? Section ?: return
            if (!toBeFollowed) {
                // The match is by slug rather than by equality, so a config instance with the same
                // slug removes the stored one.
                followedSections.firstOrNull { it.slug == follow.slug }?.run {
                    followedSections.remove(
                        this,
                    )
                }
            } else {
                // A new follow goes to the end, so it takes the last order.
                followedSections.add(follow)
            }
            // Any reorder that was not applied is dropped here, because pending is reset from
            // followed.
            pendingSections.clear()
            pendingSections.addAll(followedSections)
        }

        // The rows of the current state are marked in place rather than copied.
        _screenState.value.sections.forEach { group ->
            group.items.markSelected(followedSections.map { it.slug })
        }
        _orderedSectionsState.value = OrderedSectionsState(pendingSections.toList())

        _screenState.value = _screenState.value.copy(
            selectedCount = followedSections.size,
            isLimitReached = followedSections.size == MAX_FOLLOWED_SECTIONS,
        )
    }

    /**
     * Any access value other than local or remote saves nothing and leaves saveStatus unchanged.
     */
    fun savePreferences() {
        val preferenceAccess =
            EntitlementManager.entitlementFlow.value.toPreferenceAccess()
        when (preferenceAccess) {
            LocalAccess -> savePreferenceLocally()
            RemoteAccess -> savePreferenceRemotely()
            else -> Unit
        }
    }

    /**
     * Synchronous, so the status becomes Saved at once.
     */
    private fun savePreferenceLocally() {
        c3poRepo.setFollowedFacets(buildFacetInputs(followedSections))
        _screenState.value = _screenState.value.copy(saveStatus = SaveStatus.Saved)
    }

    private fun savePreferenceRemotely() {
        // Without a profile or thinkId the method returns with no status change.
        val profile = AuthAPI.getSharedInstance2().userProfile ?: return
        val thinkId = profile.thinkId ?: return
        viewModelScope.launch {
            // The status becomes Saved only when isSuccess and isFinished are both true; any other
            // callback sets Error carrying the given error.
            c3poRepo.saveFacetsToFollow(
                facetsToFollow = buildFacetInputs(followedSections),
                facetIdsToUnfollow = excludeFacetIds(followedSections.map { it.slug }),
                userId = thinkId,
                callback = { isSuccess, isFinished, error ->
                    _screenState.value = _screenState.value.copy(
                        saveStatus =
                        if (isSuccess && isFinished) SaveStatus.Saved
                        else SaveStatus.Error(error),
                    )
                },
            )
        }
        _screenState.value = _screenState.value.copy(saveStatus = SaveStatus.InProgress)
    }

    /**
     * Discards reorders by copying followedSections back into pending and re-emitting the list.
     */
    fun resetPendingSections() {
        pendingSections.run {
            clear()
            addAll(
                followedSections,
            )
        }
        _orderedSectionsState.value = OrderedSectionsState(pendingSections.toList())
    }

    companion object {
        /**
         * Both the follow check and isLimitReached compare the count with this value for equality.
         */
        private const val MAX_FOLLOWED_SECTIONS = 50
        private const val DEFAULT_DEVICE = "mobile"
    }
}
