/*
 * Fills a RecyclerView with a team statistics table for one fixture and match. Row 0 is a header
 * with the label and both teams' flags, and rows 1 through 11 each compare one stat between team A
 * and team B. getItemViewType sets the row type, onCreateViewHolder inflates the layout for that
 * type, and onBindViewHolder fills it in. The row count, the view types and the when cases must
 * therefore change together.
 */
package app.peltavio

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.saved.TeamFlagLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.handset.R.id
import com.smedia.newspaper.ncntnews.R

/**
 * The fixture supplies the sport and team identities used to load the flags, and the match
 * supplies the stat values.
 */
class TeamStatsAdapter(override var fixture: Fixture, override var match: Match, override var summaryOnly: Boolean) :
        PeltaVioAdapter() {

    /**
     * Only position 0 is a header, and every later position is a stats row, so adding a second
     * header here would shift every stat index below.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> PeltaVioAdapter.typeHeader
            else -> PeltaVioAdapter.typeStats
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is HeaderViewHolder) {
            holder.itemView.findViewById<CustomFontTextView>(id.headerText)
                    .setText(holder.itemView.context.getString(R.string.team_stats))

            holder.itemView.findViewById<CustomFontTextView>(id.headerText)
                    .setTextColor(holder.itemView.context.resources.getColor(android.R.color.white))

            holder.itemView?.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag)?.visibility = View.VISIBLE
            holder.itemView?.findViewById<SimpleDraweeView>(id.imageviewTeamBFlag)?.visibility = View.VISIBLE
            // The flags are looked up by the fixture's sport and team, not by anything in the
            // match.
            TeamFlagLoader.loadTeamFlag(holder.itemView.context, holder.itemView.findViewById(id.imageviewTeamAFlag), fixture.sport, fixture.teamA)
            TeamFlagLoader.loadTeamFlag(holder.itemView.context, holder.itemView.findViewById(id.imageviewTeamBFlag), fixture.sport, fixture.teamB)
            holder.itemView.background = ColorDrawable(holder.itemView.context.resources.getColor(R.color.h20_black))
        } else if (holder is StatsViewHolder) {
            if (match == null) return
            // Subtracting one skips the header, so position 5 becomes index 4 and shows tackles.
            // Indexes outside 0 to 10 match no case and leave the row unbound.
            when (position - 1) {
                0 -> bindStat(holder, "D", match.teamA.stats.disposals, match.teamB.stats.disposals)

                1 -> bindStat(holder, "K", match.teamA.stats.kicks, match.teamB.stats.kicks)

                2 -> bindStat(holder, "H", match.teamA.stats.handballs, match.teamB.stats.handballs)

                3 -> bindStat(holder, "CL", match.teamA.stats.clearances, match.teamB.stats.clearances)

                4 -> bindStat(holder, "T", match.teamA.stats.tackles, match.teamB.stats.tackles)

                5 -> bindStat(holder, "M", match.teamA.stats.marks, match.teamB.stats.marks)

                6 -> bindStat(holder, "i50", match.teamA.stats.insideFifty, match.teamB.stats.insideFifty)

                // The effective-disposal percentage is converted to an Int so it can be passed the
                // same way as the count stats.
                7 -> bindStat(holder, "DE%", match.teamA.stats.disposalsEffectivePercentage.toInt(), match.teamB.stats.disposalsEffectivePercentage.toInt())

                8 -> bindStat(holder, "CP", match.teamA.stats.contestedPossessions, match.teamB.stats.contestedPossessions)

                9 -> bindStat(holder, "FF", match.teamA.stats.freesFor, match.teamB.stats.freesFor)

                10 -> bindStat(holder, "HO", match.teamA.stats.hitouts, match.teamB.stats.hitouts)
            }
        }
    }

    /**
     * Any view type other than the header falls through to the stats layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PeltaVioAdapter.typeHeader -> {
                val headerView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.match_center_header, parent, false)
                HeaderViewHolder(headerView)
            }

            else -> {
                val statsView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.team_stats_item, parent, false)
                StatsViewHolder(statsView)
            }
        }
    }

    /**
     * There is one header row plus eleven stat rows, matching when cases 0 through 10.
     */
    override fun getItemCount(): Int = 12
}
