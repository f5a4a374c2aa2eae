/*
 * Shows SuperCoach points as a header with both team flags, followed by one row per rank that
 * pairs team A's and team B's player at that index. setPlayersByTeam stores the players keyed by
 * team name and sets the row count to the longest list plus the header. onBindViewHolder then
 * looks up each side by fixture team name and row index. View types are layout resource ids, so
 * onCreateViewHolder inflates the view type directly and picks the holder class from it.
 */
package app.peltavio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import flags.FlagResolver
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.SuperCoachPlayer
import com.sylavel.handset.R.id
import com.smedia.newspaper.ncntnews.R

class SuperCoachAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reading this before it is assigned throws, and both bind paths read it.
     */
    internal lateinit var fixture: Fixture

    /**
     * Row 0 is the header, so a player's index is position - 1.
     */
    private val headerOffset = 1
    /**
     * Stays zero until setPlayersByTeam runs, so before then the list shows nothing, not even the
     * header.
     */
    private var itemCount = 0

    private var players: Map<String, List<SuperCoachPlayer>> = HashMap()

    class SuperCoachHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The title is set once, when the holder is built; binding only changes the flags.
            itemView.findViewById<CustomFontTextView>(id.headerText).text = itemView.resources.getString(R.string.supercoach_header)
        }

        fun bindFlags(teamAFlagRes: Int, teamBFlagRes: Int) {
            itemView.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag).setImageResource(teamAFlagRes)
            itemView.findViewById<SimpleDraweeView>(id.imageviewTeamBFlag).setImageResource(teamBFlagRes)
        }
    }

    class PlayerPairHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * cells[0] holds team A's name and score views and cells[1] holds team B's; bindPlayers
         * fills them in the order of its array.
         */
        private val cells = arrayOf(arrayOf<TextView>(itemView.findViewById(id.playerA), itemView.findViewById(id.scoreA)),
                arrayOf<TextView>(itemView.findViewById(id.playerB), itemView.findViewById(id.scoreB)))

        /**
         * Expects at most two entries. A null entry sets both texts to null, which empties the
         * cells, so a recycled row shows no stale player. A name is shown as the first letter of
         * firstName, a dot and lastName, so firstName must not be empty.
         */
        fun bindPlayers(players: Array<SuperCoachPlayer?>) {
            for (pairIdx in 0 until players.size) {
                val player = players[pairIdx]
                cells[pairIdx][0].text = (if (player != null) {
                    player.firstName[0].toString() + ". " + player.lastName
                } else {
                    null
                })
                cells[pairIdx][1].text = (if (player != null) {
                    player.points.toString()
                } else {
                    null
                })
            }
        }

    }

    /**
     * Returns null when the team has no list or the list is shorter than the index.
     */
    private fun findPlayer(team: String, playerIndex: Int): SuperCoachPlayer? {
        val list = players[team]
        return if (list != null && playerIndex < list.size) {
            list[playerIndex]
        } else null
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Example: lists of 22 and 20 give 23 rows, and rows 21 and 22 show only team A because
     * findPlayer returns null for team B. An empty map gives one row, the header alone.
     */
    fun setPlayersByTeam(players: Map<String, List<SuperCoachPlayer>>) {
        var itemCount = 0
        for (players1 in players.values) {
            itemCount = Math.max(itemCount, players1.size)
        }
        this.itemCount = itemCount + headerOffset

        this.players = players

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SuperCoachHeaderHolder) {
            // Flags are resolved from team codes, while players are looked up by team name.
            holder.bindFlags(FlagResolver.resolve(fixture.sport, fixture.teamA.code), FlagResolver.resolve(fixture.sport, fixture.teamB.code))
        } else if (holder is PlayerPairHolder) {
            val playerIndex = position - headerOffset
            holder.bindPlayers(arrayOf<SuperCoachPlayer?>(findPlayer(fixture.teamA.name, playerIndex), findPlayer(fixture.teamB.name, playerIndex)))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.match_center_header -> SuperCoachHeaderHolder(view)
            else -> PlayerPairHolder(view)
        }
    }

    /**
     * Returning layout ids lets onCreateViewHolder inflate the view type itself.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> R.layout.match_center_header
            else -> R.layout.row_player
        }
    }
}
