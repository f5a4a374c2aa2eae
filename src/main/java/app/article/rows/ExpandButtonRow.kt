package app.article.rows

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.article.render.FontLoader
import com.sylavel.api.article.R
import com.sylavel.api.article.component.SectionItem

/**
 * Adds a show more or show less button that asks a listener to insert or remove a fixed list of
 * rows. Each click flips the stored expanded flag. Expanding passes the rows to onExpanded, and
 * collapsing passes their count to onCollapsed so the listener knows how many rows to remove.
 * Binding sets the label from the flag, because holders are reused.
 */
class ExpandButtonRow(
    context: Context,
    listener: ArticleActionListener?,
    private val rows: List<SectionItem>,
    private var expandListener: ExpandListener?
) : SectionItem(
    context,
    SectionItem.SectionType.EXPAND_BUTTON,
    R.layout.row_expand_button,
    listener
) {
    /**
     * The row keeps this flag, not the view, so a rebound holder shows the right label.
     */
    private var expanded = false

    private fun onExpandClicked(button: TextView, view: View) {
        if (expanded) {
            // Only the count is passed, since the listener is expected to remove the same rows it
            // was given on expand.
            expandListener?.onCollapsed(this, rows.size)
            button.text = context.getString(R.string.show_more)

        } else {
            expandListener?.onExpanded(this, rows)
            button.text = context.getString(R.string.show_less)
        }
        expanded = !expanded
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        // The label and click handler are set again on every bind because the holder may last have
        // served another row.
        viewHolder?.itemView?.findViewById<TextView>(R.id.actionButtonExpand).also { expandButton ->
            if (expanded) {
                expandButton?.text = context.getString(R.string.show_less)
            } else {
                expandButton?.text = context.getString(R.string.show_more)
            }
            expandButton?.setOnClickListener {
                onExpandClicked(expandButton, it)
            }
        }
    }

    override fun newViewHolder(itemView: View): RecyclerView.ViewHolder {
        return ExpandViewHolder(itemView)
    }

    override fun isFullWidth(): Boolean {
        return false
    }

    inner class ExpandViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<TextView>(R.id.actionButtonExpand)?.let {
                it.typeface = FontLoader[context, R.string.font_sourcesanspro_semibold]
            }
        }
    }

    interface ExpandListener {
        fun onExpanded(item: SectionItem, items: List<SectionItem>)
        fun onCollapsed(item: SectionItem, count: Int)
    }
}
