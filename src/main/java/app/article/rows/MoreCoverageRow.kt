/*
 * Renders the more-coverage list as a full-width Compose row inside the app scaffold and forwards
 * each clicked URL to onClick. Every bind calls setContent again, which replaces whatever
 * composition a recycled ComposeView held; a null coverages list is passed through as it is.
 */
package app.article.rows

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.api.content.model.MoreCoverage
import com.sylavel.api.article.component.SectionItem
import unnamed.MoreCoverageScreen as moreCoverageScreen
import ui.theme.PodcastScaffold

class MoreCoverageRow(
    context: Context,
    private val coverages: List<MoreCoverage>?,
    val onClick: (url: String) -> Unit,
) : ComposeRowComponent(context, SectionItem.SectionType.MORE_COVERAGE) {

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        val composeView = (viewHolder as ComposeViewHolder).composeView
        composeView.setContent {
            PodcastScaffold(
                content = {
                    moreCoverageScreen(coverages, onClick)
                }
            )
        }
    }

    override fun isFullWidth(): Boolean = true
}
