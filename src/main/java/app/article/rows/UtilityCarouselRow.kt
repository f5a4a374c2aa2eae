/*
 * Shows utility shortcuts as a padded Compose carousel row spanning spanCount columns. Each bind
 * builds the padding and item spacing from the current compact flag. It then passes them, together
 * with the utilities list and click callback, to the carousel inside the app scaffold.
 */
package app.article.rows

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.api.article.R
import com.sylavel.api.article.component.SectionItem
import com.sylavel.api.config.model.Utility
import ui.carousel.UtilityCarousalList as utilityCarousel
import ui.theme.PodcastScaffold

class UtilityCarouselRow(
    context: Context?,
    spanCount: Int,
    private var compact: Boolean,
    private var utilities: List<Utility>,
    val onUtilityClick: (Utility) -> Unit
) : ComposeRowComponent(context, SectionItem.SectionType.UTILITY_CAROUSEL, spanCount) {

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        val composeView = (viewHolder as ComposeViewHolder).composeView
        // The composition is kept while the holder is pooled and is disposed when it is discarded
        // from the pool or the RecyclerView leaves the window.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
        composeView.setContent {
            PodcastScaffold(
                content = {

                    val modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.default_horizontal_padding), vertical = 16.dp)
                    val horizontalArrangement = Arrangement.spacedBy(if (compact) 32.dp else 0.dp)

                    utilityCarousel(
                        modifier,
                        utilities,
                        horizontalArrangement,
                        onUtilityClick
                    )
                }
            )
        }
    }

    override fun isFullWidth(): Boolean = false
}
