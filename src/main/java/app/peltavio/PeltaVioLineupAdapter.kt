/*
 * Shows two teams' lineups side by side: row 0 is a header with the lineup title, team flags and
 * codes, and each later row pairs the players at the same index in both teams. setMatch takes the
 * teams from a Match, rewrites each player list in place so it holds one separator before its
 * first interchange player, and refreshes the whole list. setFixture only supplies the sport that
 * is passed to the flag loader at the next header bind.
 */
package app.peltavio

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.saved.TeamFlagLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.model.Player
import com.sylavel.api.sports.model.Team
import com.sylavel.handset.R.id
import com.smedia.newspaper.ncntnews.R

class PeltaVioLineupAdapter : RecyclerView.Adapter<PeltaVioLineupAdapter.BaseViewHolder>() {

    private var teamA: Team? = null
    private var teamB: Team? = null
    private var fixture: Fixture? = null

    private enum class ItemType {
        HEADER,
        PLAYERS
    }

    /**
     * Player rows are one-based because row 0 is the header, so row 1 reads players[0]; getOrNull
     * returns null past the end of the shorter team, which leaves that side blank.
     */
    private fun playerAt(team: Team?, index: Int): Player? {
        if (team != null) {
            val players = team.players
            if (players != null) {
                return players.getOrNull(index - 1)
            }
        }
        return null
    }

    /**
     * The row count is the longer player list plus one header, e.g. 22 and 20 players give 23
     * rows; with no players at all it is 0, so no header is shown.
     */
    override fun getItemCount(): Int {
        var count = if (teamA?.players != null) teamA!!.players.size else 0
        val count2 = if (teamB?.players != null) teamB!!.players.size else 0
        count = Math.max(count, count2)
        if (count > 0) count++ // for the header row
        return count
    }

    /**
     * Enum ordinals serve as view types, so onCreateViewHolder must map them back the same way.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) { // first position is header
            ItemType.HEADER.ordinal
        } else {
            ItemType.PLAYERS.ordinal
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bindHeader(R.string.match_center_team_lineups_title,
                    teamA, teamB, if (fixture != null) fixture!!.sport else null)
        } else if (holder is PlayerViewHolder) {
            holder.bindPlayers(playerAt(teamA, position), playerAt(teamB, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val vh: BaseViewHolder
        if (viewType == ItemType.HEADER.ordinal) {
            val teamHeaderView = LayoutInflater.from(parent.context).inflate(R.layout.match_center_header, parent, false)
            vh = HeaderViewHolder(teamHeaderView)
        } else {
            val playersView = LayoutInflater.from(parent.context).inflate(R.layout.team_lineups_item_players, parent, false)
            vh = PlayerViewHolder(playersView)
        }
        return vh
    }

    fun setFixture(f: Fixture?) {
        fixture = f
    }

    /**
     * The team player lists are changed in place, so they must be mutable, and the Match's own
     * lists end up holding the separator.
     */
    fun setMatch(match: Match?) {
        teamA = match?.teamA
        teamB = match?.teamB

        // place the 'Interchange' separator right before the first interchange player
        val lists = listOf(teamA?.players, teamB?.players)
        for (players in lists) {
            // remove existing interchange separator
            var idx: Int? = players?.indexOfFirst { p -> p.shortName == "Interchange" }
            // indexOfFirst gives -1 when nothing matches; turning that into null lets one check
            // cover both no match and a null list.
            if (idx == -1) idx = null
            // Dropping any earlier separator first stops repeated calls with the same Match from
            // adding a second one.
            if (idx != null) {
                players?.removeAt(idx)
            }

            // re-insert the separator before the first interchange player
            idx = players?.indexOfFirst { p -> p.isInterchange }
            if (idx == -1) idx = null
            if (idx != null) {
                // The separator is a placeholder Player whose jumperNumber of -1 makes
                // PlayerViewHolder show no number and a bold name.
                val p = Player()
                p.id = -1
                p.shortName = "Interchange"
                p.jumperNumber = -1
                players?.add(idx, p)
            }
        }

        // Everything is rebound because the row count and every position may change.
        notifyDataSetChanged()
    }

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class HeaderViewHolder(view: View) : BaseViewHolder(view) {
        fun bindHeader(titleId: Int, teamA: Team?, teamB: Team?, sport: String?) {
            itemView.findViewById<CustomFontTextView>(id.headerText).text = itemView.context.getString(titleId)

            if (teamA != null) {
                TeamFlagLoader.loadTeamFlag(itemView.context,
                        itemView.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag),
                        sport ?: "",
                        teamA)
            }
            if (teamB != null) {
                TeamFlagLoader.loadTeamFlag(itemView.context,
                        itemView.findViewById<SimpleDraweeView>(id.imageviewTeamBFlag),
                        sport ?: "",
                        teamB)
            }
            itemView.findViewById<TextView>(id.teamAName).text = teamA?.code
            itemView.findViewById<TextView>(id.teamBName).text = teamB?.code

            // Update the top margin of the header view programmatically
            val layoutParams = itemView.layoutParams
            // Only margin-aware layout params can take a top margin; otherwise the header keeps
            // the margin from its layout.
            val marginLayoutParams = if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else null

            if (marginLayoutParams != null) {
                // getDimension returns pixels as a float, truncated here; the params are assigned
                // back so the view applies the new margin.
                marginLayoutParams.topMargin = itemView.context.resources.getDimension(R.dimen.match_center_prematch_view_margin).toInt()
                itemView.layoutParams = marginLayoutParams
            }
        }
    }

    class PlayerViewHolder(view: View) : BaseViewHolder(view) {
        fun bindPlayers(playerA: Player?, playerB: Player?) {
            // A number of -1 is shown as blank text, and a missing player sets both number and
            // name to null.
            itemView.findViewById<TextView>(id.textViewPlayerNumberTeamA).text =
                    if (playerA?.jumperNumber == -1) "" else playerA?.jumperNumber?.toString()
            itemView.findViewById<TextView>(id.textViewPlayerNameTeamA).text = playerA?.shortName
            itemView.findViewById<TextView>(id.textViewPlayerNameTeamA).setTypeface(null, if (playerA?.jumperNumber == -1) Typeface.BOLD else Typeface.NORMAL)
            itemView.findViewById<TextView>(id.textViewPlayerNumberTeamB).text =
                    if (playerB?.jumperNumber == -1) "" else playerB?.jumperNumber?.toString()
            itemView.findViewById<TextView>(id.textViewPlayerNameTeamB).text = playerB?.shortName
            itemView.findViewById<TextView>(id.textViewPlayerNameTeamB).setTypeface(null, if (playerB?.jumperNumber == -1) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    companion object
}
