/*
 * Builds a scrolling match-stats list: an optional news article row, a team-stats header with
 * fourteen side-by-side team stat rows, then three headed sections ranking each team's top five
 * players by tackles, run metres and tackle busts. The constructor stores the fixture, events and
 * match on inherited fields and pre-sorts both teams' players for each ranking, so binding only
 * indexes the sorted lists. getItemViewType and onBindViewHolder share the same position
 * arithmetic, shifted by one when a story is shown, and onCreateViewHolder turns each view type
 * into a holder. Tapping the article row opens it through a deep-link activity.
 */
package app.peltavio

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.saved.TeamFlagLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.component.SectionItem
import com.sylavel.api.article.component.SectionThumbnailRow
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.sports.model.Event
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.model.Player
import com.sylavel.handset.DeepLinkedArticleActivity
import com.sylavel.handset.R.id
import com.smedia.newspaper.ncntnews.R

class PlayerStatsAdapter(
    context       : Context,
    pFixture      : Fixture,
    pConvEvents   : Map<String, List<Event>>,
    pTriesEvents  : Map<String, List<Event>>,
    pMatch        : Match,
    pSMatch       : Match,
    summaryOnly   : Boolean,
    private val showNews: Boolean = false,
    private val newsStory2: NewsStory? = null) : PeltaVioAdapter() {
    /**
     * Created only when a story is passed in; onCreateViewHolder relies on it for the article view
     * type, which getItemViewType returns only when a story exists.
     */
    private var newsAdapter: SectionThumbnailRow? = null

    /**
     * Each list holds one team's players sorted by one stat, highest first; the A and B lists of a
     * stat are read at the same index, so a row pairs the same rank from each team.
     */
    private var teamAPlayersByTackles   : List<Player> = listOf()
    private var teamBPlayersByTackles   : List<Player> = listOf()
    private var teamAPlayersByRunMetres : List<Player> = listOf()
    private var teamBPlayersByRunMetres : List<Player> = listOf()
    private var teamAPlayersByTackleBusts: List<Player> = listOf()
    private var teamBPlayersByTackleBusts: List<Player> = listOf()

    /**
     * Covers the three section headers plus five player rows under each.
     */
    private val playerRowCount = 18
    private val statRowCount   = 14
    private val sportsMatch   = pSMatch

    /**
     * All position shifting checks this, not showNews alone, so the article row needs both the
     * flag and a story.
     */
    private fun hasNewsStory(): Boolean = showNews && newsStory2 != null

    init {
        this.fixture       = pFixture
        this.convEvents    = pConvEvents
        this.triesEvents   = pTriesEvents
        this.match         = pMatch
        this.summaryOnly   = summaryOnly
        if(newsStory2!=null){
            newsAdapter = SectionThumbnailRow(context, newsStory2, SectionItem.SectionType.SECTION_THUMBNAIL, R.layout.soo_news_item, null)
        }

        // Swapping o1 and o2 makes the sort descending; compareValues ranks null below any value,
        // so players without the stat land last, and sortedWith keeps tied players in their
        // original order.
        teamAPlayersByTackles   = pSMatch.teamA.players.sortedWith(Comparator { o1, o2 -> compareValues(o2.stats.tackles, o1.stats.tackles) })
        teamBPlayersByTackles   = pSMatch.teamB.players.sortedWith(Comparator { o1, o2 -> compareValues(o2.stats.tackles, o1.stats.tackles) })
        teamAPlayersByRunMetres = pSMatch.teamA.players.sortedWith(Comparator { o1, o2 -> compareValues(o2.stats.runMetres, o1.stats.runMetres) })
        teamBPlayersByRunMetres = pSMatch.teamB.players.sortedWith(Comparator { o1, o2 -> compareValues(o2.stats.runMetres, o1.stats.runMetres) })
        teamAPlayersByTackleBusts = pSMatch.teamA.players.sortedWith(Comparator { o1, o2 -> compareValues(o2.stats.tackleBusts, o1.stats.tackleBusts) })
        teamBPlayersByTackleBusts = pSMatch.teamB.players.sortedWith(Comparator { o1, o2 -> compareValues(o2.stats.tackleBusts, o1.stats.tackleBusts) })
    }

    override fun getItemCount(): Int {
        // With the counts above this is 14 + 1 + 18 + 1 = 34 rows, positions 0 to 33 before any
        // article shift.
        val base = statRowCount + 1 + playerRowCount + 1 // header+stats + player header/headers
        return if (showNews) base + 1 else base
    }

    override fun getItemViewType(position: Int): Int {
        // Shifting puts the article at pos -1, so the checks below use the same positions whether
        // or not a story is shown.
        val pos = if (hasNewsStory()) position - 1 else position
        if (hasNewsStory() && pos == -1) {
            return typeArticle
        }
        // With statRowCount 14, the section headers sit at pos 0, 16, 22 and 28.
        if (pos == 0 ||
            pos == statRowCount + 2 ||
            pos == statRowCount + 3 + 5 ||
            pos == statRowCount + 4 + 10) {

            return typeHeader
        } else if (pos in 1..statRowCount) {
            return typeStats
        } else if (pos in (statRowCount + 2 + 1)..(statRowCount + 2 + 5) ||
            pos in (statRowCount + 3 + 6)..(statRowCount + 3 + 10) ) {

            // Tackles player rows are pos 17 to 21 and run-metre rows pos 23 to 27.
            return typeFooter
        } else if (pos <= itemCount && pos >= statRowCount + 4 + 11) {
            return typeFooter
        } else {
            return typeStats
        }
    }

    /**
     * index is the offset from the tackles header at pos 16: 1 to 5 are tackle ranks 0 to 4, 7 to
     * 11 run metres, 13 to 17 tackle busts; 6 and 12 are headers and bind nothing here. Example:
     * pos 24 gives index 8, the second-ranked run-metre players.
     */
    private fun bindPlayerRow(holder: RecyclerView.ViewHolder, index: Int) {
        // A row fills only when team A has a player at that rank; team B uses getOrNull, so a
        // shorter team B list leaves its side with null text.
        if (index in 1 until 6 && teamAPlayersByTackles.size > index - 1) {
            holder.itemView.findViewById<CustomFontTextView>(id.playerA).text = teamAPlayersByTackles[index - 1].shortName
            holder.itemView.findViewById<TextView>(id.scoreA).text = teamAPlayersByTackles[index - 1].stats.tackles?.toString()

            holder.itemView.findViewById<CustomFontTextView>(id.playerB).text = teamBPlayersByTackles.getOrNull(index - 1)?.shortName
            holder.itemView.findViewById<TextView>(id.scoreB).text = teamBPlayersByTackles.getOrNull(index - 1)?.stats?.tackles?.toString()
        } else if (index in 7 until 12 && teamAPlayersByRunMetres.size > index - 7) {
            holder.itemView.findViewById<CustomFontTextView>(id.playerA).text = teamAPlayersByRunMetres[index - 7].shortName
            holder.itemView.findViewById<TextView>(id.scoreA).text = teamAPlayersByRunMetres[index - 7].stats.runMetres?.toString()

            holder.itemView.findViewById<CustomFontTextView>(id.playerB).text = teamBPlayersByRunMetres.getOrNull(index - 7)?.shortName
            holder.itemView.findViewById<TextView>(id.scoreB).text = teamBPlayersByRunMetres.getOrNull(index - 7)?.stats?.runMetres?.toString()

        } else if (index in 13 until 18 && teamAPlayersByTackleBusts.size > index - 13) {
            holder.itemView.findViewById<CustomFontTextView>(id.playerA).text = teamAPlayersByTackleBusts[index - 13].shortName
            holder.itemView.findViewById<TextView>(id.scoreA).text = teamAPlayersByTackleBusts[index - 13].stats.tackleBusts?.toString()

            holder.itemView.findViewById<CustomFontTextView>(id.playerB).text = teamBPlayersByTackleBusts.getOrNull(index - 13)?.shortName
            holder.itemView.findViewById<TextView>(id.scoreB).text = teamBPlayersByTackleBusts.getOrNull(index - 13)?.stats?.tackleBusts?.toString()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Same shift as getItemViewType, so bound content lines up with the chosen view type.
        val pos = if (hasNewsStory()) position - 1 else position
        if (holder is HeaderViewHolder) {
            // Only these four positions are header rows, and each picks its section title.
            when (pos) {
                0  -> holder.itemView.findViewById<CustomFontTextView>(id.headerText).text = holder.itemView.context.getString(R.string.team_stats)
                statRowCount + 2      -> holder.itemView.findViewById<CustomFontTextView>(id.headerText).text = holder.itemView.context.getString(R.string.team_stats_afl_nrl_tackles)
                statRowCount + 3 + 5  -> holder.itemView.findViewById<CustomFontTextView>(id.headerText).text = holder.itemView.context.getString(R.string.team_stats_nrl_run_metres)
                statRowCount + 4 + 10 -> holder.itemView.findViewById<CustomFontTextView>(id.headerText).text = holder.itemView.context.getString(R.string.team_stats_nrl_tackle_breaks)
            }

            holder.itemView.findViewById<CustomFontTextView>(id.headerText).setTextColor(holder.itemView.context.resources.getColor(android.R.color.white))

            // Every header shows both team flags, loaded for the fixture's sport and the matching
            // team.
            holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag)?.setVisibility(View.VISIBLE)
            holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamBFlag)?.setVisibility(View.VISIBLE)

            val context = holder.itemView.context
            TeamFlagLoader.loadTeamFlag(context, holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag), fixture.sport, fixture.teamA)
            TeamFlagLoader.loadTeamFlag(context, holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamBFlag), fixture.sport, fixture.teamB)
            holder.itemView.setBackground(ColorDrawable(holder.itemView.context.resources.getColor(R.color.h20_black)))

        } else if (holder is StatsViewHolder) {
            val match = match
            // Team stats come from the inherited match; nothing is bound while it is null.
            if (match != null){
                // pos 1 to 14 map to cases 0 to 13, each passing a label with team A's and team
                // B's value to bindStat.
                when (pos - 1) {
                    0   -> bindStat(holder, "Tries", match.teamA.stats.tries, match.teamB.stats.tries)
                    1   -> bindStat(holder, "Kicks", match.teamA.stats.kicks, match.teamB.stats.kicks)
                    2   -> bindStat(holder, "Runs", match.teamA.stats.runs, match.teamB.stats.runs)
                    3   -> bindStat(holder, "Pos%", match.teamA.stats.possessionPercentage, match.teamB.stats.possessionPercentage)
                    // Territory goes through Float and is then truncated to Int, so a value such
                    // as 54.7 shows as 54.
                    4   -> bindStat(holder, "T%", match.teamA.stats.territory.toFloat().toInt(), match.teamB.stats.territory.toFloat().toInt())
                    5   -> bindStat(holder, "PL10", match.teamA.stats.possessionLast10, match.teamB.stats.possessionLast10)
                    6   -> bindStat(holder, "RM", match.teamA.stats.runMetres, match.teamB.stats.runMetres)
                    7   -> bindStat(holder, "Offloads", match.teamA.stats.offLoads, match.teamB.stats.offLoads)
                    8   -> bindStat(holder, "LB", match.teamA.stats.lineBreaks, match.teamB.stats.lineBreaks)
                    9   -> bindStat(holder, "Tackles", match.teamA.stats.tackles, match.teamB.stats.tackles)
                    10  -> bindStat(holder, "Errors", match.teamA.stats.errors, match.teamB.stats.errors)
                    11  -> bindStat(holder, "MT", match.teamA.stats.missedTackles, match.teamB.stats.missedTackles)
                    12  -> bindStat(holder, "Penalties", match.teamA.stats.penaltiesAwarded, match.teamB.stats.penaltiesAwarded)
                    13  -> bindStat(holder, "KM", match.teamA.stats.kickMetres, match.teamB.stats.kickMetres)
                }
            }
        } else if (holder is PlayerViewHolder) {
            // Converts pos to an offset from the tackles header at pos 16, so pos 17 becomes index
            // 1.
            bindPlayerRow(holder, pos - (1 + statRowCount + 1))
        } else if (holder is SectionThumbnailRow.ThumbnailViewHolder) {
            // The listener is set again on each bind and opens the story through openArticle.
            holder.itemView.setOnClickListener{ openArticle(holder, this, it) }
            newsAdapter?.bindViewHolder(holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // typeFooter rows use the player layout; typeArticle delegates to the news adapter, which
        // exists whenever that type is returned.
        return when (viewType) {
            typeSummary -> SummaryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.match_center_summary_item, parent, false), summaryOnly)
            typeHeader  -> HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.match_center_header, parent, false))
            typeStats   -> StatsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.team_stats_item, parent, false))
            typeFooter  -> PlayerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_player, parent, false))
            typeArticle -> newsAdapter!!.createViewHolder(parent)
            else        -> HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.match_center_summary_item, parent, false))
        }
    }

    class PlayerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * Starts DeepLinkedArticleActivity from the holder's context with a deep-link URI that
         * ends in the story's id.
         */
        private fun openArticle(holder: RecyclerView.ViewHolder, adapter: PlayerStatsAdapter, view: View) {
            Intent(holder.itemView.context, DeepLinkedArticleActivity::class.java).apply {
                data = Uri.parse("dt-h2o://article/" + adapter.newsStory2?.id)
                holder.itemView.context.startActivity(this)
            }
        }
    }
}
