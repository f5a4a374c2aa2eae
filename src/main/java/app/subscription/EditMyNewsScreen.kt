/*
 * Builds the screen for editing followed news sections from the view model's screen state. It
 * shows the editing content with a hidden bottom sheet for reordering sections, and overlays save
 * feedback on top. Saving calls savePreferences, and the overlay follows saveStatus: InProgress
 * blocks input, Saved navigates back, and Error offers a retry that calls savePreferences again.
 * Reordering edits are held as pending sections: every settled change of the sheet resets them,
 * and only the sheet's save button applies them, before it collapses the sheet.
 */
package app.subscription

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.sylavel.handset.viewmodel.EditMyNewsViewModel
import com.smedia.newspaper.ncntnews.R
import commonui.composables.PrimaryFilledButton
import commonui.composables.PrimaryOutlinedButton
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.models.OrderingListItem
import state.SaveStatus
import state.ScreenState
import app.theme.ProgressOverlayColor
import app.theme.StatusBarColor

@Composable
fun EditMyNewsScreen(
    viewModel: EditMyNewsViewModel = hiltViewModel(),
) {
    // collectAsState recomposes this screen on each new ScreenState, so saveStatus and
    // isLimitReached are re-read every time.
    val uiState = viewModel.screenStateFlow.collectAsState().value
    val onBackDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val systemUiController = rememberSystemUiController()
    // SideEffect runs after every successful recomposition, so the status bar colour is reapplied
    // each time rather than once.
    SideEffect {
        systemUiController.setStatusBarColor(StatusBarColor)
    }
    Box(modifier = Modifier.systemBarsPadding()) {
        MyNewsContent(
            uiState,
            viewModel,
        )
        when (val state = uiState.saveStatus) {
            SaveStatus.InProgress -> PreferenceSaveProgress()
            // This runs once when the state becomes Saved, leaving the screen through
            // the back dispatcher once the save finishes. It does nothing if no dispatcher owner
            // is present.
            SaveStatus.Saved -> LaunchedEffect(Unit) { onBackDispatcher?.onBackPressed() }
            is SaveStatus.Error -> RetryDialog(
                message = state.message,
                onRetry = { viewModel.savePreferences() },
            )

            // Idle draws nothing, and the else branch covers any other SaveStatus subtype the same
            // way.
            SaveStatus.Idle -> {}
            else -> {}
        }
        // The dialog keeps its own dismissed flag in remember. After the user dismisses it, it
        // stays hidden while isLimitReached remains true, and shows again only after the flag
        // turns false and then true, which re-enters composition.
        if (uiState.isLimitReached) {
            PreferenceMaxFollowDialog()
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MyNewsContent(
    uiState: ScreenState,
    viewModel: EditMyNewsViewModel,
) {
    // This scope is tied to the composition and runs the suspending collapse and expand calls from
    // click callbacks.
    val coroutineScope = rememberCoroutineScope()
    val orderedSectionsState = viewModel.orderedSectionsFlow.collectAsState().value
    val sheetState = rememberBottomSheetState(initialValue = BottomSheetValue.Collapsed)
    val scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = sheetState)
    // snapshotFlow emits the current value when collection starts and then on each distinct
    // settled value. resetPendingSections therefore runs once on entry and again on every open or
    // close of the sheet.
    LaunchedEffect(Unit) {
        snapshotFlow { sheetState.currentValue }.collect {
            viewModel.resetPendingSections()
        }
    }
    // With a zero peek height and a transparent background, the collapsed sheet is invisible. The
    // only way to open it is onEditOrderClicked.
    BottomSheetScaffold(
        sheetContent = {
            EditPreferenceOrderContent(
                onMove = { from, to ->
                    viewModel.moveOrderedSection(from, to)
                },
                itemsToOrder = {
                    orderedSectionsState.items.map { section ->
                        OrderingListItem(section.title, section.slug)
                    }
                },
                onSavePressed = {
                    viewModel.applyPendingSections()
                    coroutineScope.launch {
                        // applyPendingSections has already run synchronously at this point. The
                        // reset triggered when the sheet settles as Collapsed therefore comes
                        // after the apply and does not discard the new order.
                        sheetState.collapse()
                    }
                },
                onCloseButtonPressed = {
                    coroutineScope.launch {
                        // Closing collapses without applying, so the reset triggered by the
                        // collapse drops any pending reorder.
                        sheetState.collapse()
                    }
                },
            )
        },
        scaffoldState = scaffoldState,
        sheetElevation = 0.dp,
        sheetBackgroundColor = Color.Transparent,
        sheetPeekHeight = 0.dp,
        content = {
            EditPreferenceContent(
                uiState,
                onEditOrderClicked = {
                    if (sheetState.isExpanded) {
                        // isExpanded is read at click time: a click on an expanded sheet collapses
                        // it, and any other state expands it.
                        coroutineScope.launch {
                            sheetState.collapse()
                        }
                    } else {
                        coroutineScope.launch {
                            sheetState.expand()
                        }
                    }
                },
                onSearchBoxValueChange = {
                    viewModel.onSearchQueryChanged(it)
                },
                onItemChecked = { isSelected, listItem ->
                    viewModel.onFollowToggled(isSelected, listItem)
                },
                onItemExpanded = { isExpanded, parent ->
                    viewModel.updateGroupsForItem(isExpanded, parent)
                },
                onSaveClicked = {
                    viewModel.savePreferences()
                },
            )
        },
    )
}

@Composable
fun PreferenceMaxFollowDialog() {
    // Starts visible each time the dialog enters composition; both the OK button and an outside
    // dismiss hide it for as long as it stays composed.
    var showAlertDialog by remember { mutableStateOf(true) }
    if (showAlertDialog) {
        AlertDialog(
            onDismissRequest = { showAlertDialog = false },
            confirmButton = { // positive button action
                PrimaryFilledButton(
                    onClick = { showAlertDialog = false },
                ) {
                    Text(text = "OK")
                }
            },
            title = { Text(text = "Max follow") },
            text = { Text(text = "You have reached the maximum number of followed sections.") },
        )
    }
}

@Composable
fun PreferenceSaveProgress() {
    Box(
        // the empty click handler keeps touches from reaching the content below the overlay
        modifier = Modifier.fillMaxSize().background(ProgressOverlayColor).clickable { },
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
    }
}

/**
 * The default title is read from a string resource during composition. onRetry is optional, and
 * with null the Retry button only hides the dialog.
 */
@Composable
fun RetryDialog(
    title: String = LocalContext.current.getString(R.string.something_went_wrong),
    message: String,
    onRetry: (() -> Unit)? = null,
) {
    // Remembered per composition, so once hidden the dialog stays hidden while saveStatus remains
    // Error. It shows again only after the status leaves Error and returns, for example Error,
    // then InProgress, then Error.
    var showAlertDialog by remember { mutableStateOf(true) }
    if (showAlertDialog) {
        AlertDialog(
            onDismissRequest = { showAlertDialog = false },
            confirmButton = {
                PrimaryFilledButton(
                    onClick = {
                        onRetry?.invoke()
                        showAlertDialog = false
                    },
                ) {
                    Text(text = "Retry")
                }
            },
            dismissButton = {
                PrimaryOutlinedButton(onClick = { showAlertDialog = false }) {
                    Text(text = "Cancel")
                }
            },
            title = { Text(text = title) },
            text = {
                Text(text = message)
            },
        )
    }
}
