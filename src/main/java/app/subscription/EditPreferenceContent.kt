/*
 * Renders a preference-editing screen from a ScreenState: a header with a back bar, a search box
 * and section tabs, a swipeable page of checkable menu items for each section, and a save bar
 * pinned below. Every user action goes to the caller's lambdas, and the only state held here is
 * the pager position. The tab row and the pager share one pager state, so both refer to the same
 * current section. The search query sets the search box text and decides whether the back bar is
 * shown.
 */
package app.subscription

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.models.CheckableMenuData
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import commonui.composables.ExpandableCheckableMenuList
import commonui.composables.PreferenceSaveBar
import state.ScreenState
import commonui.theme.accentColor
import commonui.theme.saveBarTitleStyle
import commonui.theme.titleMedium

/**
 * One onItemChecked handles both top-level and nested items, so callers tell them apart by the
 * CheckableMenuData they receive.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun EditPreferenceContent(
    uiState: ScreenState,
    onEditOrderClicked: () -> Unit,
    onSearchBoxValueChange: (String) -> Unit,
    onItemChecked: ((Boolean, CheckableMenuData) -> Unit)? = null,
    onItemExpanded: ((Boolean, CheckableMenuData) -> Unit)? = null,
    onSaveClicked: (() -> Unit)? = null
) {
    val pagerState = rememberPagerState()
    Column(modifier = Modifier.fillMaxWidth()) {
        // Weight 1f gives this column the height left over after the save bar is measured, which
        // keeps the save bar at the bottom.
        Column(modifier = Modifier.weight(1f)) {
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colors.background)
                    .padding(horizontal = 16.dp)
            ) {
                // The back bar hides while a query is typed and animates back in once the query is
                // cleared.
                AnimatedVisibility(uiState.query.isEmpty()) {
                    EditPreferenceTopBar(
                        onBackPressed = onEditOrderClicked
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                PreferenceSearchBox(
                    onValueChange = onSearchBoxValueChange,
                    searchQuery = uiState.query
                )
                Spacer(modifier = Modifier.height(16.dp))
                EditPreferenceTabRow(
                    pagerState = pagerState,
                    pages = uiState.sections,
                )
            }
            // There is one page per section, so page always indexes within sections, and an empty
            // sections list yields no pages.
            HorizontalPager(
                count = uiState.sections.size,
                state = pagerState
            ) { page ->
                ExpandableCheckableMenuList(
                    modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                    menuData = uiState.sections[page].items,
                    color = accentColor,
                    onItemChecked = onItemChecked,
                    onSubItemChecked = onItemChecked,
                    onItemExpanded = onItemExpanded
                )
            }
        }
        // The count text takes the theme background color, merged over saveBarTitleStyle so that
        // only its color changes.
        PreferenceSaveBar(
            selectedCount = uiState.selectedCount,
            countTextStyle = saveBarTitleStyle.merge(TextStyle(color = MaterialTheme.colors.background)),
            labelTextStyle = titleMedium,
            onClick = onSaveClicked
        )
    }
}
