/*
 * Shows the comic list as a grid. Each RecyclerView item is one row, and its columnCount cells are
 * inflated once, when the holder is made. Binding turns row and column into an index in comics,
 * fills the cells that have a comic and hides the rest; a tap passes that index to onItemClick.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.module.comics.R
import feed.Comic

/**
 * Lists the comics of the chooser as rows of [columns] cells each. A click reports the index of
 * the comic in [comics].
 */
class ComicsAdapter(
    private val comics: List<Comic>?,
    private val columns: Int,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<ComicsAdapter.RowViewHolder>() {

    /**
     * Columns under 1 become 1, so the row arithmetic never divides by zero.
     */
    private val columnCount = columns.coerceAtLeast(1)

    /**
     * Rounds up: 7 comics in 3 columns give (7 + 2) / 3 = 3 rows, the last holding one comic.
     */
    override fun getItemCount(): Int = ((comics?.size ?: 0) + columnCount - 1) / columnCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val row = inflater.inflate(R.layout.item_comics_chooser_row, parent, false) as LinearLayout
        repeat(columnCount) { inflater.inflate(R.layout.item_comics_chooser_cell, row, true) }
        return RowViewHolder(row)
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        for (column in 0 until columnCount) {
            val index = position * columnCount + column
            val cell = holder.row.getChildAt(column)
            val comic = comics?.getOrNull(index)
            // A cell past the end stays invisible, not gone, so it keeps its width. Clearing its
            // listener stops a recycled cell reporting an old index.
            if (comic == null) {
                cell.visibility = View.INVISIBLE
                cell.setOnClickListener(null)
            } else {
                cell.visibility = View.VISIBLE
                cell.findViewById<TextView>(R.id.textViewComicName).text = comic.name?.featureName ?: comic.title
                cell.setOnClickListener { onItemClick(index) }
            }
        }
    }

    class RowViewHolder(val row: LinearLayout) : RecyclerView.ViewHolder(row)
}
