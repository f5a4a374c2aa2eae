/*
 * Shows fixture items in a RecyclerView, one row per item with its name and a reformatted time;
 * rows are inflated from the layout passed in, and updateItems swaps the list and redraws every
 * row.
 */
package app.peltavio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.handset.R.id
import com.sylavel.handset.fragment.FixtureItem
import java.text.SimpleDateFormat

class FixtureListAdapter(
    list: List<FixtureItem>,
    private val layoutResId: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<FixtureItem> = list
    private val timeFormat = SimpleDateFormat("d MMM h:mm aaa")
    /**
     * Item date strings must match this pattern; parse throws ParseException when one does not.
     */
    private val apiDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    override fun getItemCount(): Int = items.size

    fun updateItems(newList: List<FixtureItem>) {
        items = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).nameView.text = items.get(position).name
        // Each bind parses the stored date, then formats it in the default locale and time zone as
        // day, short month and 12-hour time.
        holder.timeView.text = timeFormat.format(apiDateFormat.parse(items.get(position).date))
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val nameView = itemView.findViewById<TextView>(id.name)
        val timeView = itemView.findViewById<TextView>(id.time)

    }
}
