/*
 * Feeds a RecyclerView with a cricket scorecard built from batting, bowling, innings,
 * fall-of-wickets and venue data. Callers push data through the setters, which only store it, and
 * then call refresh. refresh flattens the stored state into one mixed list, diffs it against the
 * shown list and dispatches the changes. Each element's runtime type picks a view type, which
 * onCreateViewHolder maps to one of four holders that fill their rows from the element. The
 * innings list holds two entries, and a row's position in that list decides whether it shows
 * extras or the total.
 */
package app.peltavio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.article.render.FontLoader
import com.sylavel.api.sports.model.CricketFallOfWicket
import com.sylavel.api.sports.model.CricketPlayer
import com.sylavel.api.sports.model.CricketPlayerBatsman
import com.sylavel.api.sports.model.CricketPlayerBowler
import com.sylavel.api.sports.model.Inning
import com.sylavel.api.sports.model.Venue
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.R.id
import com.smedia.newspaper.ncntnews.R
import java.text.DecimalFormat

class ScorecardAdapter(private val context: Context) : RecyclerView.Adapter<ScorecardAdapter.BaseViewHolder>() {

    /**
     * Mixed list the adapter currently shows; refresh replaces it with a new instance rather than
     * mutating it, so the old list can still be diffed against the new one.
     */
    private var items = arrayListOf<Any>()
    private var batsmen: List<CricketPlayerBatsman>? = null
    private var bowlers: List<CricketPlayerBowler>? = null
    private var venue: Venue? = null
    /**
     * Index 0 holds the batting column titles and index 1 the bowling titles; buildItemList relies
     * on that order.
     */
    private val headers = arrayListOf<HeaderItem>()
    private val innings = arrayListOf<Inning>()
    /**
     * A single instance that is reused across refreshes, so its fields keep their last values
     * until setFallOfWickets overwrites them.
     */
    private val fallOfWickets = FallOfWicketsItem()

    init {
        headers.add(HeaderItem().apply { titles = context.resources.getStringArray(R.array.cricket_scorecard_header_batting) })
        headers.add(HeaderItem().apply { titles = context.resources.getStringArray(R.array.cricket_scorecard_header_bowling) })
    }

    /**
     * Must be called after the setters for their data to reach the screen. A typical sequence is
     * setBatsmen, setBowlers, setInnings, setVenue, setFallOfWickets and then refresh.
     */
    fun refresh() {
        val oldItems = this.items
        val newItems = buildItemList()
        val diffResult = DiffUtil.calculateDiff(LineupDiffCallback(oldItems, newItems))
        this.items = newItems
        diffResult.dispatchUpdatesTo(this)
    }

    fun setBatsmen(batsmen: List<CricketPlayerBatsman>?) {
        this@ScorecardAdapter.batsmen = batsmen
    }

    fun setBowlers(bowlers: List<CricketPlayerBowler>?) {
        this@ScorecardAdapter.bowlers = bowlers
    }

    /**
     * A null argument leaves the previous wickets and venue in place. The venue is read from the
     * adapter's field at this moment, so setVenue has to run first; a venue set afterwards is not
     * shown until this is called again.
     */
    fun setFallOfWickets(fallOfWickets: List<CricketFallOfWicket>?) {
        if (fallOfWickets != null) {
            this.fallOfWickets.fallOfWickets = fallOfWickets
            this.fallOfWickets.venue = venue
        }
    }

    /**
     * A null inning keeps the existing entries. Otherwise the list is rebuilt with the inning
     * itself (bound as the extras row) followed by a copy that carries only the total fields.
     */
    fun setInnings(inning: Inning?) {
        if (inning != null) {
            innings.clear()
            innings.add(inning)
            // The second entry is rendered as the innings total row
            innings.add(Inning().apply {
                wickets = inning.wickets
                totalRuns = inning.totalRuns
                overs = inning.overs
                isAllOut = inning.isAllOut
                isDeclared = inning.isDeclared
            })
        }
    }

    fun setVenue(venue: Venue) {
        this.venue = venue
    }

    /**
     * Builds rows in a fixed order: batting header, batsmen, extras and total rows, bowling
     * header, bowlers, then the fall-of-wickets block. The innings rows are added only inside the
     * batting branch, so an empty batting list hides them. For example, 11 batsmen and 6 bowlers
     * with innings set gives 1+11+2+1+6+1 = 22 rows.
     */
    private fun buildItemList(): ArrayList<Any> {
        val items = arrayListOf<Any>()
        if ((batsmen?.size ?: 0) > 0) {
            items.add(headers[0])
            items.addAll(batsmen!!)
            if (innings.size > 0) {
                items.addAll(innings)
            }
        }
        if ((bowlers?.size ?: 0) > 0) {
            items.add(headers[1])
            items.addAll(bowlers!!)
        }
        // The venue inside the item is set only by setFallOfWickets, so this block appears only
        // after that method has run with a non-null list.
        if (fallOfWickets.fallOfWickets != null || fallOfWickets.venue != null) {
            items.add(fallOfWickets)
        }
        return items
    }

    override fun getItemCount(): Int = items.size

    /**
     * The enum ordinal serves as the integer view type, and onCreateViewHolder compares against
     * the same ordinals.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is HeaderItem -> ViewType.HEADER.ordinal
        is CricketPlayerBatsman -> ViewType.BATSMAN.ordinal
        is Inning -> ViewType.INNING_STATS.ordinal
        is CricketPlayerBowler -> ViewType.BOWLER.ordinal
        is FallOfWicketsItem -> ViewType.FALL_OF_WICKETS.ordinal
        else -> super.getItemViewType(position)
    }

    /**
     * Returns null for positions past the end, and onBindViewHolder then leaves the holder
     * unbound.
     */
    fun getItem(position: Int) = if (position < items.size) items[position] else null

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        getItem(position)?.let {
            when (holder) {
                is HeaderViewHolder -> holder.bind(it as HeaderItem)
                is PlayerViewHolder -> holder.bind(it as CricketPlayer)
                is InningStatsViewHolder -> holder.bind(it as Inning, innings.indexOf(it))
                is FallOfWicketsViewHolder -> holder.bind(it as FallOfWicketsItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == ViewType.HEADER.ordinal) {
            HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cricket_scorecard_item_header, parent, false))
        } else if (viewType == ViewType.BATSMAN.ordinal || viewType == ViewType.BOWLER.ordinal) {
            PlayerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cricket_scorecard_item_player, parent, false))
        } else if (viewType == ViewType.INNING_STATS.ordinal) {
            InningStatsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cricket_scorecard_item_inning_stats, parent, false))
        } else if (viewType == ViewType.FALL_OF_WICKETS.ordinal) {
            FallOfWicketsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cricket_scorecard_item_fall_of_wickets, parent, false))
        } else {
            BaseViewHolder(parent)
        }
    }

    private enum class ViewType {
        HEADER, BATSMAN, INNING_STATS, BOWLER, FALL_OF_WICKETS
    }

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class HeaderViewHolder(view: View) : BaseViewHolder(view) {
        fun bind(headerItem: HeaderItem) {
            // Each TextView child takes the title at its own child index, so the header layout
            // must have no more children than the titles array has entries.
            val group = itemView as ViewGroup
            for (index in 0 until group.childCount) {
                val child = group.getChildAt(index)
                if (child is TextView) {
                    child.text = headerItem.titles[index]
                    child.typeface = FontLoader.load(itemView.context, R.string.font_roboto_regular)
                }
            }
        }
    }

    class PlayerViewHolder(view: View) : BaseViewHolder(view) {

        fun bind(player: CricketPlayer) {
            itemView.findViewById<TextView>(id.textViewPlayerName).text = when {
                // An asterisk marks the striker or the bowler currently bowling, for example "Name
                // *".
                player is CricketPlayerBatsman && player.isStriker == true -> "${player.shortName} *"
                player is CricketPlayerBowler && player.isBowling == true -> "${player.shortName} *"
                else -> player.shortName
            }
            itemView.findViewById<TextView>(id.textViewDesc).let {
                // The dismissal line is shown for any batsman whose isNotOut is set, true or
                // false, and it is hidden for bowlers.
                if (player is CricketPlayerBatsman && player.isNotOut != null) {
                    it.text = player.howOutDescription
                    it.visibility = View.VISIBLE
                } else {
                    it.text = null
                    it.visibility = View.GONE
                }
            }
            val playerStats = formatStats(player)
            val group = itemView as ViewGroup
            // The first child is the player name; the stat columns follow it
            for (index in 1 until group.childCount) {
                val child = group.getChildAt(index)
                if (child is TextView) {
                    child.text = playerStats[index - 1]
                    applyTypeface(player, child)
                }
            }
            itemView.findViewById<TextView>(id.textViewDesc).typeface = FontLoader.load(itemView.context, R.string.font_roboto_regular)
            applyTypeface(player, itemView.findViewById(id.textViewPlayerName))
            applyBackground(player, itemView)
        }

        /**
         * Uses the pattern "#.##", which keeps up to two decimals and drops trailing zeros, so a
         * strike rate of 133.333 gives "133.33" and an economy of 4.0 gives "4". A batsman without
         * isNotOut, or any player without stats, gets five blank strings, which clears recycled
         * columns.
         */
        private fun formatStats(player: CricketPlayer): Array<String> {
            val pattern = DecimalFormat("#.##")
            if (player is CricketPlayerBatsman && player.isNotOut != null) {
                val stats = player.stats
                if (stats != null) {
                    val playerStats = Array(5, { "" })
                    playerStats[0] = "${stats.runsScored}"
                    playerStats[1] = "${stats.ballsFaced}"
                    playerStats[2] = "${stats.fours}"
                    playerStats[3] = "${stats.sixes}"
                    playerStats[4] = pattern.format(stats.strikeRate)
                    return playerStats
                }
            } else if (player is CricketPlayerBowler) {
                val stats = player.stats
                if (stats != null) {
                    val playerStats = Array(5, { "" })
                    playerStats[0] = pattern.format(stats.oversAndBalls)
                    playerStats[1] = "${stats.maidens}"
                    playerStats[2] = "${stats.runsConceded}"
                    playerStats[3] = "${stats.wickets}"
                    playerStats[4] = pattern.format(stats.economyRate)
                    return playerStats
                }
            }
            return arrayOf("", "", "", "", "")
        }

        /**
         * Bold marks a not-out batsman or the active bowler; the background check below uses the
         * same condition to pick the highlight colour.
         */
        private fun applyTypeface(player: CricketPlayer, view: TextView) {
            view.typeface = FontLoader.load(itemView.context, if ((player is CricketPlayerBatsman && player.isNotOut == true) || (player is CricketPlayerBowler && player.isBowling == true)) {
                R.string.font_roboto_bold
            } else {
                R.string.font_roboto_regular
            })
        }

        private fun applyBackground(player: CricketPlayer, view: View) {
            view.setBackgroundColor(view.resources.getColor(if ((player is CricketPlayerBatsman && player.isNotOut == true) || (player is CricketPlayerBowler && player.isBowling == true)) {
                R.color.cricket_scorecard_item_bg_highlight
            } else {
                R.color.cricket_scorecard_item_bg
            }))
        }
    }

    class InningStatsViewHolder(view: View) : BaseViewHolder(view) {

        fun bind(innings: Inning, index: Int) {
            itemView.findViewById<TextView>(id.textViewStatsTitle).typeface = FontLoader.load(itemView.context, R.string.font_roboto_regular)
            itemView.findViewById<TextView>(id.textViewStatsDesc).typeface = FontLoader.load(itemView.context, R.string.font_roboto_regular)
            itemView.findViewById<TextView>(id.textViewStatsExtra).typeface = FontLoader.load(itemView.context, R.string.font_roboto_regular)
            itemView.findViewById<TextView>(id.textViewStatsTotal).typeface = FontLoader.load(itemView.context, R.string.font_roboto_regular)
            // Index 0 is the original inning, which shows extras as a breakdown string plus a
            // count. Any other index is the copy created in setInnings, which lacks extras and
            // shows the total.
            if (index == 0) {
                itemView.findViewById<TextView>(id.textViewStatsTitle).text = itemView.resources.getString(R.string.cricket_scorecard_extras)
                itemView.findViewById<TextView>(id.textViewStatsDesc).let {
                    val desc = itemView.resources.getString(R.string.cricket_scorecard_extras_desc)
                    it.text = String.format(desc, innings.byes, innings.legByes, innings.wides, innings.noBalls)
                    itemView.findViewById<TextView>(id.textViewStatsDesc).visibility = View.VISIBLE
                }
                itemView.findViewById<TextView>(id.textViewStatsExtra).text = innings.extras.toString()
                itemView.findViewById<TextView>(id.textViewStatsTotal).text = null
            } else {
                itemView.findViewById<TextView>(id.textViewStatsTitle).text = itemView.resources.getString(R.string.cricket_scorecard_total)
                itemView.findViewById<TextView>(id.textViewStatsDesc).visibility = View.GONE
                // A total of 245 runs with 7 wickets that is not all out and is declared builds
                // "7/245d"; a total of 198 that is all out builds just "198".
                val builder = StringBuilder()
                if (!innings.isAllOut) {
                    builder.append(innings.wickets)
                    builder.append("/")
                }
                builder.append(innings.totalRuns)
                if (innings.isDeclared) {
                    builder.append("d")
                }
                itemView.findViewById<TextView>(id.textViewStatsTotal).text = builder.toString()
                itemView.findViewById<TextView>(id.textViewStatsExtra).text = null
            }
        }
    }

    class FallOfWicketsViewHolder(view: View) : BaseViewHolder(view) {

        fun bind(fallOfWicketsItem: FallOfWicketsItem) {
            val oversWithBall = itemView.resources.getString(R.string.cricket_scorecard_over_with_ball)
            // Each wicket appends an entry such as "1/23 (Name, over), ", and on phones every
            // entry starts with a newline, so wickets stack one per line there.
            val fallOfWickets = fallOfWicketsItem.fallOfWickets?.let {
                val builder = StringBuilder()
                for (wicket in it) {
                    if (!BaseApplication.isTablet()) {
                        builder.append("\n")
                    }
                    builder.append(wicket.wicket)
                    builder.append("/")
                    builder.append(wicket.score)
                    builder.append(" (")
                    builder.append(wicket.batsman.shortName)
                    builder.append(", ")
                    builder.append(String.format(oversWithBall, wicket.overAndBall))
                    builder.append("), ")
                }
                if (builder.isNotEmpty()) {
                    // Drop the trailing ", " separator
                    builder.subSequence(0, builder.lastIndex - 1)
                } else {
                    null
                }
            }

            itemView.findViewById<TextView>(id.textViewFallOfWickets).typeface = FontLoader.load(itemView.context, R.string.font_roboto_regular)
            // A null list or an empty list both leave this null, which hides the view.
            if (fallOfWickets != null) {
                itemView.findViewById<TextView>(id.textViewFallOfWickets).text = String.format(itemView.resources.getString(R.string.cricket_scorecard_fall_of_wickets), fallOfWickets)
                itemView.findViewById<TextView>(id.textViewFallOfWickets).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(id.textViewFallOfWickets).visibility = View.GONE
            }

            // The venue text and typeface are set only when a venue exists; otherwise the view
            // keeps whatever it already shows.
            if (fallOfWicketsItem.venue != null) {
                itemView.findViewById<TextView>(id.textViewScorecardVenue).text = String.format(itemView.resources.getString(R.string.cricket_scorecard_venue), fallOfWicketsItem.venue?.name, fallOfWicketsItem.venue?.city)
                itemView.findViewById<TextView>(id.textViewScorecardVenue).typeface = FontLoader.load(itemView.context, R.string.font_roboto_regular)
            }
        }
    }

    class HeaderItem {
        /**
         * Must be assigned before the first bind; the adapter's init block does this for both
         * headers.
         */
        lateinit var titles: Array<String>
    }

    /**
     * Groups the wicket list and venue into one row, so both render through a single
     * FallOfWicketsViewHolder.
     */
    class FallOfWicketsItem {
        var fallOfWickets: List<CricketFallOfWicket>? = null
        var venue: Venue? = null
    }
}
