package app.article.rows

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.api.article.R
import com.sylavel.api.article.component.SectionItem
import com.sylavel.api.content.model.livecoverage.LiveCoverage

/**
 * One key event of a live blog in the highlights list: its time and its summary. The last row of
 * the list draws no divider; a change of that state is reported through callback.
 */
class KeyEventRow(
    context: Context,
    val content: LiveCoverage.Content,
    listener: ArticleActionListener?
) : SectionItem(context, SectionType.ROLLING_COV_KEYEVENTS, R.layout.row_key_event, listener) {
    var callback: ((SectionItem, Boolean) -> Unit)? = null
    private var isLast = false

    /**
     * Keeps the state for the next bind, then tells the holder through callback that this row
     * needs redrawing.
     */
    fun onStateChanged(isLast: Boolean) {
        this.isLast = isLast
        callback?.invoke(this, true)
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        val itemView = viewHolder?.itemView ?: return
        itemView.findViewById<TextView>(R.id.key_event_time).text =
            DateUtils.getRelativeTimeSpanString(content.timestamp * 1000L)
        // Falls back to the headline, then to empty text, so a row with neither still binds.
        itemView.findViewById<TextView>(R.id.key_event_text).text = HtmlCompat.fromHtml(
            content.keyEventContent ?: content.headline ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        // Set both ways on every bind, as a recycled view may carry the other state.
        itemView.findViewById<View>(R.id.key_event_divider).visibility = if (isLast) View.GONE else View.VISIBLE
    }

    override fun newViewHolder(view: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(view) {}

    override fun isFullWidth(): Boolean = false
}
