/*
 * Compares old and new scorecard rows for DiffUtil, where one list of Any mixes header, player,
 * innings and fall-of-wickets objects. areItemsTheSame decides identity: players are keyed by id,
 * and any two headers, innings or fall-of-wickets rows count as one item. areContentsTheSame then
 * compares only the fields each row type shows, through one private helper per type.
 */
package app.peltavio

import androidx.recyclerview.widget.DiffUtil
import com.sylavel.api.sports.model.CricketPlayer
import com.sylavel.api.sports.model.CricketPlayerBatsman
import com.sylavel.api.sports.model.CricketPlayerBowler
import com.sylavel.api.sports.model.Inning

/**
 * DiffUtil Callback for diffing the new RecyclerView dataset for Cricket Scorecards against the
 * old data set.
 */
class LineupDiffCallback(private val oldList: List<Any>,
                         private val newList: List<Any>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // If they are different types then they are not the same item
        if (oldItem.javaClass != newItem.javaClass) {
            return false
        }

        // The only item types that are unique are CricketPlayers
        if (oldItem is ScorecardAdapter.HeaderItem) {
            return true
        } else if (oldItem is CricketPlayer) {
            // The class check above makes this cast succeed, because both items share one class,
            // so a CricketPlayer old item means a CricketPlayer new item.
            return oldItem.id == (newItem as CricketPlayer).id
        } else if (oldItem is Inning) {
            // There is only ever one innings so we can consider them the same item
            return true
        } else if (oldItem is ScorecardAdapter.FallOfWicketsItem) {
            // There is only ever one fall of wickets item, so we can consider them the same
            return true
        }

        // Rows of any other class are the same item only when equals says so.
        return oldItem == newItem
    }

    /**
     * Rows of unmatched types, or old and new of different types, report changed contents, so such
     * rows are always rebound; headers never are, since they carry no compared data.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        return if (oldItem is ScorecardAdapter.HeaderItem) {
            true
        } else if (oldItem is CricketPlayerBatsman && newItem is CricketPlayerBatsman) {
            areBatsmenSame(oldItem, newItem)
        } else if (oldItem is CricketPlayerBowler && newItem is CricketPlayerBowler) {
            areBowlersSame(oldItem, newItem)
        } else if (oldItem is Inning && newItem is Inning) {
            areInningsSame(oldItem, newItem)
        } else if (oldItem is ScorecardAdapter.FallOfWicketsItem && newItem is ScorecardAdapter.FallOfWicketsItem) {
            areSummariesSame(oldItem, newItem)
        } else {
            false
        }
    }

    private fun areSummariesSame(oldSummary: ScorecardAdapter.FallOfWicketsItem, newSummary: ScorecardAdapter.FallOfWicketsItem): Boolean {
        // Both the fall-of-wickets data and the venue shown with it must match under equals.
        return oldSummary.fallOfWickets == newSummary.fallOfWickets && oldSummary.venue == newSummary.venue
    }

    /**
     * Compares the extras, the total and the innings-state flags; a change in any one of them
     * counts as changed contents.
     */
    private fun areInningsSame(oldInnings: Inning, newInnings: Inning): Boolean {
        return oldInnings.byes == newInnings.byes && oldInnings.legByes == newInnings.legByes
                && oldInnings.wides == newInnings.wides && oldInnings.noBalls == newInnings.noBalls
                && oldInnings.isAllOut == newInnings.isAllOut && oldInnings.totalRuns == newInnings.totalRuns
                && oldInnings.isDeclared == newInnings.isDeclared
    }

    /**
     * Compares the bowling flag and every stat the row displays, so a change in overs, maidens,
     * runs, wickets or economy rate makes the row rebind.
     */
    private fun areBowlersSame(oldBowler: CricketPlayerBowler, newBowler: CricketPlayerBowler): Boolean {
        return oldBowler.isBowling == newBowler.isBowling
                && oldBowler.stats.oversAndBalls == newBowler.stats.oversAndBalls
                && oldBowler.stats.maidens == newBowler.stats.maidens
                && oldBowler.stats.runsConceded == newBowler.stats.runsConceded
                && oldBowler.stats.wickets == newBowler.stats.wickets
                && oldBowler.stats.economyRate == newBowler.stats.economyRate
    }

    /**
     * Compares the striker and not-out flags plus runs, balls, boundaries and strike rate; a
     * striker change alone is enough to rebind the row.
     */
    private fun areBatsmenSame(oldBatsman: CricketPlayerBatsman, newBatsman: CricketPlayerBatsman): Boolean {
        return oldBatsman.isStriker == newBatsman.isStriker
                && oldBatsman.isNotOut == newBatsman.isNotOut
                && oldBatsman.stats.runsScored == newBatsman.stats.runsScored
                && oldBatsman.stats.ballsFaced == newBatsman.stats.ballsFaced
                && oldBatsman.stats.fours == newBatsman.stats.fours
                && oldBatsman.stats.sixes == newBatsman.stats.sixes
                && oldBatsman.stats.strikeRate == newBatsman.stats.strikeRate
    }
}
