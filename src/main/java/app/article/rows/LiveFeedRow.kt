/*
 * Binds one live-blog entry into row_live_feed, and through buildItems turns a feed's entries into
 * consecutive rows for the article adapter. Each row keeps its entry along with baseUrl,
 * sourceSection and newsStory, but reads only the entry when it is bound. It hands no action
 * listener to SectionItem.
 */
package app.article.rows

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.article.ArticleViewAdapter
import com.sylavel.api.article.R
import com.sylavel.api.article.component.SectionItem
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.content.model.livecoverage.LiveCoverage

/**
 * One entry of a live blog's feed: its time, headline, authors and body.
 */
class LiveFeedRow(
    context: Context,
    val content: LiveCoverage.Content,
    val baseUrl: String?,
    val sourceSection: String?,
    val newsStory: NewsStory?
) : SectionItem(context, SectionType.ROLLING_COV_LIVEFEED, R.layout.row_live_feed, null) {

    /**
     * Returns early when there is no holder. Otherwise it sets all four text views from the entry,
     * so a bound row never keeps the previous entry's text.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        val itemView = viewHolder?.itemView ?: return
        // The entry's timestamp is in seconds and DateUtils expects milliseconds, so it is
        // multiplied by 1000 before becoming a relative label.
        itemView.findViewById<TextView>(R.id.live_feed_time).text =
            DateUtils.getRelativeTimeSpanString(content.timestamp * 1000L)
        itemView.findViewById<TextView>(R.id.live_feed_headline).apply {
            text = content.headlineInCap ?: ""
            visibility = if (content.headline.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // Two authors read as "A, B". A null author list sets the field to empty text.
        itemView.findViewById<TextView>(R.id.live_feed_authors).text =
            content.authors?.joinToString(", ") { it.name } ?: ""
        itemView.findViewById<TextView>(R.id.live_feed_body).text =
            HtmlCompat.fromHtml(content.content, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    override fun newViewHolder(view: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(view) {}

    override fun isFullWidth(): Boolean = false

    /**
     * Positions are given after deleted entries are filtered out, so they stay contiguous: with
     * position 5 and entries A, deleted B and C, the rows are A at 5 and C at 6.
     */
    companion object {
        /** One row per entry to show (deleted entries are left out), to go in at position. */
        @JvmStatic
        fun buildItems(
            context: Context,
            position: Int,
            adapter: ArticleViewAdapter,
            entries: List<LiveCoverage.Content>,
            baseUrl: String?,
            sourceSection: String?,
            newsStory: NewsStory?
        ): List<SectionItem>? = entries.filter { !it.isTypeDelete }.mapIndexed { index, entry ->
            LiveFeedRow(context, entry, baseUrl, sourceSection, newsStory).also { it.setPosition(position + index) }
        }
    }
}
