/*
 * Builds the screen where the user picks one location and saves it, driven by the state that
 * EditMyLocalViewModel publishes through stateFlow. EditMyLocalScreen wraps EditMyLocalContent
 * and, depending on preferenceSaveState, overlays progress, a retry dialog, or navigates back.
 * EditMyLocalContent shows the header, a search box feeding viewModel.search, the saved selection,
 * and a list whose clicks go to viewModel.selectLocation; the save bar calls viewModel.save.
 * LocationListItem and LocationRadioBox draw a single location row with its suburb and postcode.
 */
package app.subscription

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.design.BorderColor
import app.design.SelectionBackgroundColor
import app.design.StyledText
import app.preferences2.PreferenceSaveState
import app.theme.HeaderMessageTextStyle
import app.theme.SectionTitleTextStyle
import app.theme.ShadowColor
import app.theme.StatusBarColor
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.sylavel.commonapi.model.location.Location
import com.sylavel.handset.viewmodel.EditMyLocalViewModel
import com.smedia.newspaper.ncntnews.R

/**
 * Hosts the content and reacts to the save state; by default the model comes from hiltViewModel.
 */
@Composable
fun EditMyLocalScreen(
    model: EditMyLocalViewModel = hiltViewModel()
) {
    // Reading .value during composition makes this function recompose on every state that
    // stateFlow emits.
    val state = model.stateFlow.collectAsState().value
    // Null when no back-dispatcher owner is provided; the ?. calls below then skip navigation
    // entirely.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val systemUiController = rememberSystemUiController()

    // Tint the status bar for this screen
    SideEffect {
        systemUiController.setStatusBarColor(StatusBarColor)
    }

    // Content and save overlays share one Box, so progress and the dialog draw on top of the list.
    Box(modifier = Modifier.statusBarsPadding()) {
        EditMyLocalContent(model)

        val saveState = state.preferenceSaveState

        // Saving shows progress, Saved leaves the screen, Error shows a dialog whose retry saves
        // again; Default and any other state add nothing.
        when (saveState) {
            PreferenceSaveState.Saving -> PreferenceSaveProgress()
            PreferenceSaveState.Default -> {}
            // Keyed on saveState so the back press fires once on entering Saved, not on each
            // recomposition while it stays Saved.
            PreferenceSaveState.Saved -> LaunchedEffect(saveState) { dispatcher?.onBackPressed() }
            is PreferenceSaveState.Error -> RetryDialog(
                title = LocalContext.current.getString(R.string.my_local_save_error_title),
                message = LocalContext.current.getString(R.string.my_local_save_error_message)
            ) {
                // Retry repeats the save with whatever selection the model currently holds.
                model.save()
            }
            else -> {}
        }
    }
}

/**
 * Collects state on its own, so it works without the wrapper; every user action is sent to the
 * view model, and only the highlighted list row is also kept locally.
 */
@Composable
fun EditMyLocalContent(viewModel: EditMyLocalViewModel) {
    val state = viewModel.stateFlow.collectAsState().value
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // weight(1f) gives this part the leftover height, which keeps SaveBar at the bottom.
        Column(modifier = Modifier.weight(1f)) {
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.primary)
                    .padding(horizontal = 16.dp)
            ) {
                // While a query is typed, the title bar and header message collapse so the search
                // box and results move up; they return when the query is empty.
                AnimatedVisibility(visible = state.searchQuery.isEmpty()) {
                    Column {
                        ONRTopBarWithCloseButton(
                            title = LocalContext.current.getString(R.string.my_local),
                            Color.White,
                            Color.White,
                            onCloseButtonPressed = {
                                dispatcher?.onBackPressed()
                            }
                        )

                        StyledText(
                            text = stringResource(R.string.edit_my_news_header_message),
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            style = HeaderMessageTextStyle.merge(TextStyle(color = Color.White))
                        )
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                // Each edit goes to viewModel.search, and the box shows state.searchQuery, so the
                // visible text changes only once the model emits it.
                PreferenceSearchBox(
                    searchQuery = state.searchQuery,
                    onValueChange = { viewModel.search(it) },
                    placeholder = R.string.location_search_hint,
                )

                Spacer(modifier = Modifier.height(16.dp))
            }

            // The saved-selection card appears only when currentLocal is non-null and no search is
            // in progress.
            state.currentLocal?.let {
                AnimatedVisibility(visible = state.searchQuery.isEmpty()) {
                    Column(modifier = Modifier.padding(16.dp, 8.dp)) {
                        Text(
                            text = LocalContext.current.getString(R.string.your_current_selection),
                            style = SectionTitleTextStyle
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Box(
                            modifier = Modifier.background(
                                SelectionBackgroundColor,
                                RoundedCornerShape(8.dp)
                            )
                        ) {
                            // Always drawn selected because it shows the saved location, and it
                            // has no click handler.
                            LocationRadioBox(
                                Modifier.padding(16.dp),
                                selected = true,
                                location = it
                            )
                        }
                    }
                }
            }

            // remember has no key, so this takes newlySelectedLocation only on first composition;
            // afterwards it changes only through row clicks here. If the model later emits a
            // different newlySelectedLocation without a click, the highlight does not follow it.
            var selectedLocation by remember { mutableStateOf(state.newlySelectedLocation) }

            LazyColumn {
                // Each row compares its location with selectedLocation using ==, so highlighting
                // depends on Location equality; when nothing matches, no row is marked.
                items(state.locations) { location ->
                    LocationListItem(
                        location = location,
                        selected = selectedLocation == location,
                        onClick = { newLocation ->
                            selectedLocation = newLocation

                            viewModel.selectLocation(newLocation)
                        }
                    )
                }
            }
        }

        // Enabled only when the pending choice differs from the saved one, so re-picking the
        // current local, or both being null, keeps save disabled.
        SaveBar(
            enabled = state.newlySelectedLocation != state.currentLocal,
            onSavePressed = { viewModel.save() }
        )
    }
}

/**
 * A tap anywhere on the row passes this location to onClick; with a null onClick, taps do nothing.
 */
@Composable
fun LocationListItem(
    location: Location,
    selected: Boolean = false,
    onClick: ((Location) -> Unit)? = null
) {
    Column {
        // clickable is applied before padding, so the 16dp padding is part of the touch area.
        LocationRadioBox(
            Modifier
                .clickable { onClick?.invoke(location) }
                .padding(16.dp),
            location = location,
            selected = selected,
        )
        Divider(
            Modifier
                .height(0.5.dp),
            color = ShadowColor
        )
    }
}

/**
 * The caller's modifier carries any click and padding; fillMaxWidth with SpaceBetween pushes the
 * postcode to the right edge.
 */
@Composable
fun LocationRadioBox(
    modifier: Modifier = Modifier,
    location: Location,
    selected: Boolean = false
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null onClick makes the radio display-only, so taps fall through to the row's
            // clickable.
            RadioButton(
                selected = selected,
                onClick = null,
                colors = RadioButtonDefaults.colors(selectedColor = MaterialTheme.colorScheme.primary)
            )
            // Suburb and postcode are shown through toString(), so their text is whatever those
            // values render as.
            StyledText(
                text = location.suburb.toString(),
                modifier = Modifier.padding(start = 8.dp),
                style = MaterialTheme.typography.bodyLarge
            )
        }
        StyledText(
            text = location.postcode.toString(),
            style = MaterialTheme.typography.labelLarge.merge(TextStyle(color = BorderColor))
        )
    }
}
