package app.peltavio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import flags.FlagResolver

import com.sylavel.handset.R as HandsetR
import com.sylavel.handset.fragment.GroupStandings
import com.sylavel.handset.fragment.SettingsDefaults
import com.sylavel.handset.fragment.TeamStanding
import com.smedia.newspaper.ncntnews.R

/**
 * Flattens the eight groups of a GroupStandings response into one RecyclerView list, with a header
 * entry before each group; headerLayout and rowLayout are the layouts inflated for those two kinds
 * of entry.
 */
class MedalTallyAdapter(
        private val response: GroupStandings,
        headerLayout: Int,
        rowLayout: Int
) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * One placeholder instance is inserted before every group, and its type alone marks a position
     * as a header.
     */
    private val headers = listOf(SettingsDefaults())
    /**
     * Holds both headers and team rows, so SettingsDefaults must be a TeamStanding subtype for
     * addAll(headers) to compile.
     */
    private val items: MutableList<TeamStanding>
    private val rowViewType: Int
    private val headerViewType: Int
    private val groupSize: Int
    private var headerLayout: Int = 0
    private var rowLayout: Int = 0

    init {
        this.headerLayout = headerLayout
        this.rowLayout = rowLayout
        this.items = ArrayList()
        // These layout ids serve only as distinct view type values, while the views actually
        // inflated come from headerLayout and rowLayout.
        this.rowViewType = R.layout.row_medal_tally
        this.headerViewType = R.layout.row_medal_header
        // Each group's rows are preceded by a header placeholder entry
        items.addAll(headers)
        // orEmpty turns a missing group into zero rows, but that group's header is still added.
        items.addAll(response.groupA.orEmpty())
        items.addAll(headers)
        items.addAll(response.groupB.orEmpty())
        items.addAll(headers)
        items.addAll(response.groupC.orEmpty())
        items.addAll(headers)
        items.addAll(response.groupD.orEmpty())
        items.addAll(headers)
        items.addAll(response.groupE.orEmpty())
        items.addAll(headers)
        items.addAll(response.groupF.orEmpty())
        items.addAll(headers)
        items.addAll(response.groupG.orEmpty())
        items.addAll(headers)
        items.addAll(response.groupH.orEmpty())
        // This is taken from group A only, and the position arithmetic in onBindViewHolder treats
        // every section as groupSize rows plus one header.
        groupSize = response.groupA.orEmpty().size
    }

    /**
     * The check is by runtime type, so any SettingsDefaults entry in items is shown as a header.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] is SettingsDefaults) {
            headerViewType
        } else rowViewType

    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // With groupSize 4, each section spans 5 positions, so position 5 gives 5 / 5 = 1 and 1 +
        // 65 = 66, shown as "GROUP B".
        if (holder is HeaderViewHolder) {
            // Group letter from the section index: 'A' for the first section, 'B' for the next, ...
            holder.itemView.findViewById<TextView>(HandsetR.id.group)
                    .text = "GROUP " + (Integer.valueOf(position / (groupSize + 1) + 65).toChar())
        } else {
            // The returned value is passed to setImageResource below as the flag drawable.
            val index = FlagResolver.getFlag("olympic", items[position].nation)
            val countryView = (holder as RowViewHolder).itemView
            // This is the rank within the group: with groupSize 4, position 7 gives 7 % 5 = 2, and
            // rows start at 1 because offset 0 is the header.
            countryView.findViewById<TextView>(HandsetR.id.no).text = (position % (groupSize + 1)).toString()
            countryView.findViewById<ImageView>(HandsetR.id.flag).setImageResource(index)
            countryView.findViewById<TextView>(HandsetR.id.country).text = items[position].nation
            countryView.findViewById<TextView>(HandsetR.id.p).text = items[position].matches.toString()
            countryView.findViewById<TextView>(HandsetR.id.w).text = items[position].matchesWon.toString()
            countryView.findViewById<TextView>(HandsetR.id.d).text = items[position].matchesDrawn.toString()
            countryView.findViewById<TextView>(HandsetR.id.l).text = items[position].matchesLost.toString()
            countryView.findViewById<TextView>(HandsetR.id.gf).text = items[position].goalsFor.toString()
            countryView.findViewById<TextView>(HandsetR.id.pts).text = items[position].points.toString()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val holder: androidx.recyclerview.widget.RecyclerView.ViewHolder
        // Any view type other than the header type gets a row holder.
        if (viewType == this.headerViewType) {
            val sectionView = LayoutInflater.from(parent.context).inflate(this.headerLayout, parent, false)
            holder = HeaderViewHolder(sectionView)
        } else {
            val dataPointView = LayoutInflater.from(parent.context).inflate(this.rowLayout, parent, false)
            holder = RowViewHolder(dataPointView)
        }

        return holder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Both holders are empty, so their views are looked up by id on every bind.
     */
    class HeaderViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)
    class RowViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)
}
