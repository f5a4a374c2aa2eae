/*
 * Shows one row per player, each with a name cell and up to fifteen stat cells, inside a
 * horizontal scroller that all rows keep at one shared offset. onBindViewHolder fills the cells
 * from columns(), moves the row to the last known offset and adds it to the set of live rows.
 * onViewRecycled takes the row out of that set again. While the adapter is attached to a
 * RecyclerView, onScrollPosition receives ScrollPosition events from the default EventBus, stores
 * the offset and scrolls every other live row to it.
 */
package app.peltavio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Player
import com.sylavel.api.sports.model.Stats
import com.sylavel.handset.R
import com.sylavel.handset.view.StickyHeaderHorizontalScrollView
import models.ScrollPosition
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.smedia.newspaper.ncntnews.R as AppR

/**
 * The player stats table of a match: one row per player (name, then the sport's stat columns in
 * the order of the fragment's header) in a horizontal scroll view. Scrolling the header or a row
 * is posted as a ScrollPosition on the default EventBus, and every other row follows it.
 */
class FixtureStatsAdapter(
    private val fixture: Fixture,
    private val players: List<Player>?,
    private val scrollListener: StickyHeaderHorizontalScrollView.OnScrollListener
) : RecyclerView.Adapter<FixtureStatsAdapter.PlayerRow>() {

    /**
     * The cells are filled in this order, and there are fifteen of them, as many as the afl column
     * list. If a sport had more values than this, the extra values would not be shown.
     */
    private val columnIds = intArrayOf(
        R.id.stat1, R.id.stat2, R.id.stat3, R.id.stat4, R.id.stat5, R.id.stat6, R.id.stat7, R.id.stat8,
        R.id.stat9, R.id.stat10, R.id.stat11, R.id.stat12, R.id.stat13, R.id.stat14, R.id.stat15
    )
    /**
     * Holds the rows that are bound and not yet recycled, which are the ones a scroll event moves.
     * Because it is a set, binding the same holder again does not add it twice.
     */
    private val rows = mutableSetOf<PlayerRow>()
    /**
     * Holds the offset of the last scroll event, so a row bound later starts lined up with the
     * rows already on screen.
     */
    private var scrollX = 0

    /** The columns of a sport, in the order of its header labels. */
    private fun columns(stats: Stats): List<Any> = when (fixture.sport) {
        "afl" -> listOf(
            stats.disposals, stats.kicks, stats.handballs, stats.marks, stats.goals, stats.tackles,
            stats.hitouts, stats.clearances, stats.insideFifty, stats.contestedPossessions, stats.freesFor,
            stats.disposalsEffectivePercentage.toInt(), stats.kickMetres, stats.errors, stats.fantasyPoints
        )
        "rugby" -> listOf(
            stats.tries, stats.runs, stats.runMetres, stats.tackles, stats.missedTackles, stats.tackleBusts,
            stats.lineBreaks, stats.offLoads, stats.kickMetres, stats.penaltiesAwarded, stats.errors
        )
        else -> listOf(
            stats.tries, stats.runMetres, stats.tackles, stats.tackleBusts, stats.lineBreaks, stats.offLoads, stats.errors
        )
    }

    /**
     * A null player list gives an empty table, so the `!!` in onBindViewHolder is only reached
     * when the list is non-null.
     */
    override fun getItemCount(): Int = players?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerRow =
        PlayerRow(LayoutInflater.from(parent.context).inflate(AppR.layout.fixture_stats_item, parent, false))

    override fun onBindViewHolder(holder: PlayerRow, position: Int) {
        val player = players!![position]
        holder.itemView.findViewById<TextView>(R.id.textViewPlayerName).text = player.shortName
        // A player with no stats gets an empty list, so all fifteen stat cells are hidden.
        val values = player.stats?.let { columns(it) } ?: emptyList()
        columnIds.forEachIndexed { i, id ->
            val cell = holder.itemView.findViewById<TextView>(id)
            // For example, rugby gives 11 values: cells 0 to 10 are shown, and stat12 to stat15
            // are hidden and left blank.
            cell.visibility = if (i < values.size) View.VISIBLE else View.GONE
            cell.text = values.getOrNull(i)?.toString() ?: ""
        }
        // scrollTo runs without a listener attached, so this catch-up scroll is not passed to
        // scrollListener as if the user had scrolled.
        holder.scroller.setOnScrollListener(null)
        holder.scroller.scrollTo(scrollX, 0)
        holder.scroller.setOnScrollListener(scrollListener)
        rows.add(holder)
    }

    override fun onViewRecycled(holder: PlayerRow) {
        rows.remove(holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // This check is needed because EventBus throws if the same subscriber is registered twice,
        // which would happen on a second attach.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onScrollPosition(position: ScrollPosition) {
        scrollX = position.scrollX
        for (row in rows) {
            // The row that sent the event is skipped, compared by identity, since it is already at
            // that offset. Each other row moves with its listener detached.
            if (row.scroller !== position.view) {
                row.scroller.setOnScrollListener(null)
                row.scroller.scrollTo(position.scrollX, 0)
                row.scroller.setOnScrollListener(scrollListener)
            }
        }
    }

    class PlayerRow(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The scroller is looked up once per holder and reused on every bind.
         */
        val scroller: StickyHeaderHorizontalScrollView = itemView.findViewById(R.id.sticky_scroll_view)
    }
}
