/*
 * Hosts the teams carousel as a Compose row that spans spanCount columns instead of the full
 * width. The items and click callback are kept in fields and read when bindViewHolder sets the
 * content, so each bind composes the carousel with the values held at that moment.
 */
package app.article.rows

import android.content.Context
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.api.article.component.SectionItem
import ui.carousel.TeamItem as Team
import ui.carousel.TeamsCarousal as teamsCarousel
import ui.theme.PodcastScaffold
import ui.theme.carouselStyle

class TeamsCarouselRow(
    context: Context?,
    items: List<Team>,
    spanCount: Int,
    onTeamClick: ((Team) -> Unit)?
) : ComposeRowComponent(context, SectionItem.SectionType.TEAMS_CAROUSALS, spanCount) {
    private var teams = items
    private var onTeamClick = onTeamClick

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        val composeView = (viewHolder as ComposeViewHolder).composeView
        // Inside a RecyclerView, the composition is disposed when the holder is discarded from the
        // pool or the RecyclerView leaves the window, not on every detach.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
        composeView.setContent {
            PodcastScaffold(
                content = {
                    teamsCarousel(teams, textStyle = carouselStyle(), onItemClick = onTeamClick)
                }
            )
        }
    }

    override fun isFullWidth(): Boolean = false
}
