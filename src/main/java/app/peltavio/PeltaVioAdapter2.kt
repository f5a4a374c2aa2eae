/*
 * Fills a fixed 37-row RecyclerView of match statistics: a team-stats header, eleven team stat
 * comparisons, then four blocks of one header and five player rows for goals, disposals, tackles
 * and marks. The constructor sorts each team's players from the second Match once per stat,
 * highest first, and bindPlayerRow later reads the top five of each list. getItemViewType picks a
 * row kind from the position, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then uses the holder class to choose between header text and flags, team totals
 * from match, or player rows from psMatch.
 */
package app.peltavio

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.saved.TeamFlagLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.model.Player
import com.sylavel.handset.R.id
import com.smedia.newspaper.ncntnews.R

/**
 * Used to display team stats only and player stats comparisons (stats view).
 */
internal class PeltaVioAdapter2 : PeltaVioAdapter {
    override var fixture: Fixture
    override var match: Match
    override var summaryOnly: Boolean
    /**
     * Source of every player list; the team totals in the stat rows come from match instead.
     */
    private val psMatch:Match
    /**
     * Kotlin runs the init block before this body, so the empty lists set there are replaced here.
     * sortedWith returns new sorted lists and leaves the player lists in psMatch in their own
     * order. The sort is stable, so players with equal values keep their order from psMatch.
     */
    constructor(mFixture: Fixture,mMatch: Match,showStats:Boolean,mPSMatch:Match) : super() {
        this.fixture = mFixture

        this.match = mMatch

        this.summaryOnly = showStats

        this.psMatch = mPSMatch

        topGoalscorersA = psMatch.teamA.players.sortedWith(TeamAGoalsComparator())
        topGoalscorersB = psMatch.teamB.players.sortedWith(TeamBGoalsComparator())

        topDisposalsA = psMatch.teamA.players.sortedWith(TeamADisposalsComparator())
        topDisposalsB = psMatch.teamB.players.sortedWith(TeamBDisposalsComparator())

        topTacklesA = psMatch.teamA.players.sortedWith(TeamATacklesComparator())
        topTacklesB = psMatch.teamB.players.sortedWith(TeamBTacklesComparator())

        topMarksA = psMatch.teamA.players.sortedWith(TeamAMarksComparator())
        topMarksB = psMatch.teamB.players.sortedWith(TeamBMarksComparator())
    }

    // position is counted from the goals header, so each block of five player rows starts one after its header
    private fun bindPlayerRow(holder: RecyclerView.ViewHolder, position:Int) {

        // Values 1 to 5 are the goals rows, screen positions 14 to 18, and index position-1 puts
        // the top scorer first. Example: screen 16 arrives as 3 and shows the third goalscorer of
        // each team.
        if (position >= 1 && position < (6) ) {
            // Both list sizes are checked before the lists are indexed. A team with
            // fewer than five players leaves the remaining rows unbound, so a recycled view keeps
            // whatever text it last showed.
            if (topGoalscorersA.size > (position - 1) && topGoalscorersB.size > (position - 1)) {
                holder.itemView.findViewById<CustomFontTextView>(id.playerA).text = topGoalscorersA[position-1].shortName
                holder.itemView.findViewById<TextView>(id.scoreA).text = topGoalscorersA[position-1].stats.goals.toString()
                holder.itemView.findViewById<CustomFontTextView>(id.playerB).text = topGoalscorersB[position-1].shortName
                holder.itemView.findViewById<TextView>(id.scoreB).text = topGoalscorersB[position-1].stats.goals.toString()
            }
        } else if (position >= 7 && position < 12 ) {
            // Values 7 to 11 follow the disposals header at 6; screen 20 arrives as 7 and shows
            // index 0, the player with the most disposals.
            if (topDisposalsA.size > (position-7) && topDisposalsB.size > (position-7)) {
                holder.itemView.findViewById<CustomFontTextView>(id.playerA).text = topDisposalsA[position-7].shortName
                holder.itemView.findViewById<TextView>(id.scoreA).text = topDisposalsA[position-7].stats.disposals.toString()
                holder.itemView.findViewById<CustomFontTextView>(id.playerB).text = topDisposalsB[position-7].shortName
                holder.itemView.findViewById<TextView>(id.scoreB).text = topDisposalsB[position-7].stats.disposals.toString()
            }
        } else if (position >= 13 && position < 18 ) {
            // Values 13 to 17 are the tackles rows, screen positions 26 to 30.
            if (topTacklesA.size > (position-13) && topTacklesB.size > (position-13)) {
                holder.itemView.findViewById<CustomFontTextView>(id.playerA).text = topTacklesA[position-13].shortName
                // tackles may be null; ?.toString() then passes null, and the TextView shows empty
                // text.
                holder.itemView.findViewById<TextView>(id.scoreA).text = topTacklesA[position-13].stats.tackles?.toString()
                holder.itemView.findViewById<CustomFontTextView>(id.playerB).text = topTacklesB[position-13].shortName
                holder.itemView.findViewById<TextView>(id.scoreB).text = topTacklesB[position-13].stats.tackles?.toString()
            }
        } else if (position >= 19 && position < 24 ) {
            // Values 19 to 23 are the marks rows, screen positions 32 to 36, the last rows of the
            // list.
            if (topMarksA.size > (position-19) && topMarksB.size > (position-19)) {
                holder.itemView.findViewById<CustomFontTextView>(id.playerA).text = topMarksA[position-19].shortName
                holder.itemView.findViewById<TextView>(id.scoreA).text = topMarksA[position-19].stats.marks.toString()
                holder.itemView.findViewById<CustomFontTextView>(id.playerB).text = topMarksB[position-19].shortName
                holder.itemView.findViewById<TextView>(id.scoreB).text = topMarksB[position-19].stats.marks.toString()
            }
        }
    }
    /**
     * Per team, a copy of the players sorted so the highest value of one stat comes first;
     * bindPlayerRow reads at most the first five entries.
     */
    private  var topGoalscorersA: List<Player>
    private  var topGoalscorersB: List<Player>
    private  var topDisposalsA: List<Player>
    private  var topDisposalsB: List<Player>
    private  var topTacklesA: List<Player>
    private  var topTacklesB: List<Player>
    private  var topMarksA: List<Player>
    private  var topMarksB: List<Player>
    /**
     * Gives every list a value before the constructor body runs. If a list stayed empty, the size
     * checks in bindPlayerRow would skip every row of that block.
     */
    init {
        topGoalscorersA = emptyList()
        topGoalscorersB = emptyList()

        topDisposalsA = emptyList()
        topDisposalsB = emptyList()

        topTacklesA = emptyList()
        topTacklesB = emptyList()

        topMarksA = emptyList()
        topMarksB = emptyList()
    }

    /**
     * Returns the view type of the item at `position` for the purposes
     * of view recycling.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * `position`. Type codes need not be contiguous.
     */
    override fun getItemViewType(position: Int): Int {
        // Header positions are 0, 13, 19, 25 and 31. They are tested first so that none of them
        // falls into a range below.
        if (position == 0 ||  // header
                position == 6 + 7 ||  // header
                position == 6 + 6 + 7 + 6 + 6 ||  // Header
                position == 6 + 6 + 7 ||  // header
                position == 6 + 6 + 7 + 6) {
            return PeltaVioAdapter.typeHeader
        } else if (position >= 1 && position < 6 + 6) {
            // Positions 1 to 11 are the team stat rows.
            return PeltaVioAdapter.typeStats
        } else if (position >= 6 + 7 + 1 && position <= 6 + 12 ||  // player rows
                position >= 6 + 12 + 2 && position <= 6 + 12 + 6 ||
                position >= 6 + 12 + 6 + 2 && position <= 6 + 12 + 6 + 6 ||
                position >= 6 + 12 + 6 + 6 + 2 && position <= itemCount) {
            // Footer is the player-row kind: positions 14 to 18, 20 to 24, 26 to 30, and 32 to the
            // end. onCreateViewHolder gives this kind a PlayerRowHolder.
            return PeltaVioAdapter.typeFooter
        }
        // Position 12 matches no branch above and ends here as a stats row.
        return PeltaVioAdapter.typeStats
    }


    /**
     * Called by RecyclerView to display the data at the specified position.
     *
     * @param holder The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position     The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class comes from the view type set in onCreateViewHolder, so the positions
        // tested here must match getItemViewType.
        if (holder is PeltaVioAdapter.HeaderViewHolder) {
            // Header titles by position: 0 team stats, 13 goals, 19 disposals, 25 tackles, 31
            // marks.
            if (position == 0) {
                holder.itemView.findViewById<CustomFontTextView>(id.headerText).text = holder.itemView.context.getString(R.string.team_stats)
            } else if (position == (6 + 7)) {
                holder.itemView.findViewById<CustomFontTextView>(id.headerText).text = holder.itemView.context.getString(R.string.team_stats_afl_goals)
            } else if (position == (6 + 12 + 1)) {
                holder.itemView.findViewById<CustomFontTextView>(id.headerText).text = holder.itemView.context.getString(R.string.team_stats_afl_disposals)
            } else if (position == (6 + 6 + 7 + 6)) {
                holder.itemView.findViewById<CustomFontTextView>(id.headerText).text = holder.itemView.context.getString(R.string.team_stats_afl_nrl_tackles)
            } else if (position == (6 + 6 + 7 + 6 + 6)) {
                holder.itemView.findViewById<CustomFontTextView>(id.headerText).text = holder.itemView.context.getString(R.string.team_stats_afl_marks)
            }

            // These settings run for every header, so a recycled header gets the same colour, flag
            // visibility and background whichever row it came from.
            holder.itemView.findViewById<CustomFontTextView>(id.headerText).setTextColor(holder.itemView.context.resources.getColor(android.R.color.white))
            holder.itemView.findViewById<ImageView>(id.imageviewTeamAFlag)?.visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(id.imageviewTeamBFlag)?.visibility = View.VISIBLE
            // Both flags come from fixture, not from either Match, and are loaded by the fixture's
            // sport and team.
            TeamFlagLoader.loadTeamFlag(holder.itemView.context, holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag), fixture.sport, fixture.teamA)
            TeamFlagLoader.loadTeamFlag(holder.itemView.context, holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamBFlag), fixture.sport, fixture.teamB)

            holder.itemView.background = ColorDrawable(holder.itemView.context.resources.getColor(R.color.h20_black))
        } else if (holder is PeltaVioAdapter.StatsViewHolder) {
            if (match != null) {
                // position - 1 turns screen rows 1 to 11 into cases 0 to 10; for example, position
                // 8 gives 7, the DE% row. A value with no case, such as 11 from position 12, binds
                // nothing.
                when (position - 1) {
                    0 -> bindStat(holder, "D", match!!.teamA.stats.disposals, match!!.teamB.stats.disposals)
                    1 -> bindStat(holder, "K", match!!.teamA.stats.kicks, match!!.teamB.stats.kicks)
                    2 -> bindStat(holder, "H", match!!.teamA.stats.handballs, match!!.teamB.stats.handballs)
                    3 -> bindStat(holder, "CL", match!!.teamA.stats.clearances, match!!.teamB.stats.clearances)
                    4 -> bindStat(holder, "T", match!!.teamA.stats.tackles, match!!.teamB.stats.tackles)
                    5 -> bindStat(holder, "M", match!!.teamA.stats.marks, match!!.teamB.stats.marks)
                    6 -> bindStat(holder, "i50", match!!.teamA.stats.insideFifty, match!!.teamB.stats.insideFifty)
                    // The effective-disposal percentages go through toInt before reaching
                    // bindStat.
                    7 -> bindStat(holder, "DE%", match!!.teamA.stats.disposalsEffectivePercentage.toInt(), match!!.teamB.stats.disposalsEffectivePercentage.toInt())
                    8 -> bindStat(holder, "CP", match!!.teamA.stats.contestedPossessions, match!!.teamB.stats.contestedPossessions)
                    9 -> bindStat(holder, "FF", match!!.teamA.stats.freesFor, match!!.teamB.stats.freesFor)
                    10 -> bindStat(holder, "HO", match!!.teamA.stats.hitouts, match!!.teamB.stats.hitouts)
                }
            }
        } else if (holder is PlayerRowHolder) {
            if(psMatch!=null) {
                // Subtracting 13 makes the goals header index 0, as bindPlayerRow expects: screen
                // 14 becomes 1, the first goals row.
                bindPlayerRow(holder,position-11-2)
            }
        }
    }

    /**
     * Any view type other than the three known ones falls back to the stats layout, as typeStats
     * does.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var vh: RecyclerView.ViewHolder
        if (viewType == PeltaVioAdapter.typeHeader) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.match_center_header, parent, false)
            vh = PeltaVioAdapter.HeaderViewHolder(view)
        } else if (viewType == PeltaVioAdapter.typeStats) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.team_stats_item, parent, false)
            vh = PeltaVioAdapter.StatsViewHolder(view)
        } else if (viewType == PeltaVioAdapter.typeFooter) {
            val rootView = LayoutInflater.from(parent.context).inflate(R.layout.row_player, parent, false)
            vh = PlayerRowHolder(rootView)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.team_stats_item, parent, false)
            vh = PeltaVioAdapter.StatsViewHolder(view)
        }
        return vh
    }

    /**
     * Holds no references: bindPlayerRow looks up the row's views by id on each bind.
     */
    class PlayerRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    override fun getItemCount(): Int {
        // 37 rows: positions 0 to 11 are the team-stats header and eleven stats, 12 is a stats row
        // with no case in onBindViewHolder, and 13 to 36 are four blocks of one header and five
        // player rows.
        return 6 + 7 + 6 + 6 + 6 + 6
    }

    /**
     * Descending order: o2 is compared to o1, so the larger goal count sorts first. compareValues
     * ranks null below any value, so a player with a null value goes last.
     */
    internal class TeamAGoalsComparator : Comparator<Player> {

        override fun compare(o1: Player, o2: Player): Int {
            return compareValues(o2.stats.goals, o1.stats.goals)
        }
    }

    /**
     * Applies the same ordering as TeamAGoalsComparator, highest goals first.
     */
    internal class TeamBGoalsComparator : Comparator<Player> {

        override fun compare(o1: Player, o2: Player): Int {
            return compareValues(o2.stats.goals, o1.stats.goals)
        }
    }

    /**
     * Highest disposals first, with the same reversed compareValues call.
     */
    internal class TeamADisposalsComparator : Comparator<Player> {

        override fun compare(o1: Player, o2: Player): Int {
            return compareValues(o2.stats.disposals, o1.stats.disposals)
        }
    }

    /**
     * Highest disposals first, identical to the team A version.
     */
    internal class TeamBDisposalsComparator : Comparator<Player> {

        override fun compare(o1: Player, o2: Player): Int {
            return compareValues(o2.stats.disposals, o1.stats.disposals)
        }
    }

    /**
     * Highest tackles first. Because tackles can be null, players with no count sort after all
     * players who have one.
     */
    internal class TeamATacklesComparator : Comparator<Player> {

        override fun compare(o1: Player, o2: Player): Int {
            return compareValues(o2.stats.tackles, o1.stats.tackles)
        }
    }

    /**
     * Same tackles ordering as team A, with nulls last.
     */
    internal class TeamBTacklesComparator : Comparator<Player> {

        override fun compare(o1: Player, o2: Player): Int {
            return compareValues(o2.stats.tackles, o1.stats.tackles)
        }
    }

    /**
     * Highest marks first.
     */
    internal class TeamAMarksComparator : Comparator<Player> {

        override fun compare(o1: Player, o2: Player): Int {
            return compareValues(o2.stats.marks, o1.stats.marks)
        }
    }

    /**
     * Highest marks first, identical to the team A version.
     */
    internal class TeamBMarksComparator : Comparator<Player> {

        override fun compare(o1: Player, o2: Player): Int {
            return compareValues(o2.stats.marks, o1.stats.marks)
        }
    }
}
