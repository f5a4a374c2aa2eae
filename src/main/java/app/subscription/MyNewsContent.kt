/*
 * Renders the My News screen from a UiState. MyNewsContent draws a header, then picks one body for
 * the current state and passes its click callbacks down unchanged. Most bodies are a
 * string-resource message plus action buttons, built through PreferenceBreachContent. The Sections
 * state instead hosts a SectionHolderFragment through the given FragmentManager, and Fetching
 * shows a centered spinner. Nothing is held here; every choice comes from the uiState argument on
 * each recomposition.
 */
package app.subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import com.sylavel.api.config.model.Section
import com.sylavel.handset.fragment.SectionHolderFragment
import com.smedia.newspaper.ncntnews.R
import mynews.UiState

/**
 * Body for the Anonymous state. Both login and subscribe actions are offered, laid out with
 * SpaceBetween.
 */
@Composable
fun AnonymousContent(
    onLoginClick: () -> Unit,
    onSubscribeClick: () -> Unit,
) = PreferenceBreachContent(
    message = LocalContext.current.getString(R.string.my_news_non_subscriber_message),
    verticalArrangement = Arrangement.SpaceBetween,
    actionContent = {
        AnonymousUserActionButtons(
            onLoginClick = onLoginClick,
            onSubscribeClick = onSubscribeClick
        )
    }
)

/**
 * Body for the SetupNeeded state. No arrangement is passed, so PreferenceBreachContent falls back
 * to its default.
 */
@Composable
fun AuthSubWithEmptyPreferenceContent(
    onSetupMyNewsClick: () -> Unit,
    onAddMyLocationClick: () -> Unit,
) = PreferenceBreachContent(
    message = LocalContext.current.getString(R.string.my_news_subscriber_empty_preference_message),
    actionContent = {
        AuthSubWithEmptyPreferenceActionButtons(
            onSetupMyNewsClick = onSetupMyNewsClick,
            onAddMyLocationClick = onAddMyLocationClick
        )
    }
)

/**
 * Body for the ConnectAccount state. The connect callback goes to the button parameter named
 * onSetupMyNewsClick.
 */
@Composable
fun ConnectAccountContent(
    onConnectMyAccountClick: () -> Unit,
    onNoThanksClick: () -> Unit,
) = PreferenceBreachContent(
    message = LocalContext.current.getString(R.string.my_news_non_subscriber_message),
    actionContent = {
        ConnectAccountActionButtons(
            onSetupMyNewsClick = onConnectMyAccountClick,
            onNoThanksClick = onNoThanksClick
        )
    }
)

/**
 * The action slot is empty, so this state shows the message with no buttons.
 */
@Composable
fun LoggedInEssentialUserContent() =
    PreferenceBreachContent(
        message = LocalContext.current.getString(R.string.roadblock_my_news_essential),
        verticalArrangement = Arrangement.SpaceBetween,
        actionContent = {}
    )

/**
 * Body for the NonSubscriber state. It offers only the subscribe action.
 */
@Composable
fun LoggedInNonSubscriberContent(onSubscribeClick: () -> Unit) {
    PreferenceBreachContent(
        message = LocalContext.current.getString(R.string.my_news_non_subscriber_message),
        verticalArrangement = Arrangement.SpaceBetween,
        actionContent = {
            LoggedInNonSubscriberActionButtons(
                onSubscribeClick = onSubscribeClick
            )
        }
    )
}

/**
 * Each callback is only forwarded to the body of the state that offers it, so onLoginClick, for
 * example, has an effect only in the Anonymous state. fragmentManager is used only for the
 * Sections state.
 */
@Composable
fun MyNewsContent(
    uiState: UiState,
    onEditClick: () -> Unit,
    onLoginClick: () -> Unit,
    onSubscribeClick: () -> Unit,
    onSetupMyNewsClick: () -> Unit,
    onAddMyLocationClick: () -> Unit,
    onConnectAccountClick: () -> Unit,
    onConnectAccountDenialClick: () -> Unit,
    fragmentManager: FragmentManager,
) = Surface {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The edit control is shown only in SetupNeeded or Sections. Every other state, including
        // Fetching, hides it.
        val showEdit = uiState is UiState.SetupNeeded || uiState is UiState.Sections
        // The header comes first in the Column, so it stays above every body, including the
        // spinner.
        MyNewsHeader(Modifier.fillMaxWidth().padding(16.dp), onEditClick, showEdit)

        // Any state not matched below draws only the header.
        when (uiState) {
            is UiState.Sections ->
                SectionHolderFragmentComposable(uiState.sections, fragmentManager)
            is UiState.SetupNeeded ->
                AuthSubWithEmptyPreferenceContent(onSetupMyNewsClick, onAddMyLocationClick)
            is UiState.ConnectAccount ->
                ConnectAccountContent(onConnectAccountClick, onConnectAccountDenialClick)
            is UiState.NonSubscriber ->
                LoggedInNonSubscriberContent(onSubscribeClick)
            is UiState.Anonymous ->
                AnonymousContent(onLoginClick, onSubscribeClick)
            is UiState.Fetching ->
                PreferenceFetchProgress()
            is UiState.EssentialUser ->
                LoggedInEssentialUserContent()
            else -> Unit
        }
    }
}

/**
 * Fills the remaining space, so the indicator is centered in the area below the header.
 */
@Composable
fun PreferenceFetchProgress() = Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = Alignment.Center,
) {
    CircularProgressIndicator(color = MaterialTheme.colors.primary)
}

/**
 * Each call builds a new factory and a new fragment instance. The same factory is used both to
 * create the fragment and to update it later.
 */
@Composable
fun SectionHolderFragmentComposable(sections: List<Section>, fragmentManager: FragmentManager) =
    SectionHolderFragment.DefaultSectionAdapterFactory().let { factory ->
        SectionHolderFragment.newInstance(sections, factory, true).run {
            // The new fragment is passed to FragmentContainer together with a callback that
            // receives a value exposing getFragment.
            FragmentContainer(fragmentManager = fragmentManager, fragment = this) {
                // When getFragment yields a fragment, it receives the current sections and the
                // same factory. A null result makes the safe call skip the update.
                it.getFragment<SectionHolderFragment>()?.updateSections(sections, factory)
            }
        }
    }
