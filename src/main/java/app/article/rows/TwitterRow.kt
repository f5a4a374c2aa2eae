/*
 * Renders body through TwitterWebView inside the app scaffold as a Compose row that is not full
 * width. Each bind calls setContent again, replacing the recycled view's earlier content.
 */
package app.article.rows

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.api.article.component.SectionItem
import ui.theme.PodcastScaffold
import ui.twitter.TwitterWebView

class TwitterRow(
    context: Context,
    val body: String
) : ComposeRowComponent(context, SectionItem.SectionType.TWITTER_WEB_VIEW) {

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        val composeView = (viewHolder as ComposeViewHolder).composeView
        composeView.setContent {
            PodcastScaffold(
                content = {
                    TwitterWebView(body)
                }
            )
        }
    }

    override fun isFullWidth(): Boolean {
        return false
    }
}
