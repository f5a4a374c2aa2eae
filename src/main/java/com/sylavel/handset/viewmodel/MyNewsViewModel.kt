/*
 * Derives the My News screen state from the latest location-preference value and the latest
 * entitlement value, and starts preference fetches when the entitlement changes. One coroutine
 * combines the two flows through resolveState into a private MutableStateFlow. A second coroutine
 * reacts to each entitlement value by fetching or posting preferences through C3poRepo, which
 * later feeds back into the preference flow. Content states carry a section list built by
 * toSections, with a local section first. clearSelection writes to the same MutableStateFlow, so
 * the next combined emission overwrites it.
 */
package com.sylavel.handset.viewmodel

import account.AccountState
import account.Failed
import account.Initial
import account.Loading
import account.SignedOut
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.module.location.ArticleSection
import app.module.location.C3poRepo
import app.module.location.EventBus
import app.module.location.LocationDenied
import app.module.location.SectionState
import app.preferences2.hasPreferences
import app.preferences2.hasSuburb
import app.saved.EntitlementManager
import app.saved.facetsToSections
import app.saved.toPreferenceAccess
import com.news.c3po.models.LocalAccess
import com.news.c3po.models.RemoteAccess
import com.news.c3po.models.UserPreference
import com.sylavel.api.auth.AuthAPI
import com.sylavel.api.config.model.Section
import com.sylavel.handset.BaseApplication
import com.smedia.newspaper.ncntnews.R
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger
import mynews.Content
import mynews.EmptyAndLoggedIn
import mynews.EmptyAndNotLoggedIn
import mynews.InitialState
import mynews.LoggedInNonSubscriber
import mynews.MyNewsState
import mynews.NotMyNewsUser
import mynews.PermissionDenied

class MyNewsViewModel(app: Application, private val c3poRepo: C3poRepo) : ViewModel() {
  /**
   * The cast throws ClassCastException if the Application is not a BaseApplication.
   */
  private val application = app as BaseApplication

  private val state = MutableStateFlow<MyNewsState>(InitialState)
  /**
   * The upstream is already a StateFlow. stateIn keeps the shared flow active for 5 seconds after
   * the last collector leaves.
   */
  private val stateFlow = state.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), InitialState)

  init {
    // Combine location and entitlement into the screen state
    viewModelScope.launch {
      // combine emits only after both flows have produced a value, and then again on each change
      // to either one.
      combine(
          EventBus.instance.preferenceFlow,
          EntitlementManager.entitlementFlow
      ) { location, account ->
        resolveState(location, account)
      }.collect {
        state.value = it
      }
    }

    // For SignedOut, the refresh token, when present, is handed to the repo before fetching.
    // Failed only re-posts the current preference, and every other state is just logged.
    viewModelScope.launch {
      EntitlementManager.entitlementFlow
          .collect {
            when (it) {
              is SignedOut -> {
                AuthAPI.getSharedInstance2().refreshToken?.let(c3poRepo::setToken)
                fetchPreference()
              }

              is Failed -> c3poRepo.postPreferenceUpdate()
              else -> Logger.i("Preference not fetched because user doesn't have access.")
            }
          }
    }
  }

  /**
   * Chooses the source from the current entitlement. RemoteAccess fetches from the network, keyed
   * by the profile's thinkId, inside viewModelScope. LocalAccess re-posts the stored preference,
   * and any other access is only logged.
   */
  private fun fetchPreference() {
    when (val value = EntitlementManager.entitlementFlow.value.toPreferenceAccess()) {
      is RemoteAccess -> {
        viewModelScope.launch {
          c3poRepo.fetchPreferenceFromRemote(AuthAPI.getSharedInstance2().userProfile?.thinkId.orEmpty())
        }
      }
      is LocalAccess -> c3poRepo.postPreferenceUpdate()
      else -> Logger.i("Preference(C3PO) fetch failed due to access issue.")
    }
  }

  /**
   * Builds the local section: its title is the suburb when one is set, otherwise the my_local
   * string. Its suburb value is lowercased with spaces turned into hyphens, so "Glen Park" becomes
   * "glen-park". It is inserted at index 0, ahead of the sections built from the facets.
   */
  private fun toSections(preference: UserPreference): List<Section> =
      if (preference.hasSuburb()) {
        preference.suburb
      } else {
        application.getString(R.string.my_local)
      }
          .let { mySectionTitle ->
            Section(mySectionTitle, "", false).apply {
              suburb = preference.suburb?.lowercase()?.replace(" ", "-")
              isMyLocalSection = true
            }.let { mySection ->
              preference.facets.facetsToSections().toMutableList().apply {
                add(0, mySection)
              }
            }
          }

  /**
   * Checks run in this order. The essential access level gives NotMyNewsUser whatever the other
   * inputs are. Loading gives LoggedInNonSubscriber. Failed or SignedOut depends on the location
   * value. Initial gives InitialState, and any other account state throws.
   */
  private fun resolveState(locations: SectionState, account: AccountState): MyNewsState {
    // The access level is carried in the refresh token slot, as elsewhere in the app.
    val accessLevel = AuthAPI.getSharedInstance2().refreshToken
    if (accessLevel != null && accessLevel == application.getString(R.string.essential)) {
      return NotMyNewsUser
    }
    return if (account == Loading) {
      LoggedInNonSubscriber
    } else if (account == Failed || account == SignedOut) {
      when (locations) {
        is ArticleSection -> {
          val userPreference = locations.preference
          // With preferences you get Content. Without them, SignedOut maps to EmptyAndLoggedIn and
          // Failed maps to EmptyAndNotLoggedIn.
          if (userPreference.hasPreferences()) {
            toSections(userPreference).let(::Content)
          } else {
            if (account is SignedOut) {
              EmptyAndLoggedIn
            } else {
              EmptyAndNotLoggedIn
            }
          }
        }
        // A denied location maps to PermissionDenied for both Failed and SignedOut.
        LocationDenied -> PermissionDenied
      }
    } else if (account == Initial) {
      InitialState
    } else {
      throw NoWhenBranchMatchedException()
    }
  }

  /**
   * Callers get the shared read-only flow, which starts with InitialState before any combined
   * value arrives.
   */
  fun getStateFlow(): StateFlow<MyNewsState> = stateFlow

  /**
   * Forces the empty logged-in state until the next location or entitlement emission replaces it.
   */
  fun clearSelection() {
    state.value = EmptyAndLoggedIn
  }
}
