/*
 * Groups a cricket match's balls by over for an expandable list, and rebuilds that grouping
 * whenever a filter changes. Each filter setter calls notifyDataSetChanged, which recomputes overs
 * from playByPlayData before notifying the list. Changes made straight to the map show up only
 * after such a call. Every getter reads the cached overs list, so group and child positions refer
 * to the filtered view.
 */
package app.peltavio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.smedia.newspaper.ncntnews.R
import com.sylavel.api.sports.model.BallStats

/**
 * The cricket play-by-play list: one group per over (latest first) of the chosen innings, its
 * balls as children, latest first. inningsFilter picks the innings and ballFilter the kind of ball
 * (all, fours, sixes, wickets); an over with no ball left is not shown.
 */
class BallStatsAdapter(
    private val context: Context,
    val playByPlayData: MutableMap<Int, List<BallStats>>
) : BaseExpandableListAdapter() {

    var inningsFilter: (BallStats) -> Boolean = { true }
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var ballFilter: (BallStats) -> Boolean = { true }
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Declared after both filters so they are already set when group() first runs here. Moved
     * above them, it would call a filter that is not yet initialised.
     */
    private var overs: List<Pair<Int, List<BallStats>>> = group()

    /**
     * Example: over 3 holds balls 3.1 to 3.3 and only 3.2 is a four, while over 2 holds no four.
     * With ballFilter set to fours, this yields only (3, [3.2]). Each over's stored ball order is
     * reversed.
     */
    private fun group(): List<Pair<Int, List<BallStats>>> =
        playByPlayData.entries
            .map { (over, balls) -> over to balls.filter { inningsFilter(it) && ballFilter(it) }.reversed() }
            .filter { it.second.isNotEmpty() }
            .sortedByDescending { it.first }

    override fun notifyDataSetChanged() {
        overs = group()
        super.notifyDataSetChanged()
    }

    override fun getGroupCount(): Int = overs.size

    override fun getChildrenCount(groupPosition: Int): Int = overs[groupPosition].second.size

    override fun getGroup(groupPosition: Int): Any = overs[groupPosition].second

    override fun getChild(groupPosition: Int, childPosition: Int): BallStats = overs[groupPosition].second[childPosition]

    override fun getGroupId(groupPosition: Int): Long = overs[groupPosition].first.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = false

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.ball_stats_over_item, parent, false)
        val (over, balls) = overs[groupPosition]
        view.findViewById<TextView>(R.id.textViewOver).text = context.getString(R.string.cricket_play_by_play_over, over)
        // Sums total_runs over the balls left after filtering, so balls of 1, 4 and 0 runs show 5.
        // Under a fours filter, only the fours count.
        view.findViewById<TextView>(R.id.textViewOverRuns).text =
            context.getString(R.string.cricket_play_by_play_runs, balls.sumOf { it.total_runs })
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.ball_stats_ball_item, parent, false)
        val ball = getChild(groupPosition, childPosition)
        // Over 12 with legalBall 3 reads 12.3.
        view.findViewById<TextView>(R.id.textViewBall).text = "${ball.over}.${ball.legalBall}"
        view.findViewById<TextView>(R.id.textViewCommentary).text = ball.commentary
        return view
    }
}
