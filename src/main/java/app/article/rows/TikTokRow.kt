/*
 * Renders body through TikTokWebView inside the app scaffold as a Compose row that is not full
 * width. Each bind replaces the ComposeView's previous content.
 */
package app.article.rows

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.api.article.component.SectionItem
import commonui.TikTokWebView
import ui.theme.PodcastScaffold

class TikTokRow(
    context: Context,
    val body: String
) : ComposeRowComponent(context, SectionItem.SectionType.TIKTOK_WEB_VIEW) {

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        val composeView = (viewHolder as ComposeViewHolder).composeView
        composeView.setContent {
            PodcastScaffold(
                content = {
                    TikTokWebView(body)
                }
            )
        }
    }

    override fun isFullWidth(): Boolean {
        return false
    }
}
