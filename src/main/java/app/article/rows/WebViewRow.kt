/*
 * Shows a web page for the given URL inside a Compose view held by a list row, with 16 dp of
 * padding below it. The row does not take the full width, and each bind sets the content again.
 */
package app.article.rows

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import app.article.web.WebContent
import ui.theme.PodcastScaffold
import com.sylavel.api.article.component.SectionItem

class WebViewRow(
    context: Context,
    val url: String
) : ComposeRowComponent(context, SectionItem.SectionType.YOUTUBE_WEB_VIEW) {
    override fun isFullWidth(): Boolean {
        return false
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        (viewHolder as ComposeViewHolder).composeView.let { composeView ->
            composeView.setContent {
                PodcastScaffold {
                    WebContent(modifier = Modifier.padding(bottom = 16.dp), url)
                }
            }
        }
    }
}
