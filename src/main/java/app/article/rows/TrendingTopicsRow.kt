/*
 * Shows trending topics as a Compose carousel row spanning spanCount columns. The row can be
 * created empty and filled later with updateTopics, which only stores the new list and callback.
 * The new values appear only when bindViewHolder next runs.
 */
package app.article.rows

import android.content.Context
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.api.article.component.SectionItem
import com.sylavel.commonapi.model.TrendingTopic
import ui.carousel.TrendingTopicsCarousal as trendingTopicsCarousel
import ui.theme.PodcastScaffold

class TrendingTopicsRow(
    context: Context?,
    spanCount: Int = 1,
    private var topics: List<TrendingTopic> = listOf(),
    private var onTopicClick: ((topic: TrendingTopic) -> Unit)? = null
) : ComposeRowComponent(context, SectionItem.SectionType.TRENDING_TOPIC_CAROUSEL, spanCount) {
    /**
     * Equivalent to the defaulted primary call: no topics and no click handler until updateTopics
     * is called.
     */
    constructor(context: Context?, spanCount: Int): this(context, spanCount, listOf(), null)

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        val holder = viewHolder as ComposeViewHolder
        // With no topics the ComposeView is left untouched, so a recycled view keeps any content
        // set by an earlier bind.
        if (topics.isNotEmpty()) {
            val composeView = holder.composeView
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            composeView.setContent {
                PodcastScaffold(
                    content = {
                        trendingTopicsCarousel(topics, onTopicClick)
                    }
                )
            }
        }
    }

    fun updateTopics(trendingTopics: List<TrendingTopic>, onTopicClick: ((topic: TrendingTopic) -> Unit)?) {
        topics = trendingTopics
        this.onTopicClick = onTopicClick
    }

    override fun isFullWidth(): Boolean {
        return false
    }
}
