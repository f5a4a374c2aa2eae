package app.article.rows

import android.content.Context
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ComposeItemBinding
import com.smedia.newspaper.ncntnews.R
import com.sylavel.api.article.component.SectionItem

/**
 * A row whose content is a Compose UI: each row is one ComposeView (layout compose_item) that the
 * subclass fills in bindViewHolder.
 */
abstract class ComposeRowComponent(
    context: Context?,
    type: SectionItem.SectionType,
    spanCount: Int = 1
) : SectionItem(context, type, R.layout.compose_item, spanCount) {

    /**
     * The inflated view is the compose_item layout, so its binding root is the ComposeView that
     * bindViewHolder fills.
     */
    override fun newViewHolder(view: View): RecyclerView.ViewHolder =
        ComposeViewHolder(ComposeItemBinding.bind(view).root)
}

/**
 * Keeps the ComposeView typed, so subclasses can set its content without a lookup.
 */
class ComposeViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView)
