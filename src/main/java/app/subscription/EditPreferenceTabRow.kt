/*
 * Draws a scrollable row of tabs, one per section group, kept in step with a pager through their
 * shared PagerState. The pager's current page picks the selected tab, its text style and the
 * indicator position. Tapping a tab animates the pager to that page, and the selection then
 * follows on the next recomposition.
 */
package app.subscription

import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import state.SectionGroup
import app.theme.SelectedTabTextStyle
import app.theme.UnselectedTabTextStyle
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
@Composable
fun EditPreferenceTabRow(pagerState: PagerState, pages: List<SectionGroup>) {
    // animateScrollToPage suspends, so taps launch it in this scope, which is tied to the
    // composition and cancelled when the row leaves it.
    val scope = rememberCoroutineScope()
    ScrollableTabRow(
        selectedTabIndex = pagerState.currentPage,
        containerColor = Color.Transparent,
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                modifier = Modifier.tabIndicatorOffset(
                    tabPositions[pagerState.currentPage]
                ),
                color = Color.White
            )
        },
        divider = {}
    ) {
        pages.forEachIndexed { index, page ->
            Tab(
                text = {
                    Text(
                        text = page.title,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = (if (pagerState.currentPage == index) SelectedTabTextStyle else UnselectedTabTextStyle)
                            .merge(TextStyle(color = Color.White))
                    )
                },
                selected = pagerState.currentPage == index,
                onClick = {
                    // Scroll the pager to the tapped tab.
                    scope.launch {
                        pagerState.animateScrollToPage(index)
                    }
                }
            )
        }
    }
}
