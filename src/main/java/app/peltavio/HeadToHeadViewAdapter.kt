/*
 * Turns a fixture's head-to-head record, recent form and season stats into one flat list of rows
 * for a RecyclerView. Each row is either a header String or one of the Pair* value classes, and
 * its runtime class picks the view type. The setters only convert and store data. refresh then
 * rebuilds the row list and redraws, so nothing changes on screen until it is called. The stored
 * fixture is shared by every step: it supplies header flags and codes, orients form results and
 * decides whether stats appear, so setFixture must come before setFormFixtures.
 */
package app.peltavio

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import flags.FlagResolver
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.HeadToHead
import com.sylavel.api.sports.model.Team
import com.sylavel.handset.R as HandsetR
import com.smedia.newspaper.ncntnews.R
import kotlin.Pair as Resource
import app.saved.TeamFlagLoader

class HeadToHeadViewAdapter(private val context: Context) :
    RecyclerView.Adapter<HeadToHeadViewAdapter.BaseViewHolder>() {

    /**
     * The ordinals are the view-type ints, and both getItemViewType and onCreateViewHolder map
     * through this enum.
     */
    private enum class RowType { HEADER, HEAD_TO_HEAD, FORM, STATS }

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class HeaderViewHolder(view: View) : BaseViewHolder(view) {

        /**
         * The title is always set. Flags and team codes are filled only when a fixture is present,
         * and the extra top margin is added only for the row at position 0.
         */
        fun bindHeader(title: String, fixture: Fixture?, position: Int) {
            val v = itemView
            v.findViewById<CustomFontTextView>(HandsetR.id.headerText).text = title
            fixture?.apply {
                TeamFlagLoader.loadTeamFlag(
                    v.context,
                    v.findViewById<SimpleDraweeView>(HandsetR.id.imageviewTeamAFlag),
                    sport,
                    teamA
                )
                TeamFlagLoader.loadTeamFlag(
                    v.context,
                    v.findViewById<SimpleDraweeView>(HandsetR.id.imageviewTeamBFlag),
                    sport,
                    teamB
                )
                v.findViewById<TextView>(HandsetR.id.teamAName).text = teamA.code
                v.findViewById<TextView>(HandsetR.id.teamBName).text = teamB.code
            }
            if (position == 0) {
                (v.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    topMargin = v.context.resources
                        .getDimension(R.dimen.match_center_prematch_view_margin).toInt()
                    // Assigning the params back makes the view lay itself out again with the new
                    // margin.
                    v.layoutParams = this
                }
            }
        }
    }

    class HeadToHeadViewHolder(view: View) : BaseViewHolder(view) {

        /**
         * Fills three comparison rows (wins, losses, draws) from the two teams' records. The
         * played count comes from team A's record only.
         */
        fun bind(headToHead: PairHeadToHead) {
            val v = itemView
            bindStatRow(v.findViewById(HandsetR.id.winsItemGeneral), R.string.match_center_headtohead_win,
                headToHead.teamA.won.toInt(), headToHead.teamB.won.toInt())
            bindStatRow(v.findViewById(HandsetR.id.lossItemGeneral), R.string.match_center_headtohead_loss,
                headToHead.teamA.lost.toInt(), headToHead.teamB.lost.toInt())
            bindStatRow(v.findViewById(HandsetR.id.tiesItem), R.string.match_center_headtohead_draw,
                headToHead.teamA.drawn.toInt(), headToHead.teamB.drawn.toInt())
            v.findViewById<TextView>(HandsetR.id.playedText)
                .text = v.context.getString(R.string.match_center_headtohead_played, headToHead.teamA.played)
        }

        /**
         * Both bars share the larger value as their maximum, so the larger stat fills its bar and
         * the other fills in proportion: 3 against 5 gives bars of 3/5 and 5/5.
         */
        private fun bindStatRow(view: View, header: Int, a: Int, b: Int) {
            view.findViewById<TextView>(HandsetR.id.statHeader).text = view.context.getString(header)
            view.findViewById<TextView>(HandsetR.id.teamAStat).text = a.toString()
            view.findViewById<TextView>(HandsetR.id.teamBStat).text = b.toString()
            val max = Math.max(a, b)
            // A zero stat still shows a small sliver of progress
            view.findViewById<ProgressBar>(HandsetR.id.teamAProgress).max = if (a == 0) 10 else max
            view.findViewById<ProgressBar>(HandsetR.id.teamBProgress).max = if (b == 0) 10 else max
            view.findViewById<ProgressBar>(HandsetR.id.teamAProgress).progress = if (a == 0) 1 else a
            view.findViewById<ProgressBar>(HandsetR.id.teamBProgress).progress = if (b == 0) 1 else b
            applyStatColor(view.findViewById(HandsetR.id.teamAStat), view.findViewById(HandsetR.id.teamAProgress), a < b)
            applyStatColor(view.findViewById(HandsetR.id.teamBStat), view.findViewById(HandsetR.id.teamBProgress), a > b)
            // The row is made visible once filled, whatever visibility its layout gave it.
            view.visibility = View.VISIBLE
        }

        /**
         * The same choice colors both the number and the bar: the highlight color when winning is
         * true, black otherwise. SRC_IN tints the bar's drawable with that color, and a bar
         * without a progress drawable keeps only the text color.
         */
        private fun applyStatColor(tv: TextView, bar: ProgressBar, winning: Boolean) {
            val black = Color.BLACK
            tv.setTextColor(if (winning) ContextCompat.getColor(tv.context, R.color.match_center_progressbar_color) else black)
            bar.progressDrawable?.setColorFilter(if (winning) ContextCompat.getColor(tv.context, R.color.match_center_progressbar_color) else black, PorterDuff.Mode.SRC_IN)
        }
    }

    class MatchResultViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Each pair holds the team from this match first and its opponent second, as ordered by
         * buildFormResults. Team A's pair fills the left layout, and the flag and name shown are
         * the opponent's.
         */
        fun bind(result: PairMatchResult, fixture: Fixture?) {
            for (teamPair in listOf(result.teamA, result.teamB)) {
                val container = itemView.findViewById<ConstraintLayout>(
                    if (teamPair == result.teamA) HandsetR.id.layoutTeamA else HandsetR.id.layoutTeamB
                )
                // A missing team or score counts as 0, so an empty slot shows 0-0 and a draw.
                val ourScore = teamPair.first?.score ?: 0
                val theirScore = teamPair.second?.score ?: 0
                container.findViewById<ImageView>(HandsetR.id.imageViewTeamFlag)
                    .setImageResource(FlagResolver.resolveFlag(fixture?.sport, teamPair.second?.code))
                container.findViewById<TextView>(HandsetR.id.textViewTeamName).text = teamPair.second?.code
                container.findViewById<TextView>(HandsetR.id.textViewScores)
                    .text = container.context.getString(R.string.match_center_form_score, ourScore, theirScore)
                container.findViewById<TextView>(HandsetR.id.textViewWinLose).text =
                    if (ourScore < theirScore) "L" else if (ourScore > theirScore) "W" else "D"
                container.findViewById<TextView>(HandsetR.id.textViewWinLose).background =
                    ContextCompat.getDrawable(container.context, R.drawable.circle)?.apply {
                        setColorFilter(
                            ContextCompat.getColor(
                                container.context,
                                if (ourScore < theirScore) R.color.match_center_form_lose
                                else if (ourScore > theirScore) R.color.match_center_form_win
                                else R.color.match_center_form_draw
                            ), PorterDuff.Mode.SRC_IN
                        )
                    }
            }
        }
    }

    class StatsViewHolder(view: View) : BaseViewHolder(view) {
        fun bind(stats: PairStats) {
            itemView.findViewById<TextView>(HandsetR.id.textViewTitle).text = stats.title
            itemView.findViewById<TextView>(HandsetR.id.textViewTeamA).text = stats.teamAValue
            itemView.findViewById<TextView>(HandsetR.id.textViewTeamB).text = stats.teamBValue
        }
    }

    class PairHeadToHead(val teamA: HeadToHead, val teamB: HeadToHead)
    /**
     * Resource is kotlin.Pair under another name, and each side holds (own team, opponent) for one
     * past fixture.
     */
    class PairMatchResult(val teamA: Resource<Team?, Team?>, val teamB: Resource<Team?, Team?>)
    /**
     * Values are preformatted strings, so this holder only copies them into its text views.
     */
    class PairStats(val title: String, val teamAValue: String?, val teamBValue: String?)

    private var fixture: Fixture? = null
    private var headToHead: PairHeadToHead? = null
    private var formResults: List<PairMatchResult>? = null
    private var statsList: List<PairStats>? = null
    /**
     * Holds header Strings and Pair* rows in display order, and is replaced only by refresh.
     */
    private var items: ArrayList<Any> = ArrayList()
    /**
     * Entries 0, 1 and 2 title the head-to-head, form and stats sections, so the array needs three
     * entries for every section to be listed.
     */
    private val headerTitles = context.resources.getStringArray(R.array.match_center_headtohead_titles)

    /**
     * notifyDataSetChanged redraws every row, because the new list is not compared with the old
     * one.
     */
    fun refresh() {
        items = buildItems()
        notifyDataSetChanged()
    }

    fun setFixture(f: Fixture) { fixture = f }

    fun setHeadToHead(h: List<HeadToHead>?) {
        // With fewer than two records the previous value is kept. Only the first two records are
        // used, as team A and team B.
        if (2 <= h?.size ?: 0) headToHead = PairHeadToHead(h!![0], h[1])
    }

    fun setFormFixtures(f: List<List<Fixture>?>?) {
        // A null list keeps the previous results. Orientation reads the fixture stored at this
        // moment.
        f?.let { formResults = buildFormResults(it) }
    }

    fun setStats(s: List<Team>?) {
        // A null list keeps the previous stats.
        s?.let { statsList = buildStats(it) }
    }

    fun getItem(index: Int): Any? = if (index < items.size) items[index] else null

    /**
     * The casts rely on getItemViewType having picked the holder from the same item's class. A
     * plain BaseViewHolder matches no branch and stays unbound.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is HeaderViewHolder -> holder.bindHeader(item as String, fixture, position)
            is HeadToHeadViewHolder -> holder.bind(item as PairHeadToHead)
            is MatchResultViewHolder -> holder.bind(item as PairMatchResult, fixture)
            is StatsViewHolder -> holder.bind(item as PairStats)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is String -> RowType.HEADER.ordinal
        is PairHeadToHead -> RowType.HEAD_TO_HEAD.ordinal
        is PairMatchResult -> RowType.FORM.ordinal
        is PairStats -> RowType.STATS.ordinal
        else -> super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            RowType.HEADER.ordinal -> HeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.match_center_header, parent, false)
            )
            RowType.HEAD_TO_HEAD.ordinal -> HeadToHeadViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.headtohead_item_main, parent, false)
            )
            RowType.FORM.ordinal -> MatchResultViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.headtohead_item_form, parent, false)
            )
            RowType.STATS.ordinal -> StatsViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.headtohead_item_stats, parent, false)
            )
            else -> BaseViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.match_center_header, parent, false)
            )
        }
    }

    /**
     * Sections appear in a fixed order, each preceded by its header only when it has data. For
     * example, no head-to-head, five form rows and stats outside RWC give 1+5+1+4 = 11 items.
     */
    private fun buildItems(): ArrayList<Any> {
        val list = arrayListOf<Any>()
        headToHead?.let {
            list.add(headerTitles[0])
            list.add(it)
        }
        formResults?.takeIf { 0 < it.size }?.let {
            list.add(headerTitles[1])
            list.addAll(it)
        }
        if (isNotWorldCupSeries()) {
            statsList?.takeIf { 0 < it.size }?.let {
                list.add(headerTitles[2])
                list.addAll(it)
            }
        }
        return list
    }

    // Orients each past fixture so that the team of the current match comes first
    private fun buildFormResults(fixtures: List<List<Fixture>?>): List<PairMatchResult> {
        // Index 0 holds past fixtures for this match's team A and index 1 for team B.
        val teamA = fixtures.getOrNull(0)
        val teamB = fixtures.getOrNull(1)
        val results = arrayListOf<PairMatchResult>()
        // The longer list sets the row count, and the shorter side is padded with null. Lists of 5
        // and 3 give 5 rows, and rows 3 and 4 have an empty right side.
        val n = Math.max(teamA?.size ?: 0, teamB?.size ?: 0)
        for (i in 0 until n) {
            val a = if (i < (teamA?.size ?: 0)) teamA?.get(i) else null
            val b = if (i < (teamB?.size ?: 0)) teamB?.get(i) else null
            // A fixture is kept as is when its first team has the current team A's id, and swapped
            // otherwise, so the current team ends up first either way.
            val pairA = if (a?.teamA?.id == fixture?.teamA?.id) {
                Resource(a?.teamA, a?.teamB)
            } else {
                Resource(a?.teamB, a?.teamA)
            }
            val pairB = if (b?.teamA?.id == fixture?.teamB?.id) {
                Resource(b?.teamA, b?.teamB)
            } else {
                Resource(b?.teamB, b?.teamA)
            }
            results.add(PairMatchResult(pairA, pairB))
        }
        return results
    }

    /**
     * Always produces four rows: position, wins, losses, draws. The first team is shown on the
     * left and the second on the right.
     */
    private fun buildStats(stats: List<Team>): List<PairStats> {
        val list = arrayListOf<PairStats>()
        val a = stats.getOrNull(0)?.stats
        val b = stats.getOrNull(1)?.stats
        list.add(PairStats(context.getString(R.string.match_center_this_season_position), ordinalSuffix(a?.position), ordinalSuffix(b?.position)))
        list.add(PairStats(context.getString(R.string.match_center_this_season_wins), a?.won.toString(), b?.won.toString()))
        list.add(PairStats(context.getString(R.string.match_center_this_season_losses), a?.lost.toString(), b?.lost.toString()))
        list.add(PairStats(context.getString(R.string.match_center_this_season_draws), a?.drawn.toString(), b?.drawn.toString()))
        return list
    }

    // Season stats are not shown for the "RWC" series
    private fun isNotWorldCupSeries(): Boolean = fixture?.series?.code != "RWC"

    /**
     * The value is parsed with toInt, so a non-numeric position throws. 11 to 13 are checked first
     * so that 12 gives "12TH", not "12ND"; 1 gives "1ST" and 23 gives "23RD".
     */
    private fun ordinalSuffix(position: String?): String = when {
        11 <= (position?.toInt() ?: 0) && (position?.toInt() ?: 0) <= 13 -> "${position}TH"
        (position?.toInt() ?: 0) % 10 == 1 -> "${position}ST"
        (position?.toInt() ?: 0) % 10 == 2 -> "${position}ND"
        (position?.toInt() ?: 0) % 10 == 3 -> "${position}RD"
        else -> "${position}TH"
    }
}
