/*
 * Shows a horizontal carousel of news items inside a Compose view held by a list row. The row
 * keeps the news list and both click callbacks as plain properties, and bindViewHolder reads them
 * when it builds the Compose content. update replaces all three at once, so a caller updates first
 * and then rebinds the row to show the new data.
 */
package app.article.rows

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import app.article.render.buildCarouselSections
import ui.theme.PodcastScaffold
import carousel.CarouselNews
import com.sylavel.api.article.component.SectionItem
import ui.carousel.CarousalsContent as Carousel

class CarouselRow @JvmOverloads constructor(context: Context?,
        spanCount: Int = 1,
        private var compact: Boolean,
        private var carouselNews: List<CarouselNews> = emptyList(),
        private var onItemClick: ((item: Any) -> Unit)? = null,
        private var onMoreClick: ((item: Any) -> Unit)? = null):
    ComposeRowComponent(context, SectionItem.SectionType.APP_CONFIG_CAROUSEL, spanCount) {

  override fun isFullWidth(): Boolean {
    return false
  }

  override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
    (viewHolder as ComposeViewHolder).composeView.let { composeView ->
      composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)

      composeView.setContent {
        PodcastScaffold {
          // Sections are rebuilt from the current list on each composition, so what the carousel
          // shows follows whatever update last stored.
          val carouselNewsData =  carouselNews.buildCarouselSections(composeView.context)
          // The compact layout puts 32 dp between carousel items; the full layout puts none.
          val padding = if (compact) {
            32
          } else {
            0
          }

          Carousel(carouselNewsData, Arrangement
              .spacedBy(padding.dp), onItemClick = onItemClick, onMoreClick = onMoreClick)
        }
      }
    }
  }

  /**
   * Only stores the values; the fields are not Compose state, so nothing on screen changes until
   * bindViewHolder runs again.
   */
  fun update(carouselNews: List<CarouselNews>,onItemClick: ((item: Any) -> Unit)?,
          onMoreClick: ((item: Any) -> Unit)?) {
    this.carouselNews = carouselNews
    this.onItemClick = onItemClick
    this.onMoreClick = onMoreClick
  }
}
