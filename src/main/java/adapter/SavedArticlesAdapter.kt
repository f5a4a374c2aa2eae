package adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.api.article.component.SectionItem

/**
 * The saved-articles list: one story row per saved article, in the order given, and while more
 * pages can load a progress row at the end. Taps and long presses go to the listeners with the
 * row and its position. isSubscriber is the reader's access when the list was built.
 */
class SavedArticlesAdapter(
    private val activity: Activity,
    val items: ArrayList<SectionItem>,
    val isSubscriber: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClickListener: ((android.view.View, SectionItem, Int) -> Unit)? = null
    var onItemLongClickListener: ((android.view.View, SectionItem, Int) -> Unit)? = null
    /**
     * When true, one progress row follows the story rows.
     */
    private var hasMore = false

    /**
     * Only a real change redraws, because the progress row appears or goes with it.
     */
    fun setHasMore(hasMore: Boolean) {
        if (this.hasMore != hasMore) {
            this.hasMore = hasMore
            notifyDataSetChanged()
        }
    }

    fun addItems(newItems: List<SectionItem>) {
        val start = items.size
        items.addAll(newItems)
        // Only the new range is announced, starting at the old size, so rows already shown are not
        // rebound.
        notifyItemRangeInserted(start, newItems.size)
    }

    fun replaceItems(newItems: List<SectionItem>?) {
        items.clear()
        newItems?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    /** Rows that stand for the same story as a given row take its place. */
    fun updateItems(updated: List<SectionItem>?) {
        updated?.forEach { row ->
            val index = items.indexOfFirst { it.position == row.position }
            if (index >= 0) {
                items[index] = row
                notifyItemChanged(index)
            }
        }
    }

    override fun getItemCount(): Int = items.size + if (hasMore) 1 else 0

    /**
     * A story row's view type is its type's ordinal; -1 can never be an ordinal, so it marks the
     * progress row.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < items.size) items[position].type.ordinal else LOADING_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == LOADING_TYPE) {
            object : RecyclerView.ViewHolder(ProgressBar(activity)) {}
        } else {
            // The first row of that view type makes the holder, so every row of one type must make
            // the same kind of holder.
            items.first { it.type.ordinal == viewType }.createViewHolder(parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The progress row has nothing to bind.
        if (position >= items.size) return
        val item = items[position]
        item.bindViewHolder(holder)
        // The position is read at tap time because the row may have moved since it was bound.
        holder.itemView.setOnClickListener { v -> onItemClickListener?.invoke(v, item, holder.adapterPosition) }
        holder.itemView.setOnLongClickListener { v ->
            onItemLongClickListener?.invoke(v, item, holder.adapterPosition)
            // The long press counts as handled only when a listener is set.
            onItemLongClickListener != null
        }
    }

    companion object {
        private const val LOADING_TYPE = -1
    }
}
