/*
 * Feeds a RecyclerView with a fixed-layout match summary: an optional article promo row first,
 * then a score header, tries and conversion rows for the two teams side by side, and a final-team
 * block for each team with player rows, interchange, in/out lists and, after team A, referee,
 * weather, surface and crowd rows. Each row's role comes from its position, offset by
 * triesRowCount and convRowCount, which the secondary constructor fixes. getItemViewType maps a
 * position to a view type, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * recomputes the same offsets to pick its data, so the arithmetic in these three methods must
 * change together.
 */
package app.peltavio

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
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
import com.sylavel.api.sports.model.SportDetails
import com.sylavel.handset.DeepLinkedArticleActivity
import com.sylavel.handset.R.id
import com.smedia.newspaper.ncntnews.R

/**
 * The no-argument primary constructor leaves every lateinit field unset and both row counts at 0,
 * so only the secondary constructor yields an adapter that can be counted or bound.
 */
open class PeltaVioAdapter3() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; the values
     * only need to be distinct.
     */
    companion object {
        private const val HEADER_TYPE = 1
        private const val SUMMARY_TYPE = 2
        private const val PLAYER_TYPE = 3
        private const val PROMO_TYPE = 4
        private const val DETAILS_TYPE = 5
        private const val INOUT_TYPE = 6
        private const val INFO_TYPE = 7
    }

    /**
     * Supplies teamA.code and teamB.code, the keys used to look up every team-keyed map below,
     * plus the sport passed to the flag loader.
     */
    open lateinit var mFixture: Fixture
    /**
     * Conversion events per team code; with compact off, both codes must be present, because
     * maxEventCount and the binding use !! on the lookups.
     */
    lateinit var convEvents: Map<String, List<Event>>
    lateinit var triesEvents: Map<String, List<Event>>
    /**
     * Substituted players per team code, each carrying an inOrOut value that is compared with the
     * localized in/out strings when the in/out rows are bound.
     */
    lateinit var playerIOMap: Map<String, List<Player>>
    lateinit var sportDetails: SportDetails
    /**
     * Holds each team's ordered player list: the player rows read positions 0 to 13, and the
     * interchange rows filter on isInterchange.
     */
    open lateinit var mMatch: Match

    /**
     * Row counts are computed from this flag only in the constructor, so changing it later alters
     * getItemCount and the binding branches but not triesRowCount or convRowCount.
     */
    open var compact: Boolean = false

    /**
     * Number of conversion and tries rows shown under each subheader; these two values shift the
     * position of every row after them.
     */
    private var convRowCount = 0
    private var triesRowCount = 0
    /**
     * Both the story and showArticleLink are needed for the promo row to be inserted at position
     * 0; articleComponent exists only when a story was given.
     */
    private var story: NewsStory? = null
    private var showArticleLink: Boolean = false
    private var articleComponent: SectionThumbnailRow? = null

    constructor(
        context: Context,
        pFixture: Fixture,
        pConvEvents: Map<String, List<Event>>,
        pTriesEvents: Map<String, List<Event>>,
        pMatch: Match,
        pPlayerIOMap: Map<String, List<Player>>,
        pSportDetails: SportDetails,
        compact: Boolean,
        showArticleLink: Boolean = false,
        story: NewsStory? = null
    ) : this() {
        this.mFixture = pFixture
        this.convEvents = pConvEvents
        this.triesEvents = pTriesEvents
        this.mMatch = pMatch
        this.playerIOMap = pPlayerIOMap
        this.sportDetails = pSportDetails
        this.compact = compact

        // Compact mode collapses each event list into a single row and skips maxEventCount, so its
        // maps need not contain both team codes. Otherwise, with 3 tries for team A and 5 for team
        // B, triesRowCount is 5.
        convRowCount = if(this.compact) 1 else maxEventCount(convEvents)
        triesRowCount = if(!this.compact) maxEventCount(triesEvents) else 1
        this.story = story
        this.showArticleLink = showArticleLink
        // onCreateViewHolder dereferences articleComponent with !! for PROMO_TYPE, which
        // getItemViewType returns only when a story is present.
        if (story != null) {
            articleComponent = SectionThumbnailRow(
                context,
                story,
                SectionItem.SectionType.SECTION_THUMBNAIL,
                R.layout.soo_news_item,
                null)
        }
    }

    /**
     * Decides whether position 0 is the promo row and whether every later position is shifted down
     * by one.
     */
    private fun hasArticle(): Boolean = showArticleLink && story != null

    /**
     * Appends "shortName (jumperNumber)" to the view's current text, separated by three spaces, so
     * callers must clear the view first or a recycled view keeps its old names. Nothing happens if
     * the view is null.
     */
    private fun appendPlayer(view: CustomFontTextView?, player: Player) {
        val buffer = StringBuffer()
        if (!TextUtils.isEmpty(view?.text)) {
            buffer.append(view?.text.toString()).append("   ")
        }
        buffer.append(player.shortName).append(" (").append(player.jumperNumber).append(")")
        view?.text = buffer.toString()
    }

    /**
     * Same accumulation as appendPlayer but adds only the short name, as used by the in/out rows.
     */
    private fun appendPlayerName(view: CustomFontTextView?, player: Player) {

        val buffer = StringBuffer()
        if (!TextUtils.isEmpty(view?.text)) {
            buffer.append(view?.text.toString()).append("   ")
        }
        buffer.append(player.shortName)
        view?.text = buffer.toString()
    }

    /**
     * Appends "shortName (displayTime)" for one event. The compact summary rows call it once per
     * event after clearing both team cells.
     */
    private fun appendEventPlayer(view: CustomFontTextView?, event: Event) {
        val buffer = StringBuffer()
        if (!TextUtils.isEmpty(view?.text)) {
            buffer.append(view?.text.toString()).append("   ")
        }
        buffer.append(event.player.shortName).append(" (").append(event.displayTime).append(")")
        view?.text = buffer.toString()
    }

    /**
     * count max event nums of two teams
     */
    private fun maxEventCount(map: Map<String, List<Event>>): Int {
        // Throws if either team code is missing from the map, which is why the constructor calls
        // this only when compact is off.
        val teamASize = map[mFixture.teamA.code]!!.size
        val teamBSize = map[mFixture.teamB.code]!!.size

        return if (teamASize > teamBSize) teamASize else teamBSize
    }

    /**
     * Compact mode uses 37 rows, which equals the general formula with one tries row and one
     * conversion row (1 + 1 + 35). For example, 3 tries rows and 2 conversion rows give 40 rows,
     * indices 0 to 39.
     */
    override fun getItemCount(): Int {
        val count =
            if (compact)
                37
            else
                convRowCount + triesRowCount + 30 + 5
        // Adds the extra row whenever showArticleLink is set. getItemViewType and onBindViewHolder
        // shift positions only when a story is also present.
        return if (showArticleLink) count + 1 else count
    }

    /**
     * With T tries rows and C conversion rows, the layout is: 0 score header, 1 tries subheader,
     * 2..T+1 tries, T+2 conversion subheader, T+3..T+C+2 conversions, T+C+3 team A header, then
     * team A players, details, in/out and info, T+C+22 team B header, then team B players, details
     * and in/out.
     */
    override fun getItemViewType(position: Int): Int {
        var index = position
        // Position 0 becomes the promo row and every other position is mapped back by one, so the
        // rest of the layout is identical with or without an article.
        if (hasArticle()) {
            index -= 1
            if (index == -1) { return PROMO_TYPE }
        }

        // Branches are tried in order, and the first match wins.
        return when (index) {
            // These five indices are the score header, the tries and conversion subheaders and the
            // two team headers. Index T+2 also falls inside the conversion range below, but this
            // branch claims it first.
            0, 1, (1 + triesRowCount + 1), (1 + triesRowCount + 1 + convRowCount + 1), (convRowCount + triesRowCount + 22) -> HEADER_TYPE
            in 2..(1 + triesRowCount) -> SUMMARY_TYPE
            in (1 + triesRowCount + 1) until (1 + triesRowCount + 1 + convRowCount + 1) -> SUMMARY_TYPE
            in (convRowCount + triesRowCount + 4)..(convRowCount + triesRowCount + 11) -> PLAYER_TYPE
            in (convRowCount + triesRowCount + 12)..(convRowCount + triesRowCount + 13) -> DETAILS_TYPE
            in (convRowCount + triesRowCount + 14)..(convRowCount + triesRowCount + 16) -> INOUT_TYPE
            in (convRowCount + triesRowCount + 17)..(convRowCount + triesRowCount + 21) -> INFO_TYPE
            in (convRowCount + triesRowCount + 23)..(convRowCount + triesRowCount + 30) -> PLAYER_TYPE
            in (convRowCount + triesRowCount + 31)..(convRowCount + triesRowCount + 32) -> DETAILS_TYPE
            in (convRowCount + triesRowCount + 33)..(convRowCount + triesRowCount + 35) -> INOUT_TYPE
            else -> SUMMARY_TYPE
        }
    }

    class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * When not compact, the inflated root must be a ConstraintLayout, because it is cast before
     * cloning.
     */
    class SummaryHolder(itemView: View, private val compact: Boolean) : RecyclerView.ViewHolder(itemView) {
        init {
            if (!compact) {
                val constraintSet = ConstraintSet()
                // Removes teamAItem's right anchor and teamBItem's left anchor, leaving each cell
                // with its other constraints, and applies the change once when the holder is
                // created.
                constraintSet.clone(itemView as ConstraintLayout)
                constraintSet.clear(R.id.teamAItem, ConstraintSet.RIGHT)
                constraintSet.clear(R.id.teamBItem, ConstraintSet.LEFT)
                constraintSet.applyTo(itemView)
            }

        }
    }

    class PlayerHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class DetailsHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class InOutHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class MatchInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Each branch keys off the holder type chosen in onCreateViewHolder, then off row, which uses
     * the same offsets as getItemViewType. Every branch overwrites or clears all the views it
     * uses, because holders are recycled between rows of the same type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * Removes the promo offset under the same hasArticle condition as getItemViewType, so a
         * given row number means the same thing in both methods.
         */
        val row = if (hasArticle()) position - 1 else position

        if (holder is HeaderHolder) {
            // The three black section headers are the score header at 0, the team A header at
            // T+C+3 and the team B header at T+C+22. The tries and conversion subheaders are
            // handled in the else-if below.
            if (row == 0 || row == 1 + triesRowCount + 1 + convRowCount + 1 || row == convRowCount + triesRowCount + 22) {
                if (row == 0) {
                    //show the flag of team A
                    holder.itemView.findViewById<CustomFontTextView>(id.headerText).setText(
                        holder.itemView.context.getString(R.string.score_summary))
                    holder.itemView.findViewById<CustomFontTextView>(id.headerText).setTextColor(
                        holder.itemView.context.resources.getColor(android.R.color.white)
                    )
                    holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag)?.setVisibility(View.VISIBLE)
                    holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamBFlag)?.setVisibility(View.VISIBLE)
                    // The score header shows both teams, so both flag views are made visible and
                    // each gets its own team's flag.
                    TeamFlagLoader.instance.loadTeamFlag(holder.itemView.context, holder.itemView.findViewById(id.imageviewTeamAFlag), mFixture.sport, mFixture.teamA)
                    TeamFlagLoader.instance.loadTeamFlag(holder.itemView.context, holder.itemView.findViewById(id.imageviewTeamBFlag), mFixture.sport, mFixture.teamB)
                } else if (row == 1 + triesRowCount + 1 + convRowCount + 1) {
                    holder.itemView.findViewById<CustomFontTextView>(id.headerText).setText(
                        holder.itemView.context.getString(R.string.score_summary_final_team))
                    //show the flag of team A
                    holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag)?.setVisibility(View.VISIBLE)
                    holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamBFlag)?.setVisibility(View.GONE)
                    TeamFlagLoader.instance.loadTeamFlag(holder.itemView.context, holder.itemView.findViewById(id.imageviewTeamAFlag), mFixture.sport, mFixture.teamA)

                } else {
                    holder.itemView.findViewById<CustomFontTextView>(id.headerText).setText(
                        holder.itemView.context.getString(R.string.score_summary_final_team))
                    //show the flag of team B
                    holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag)?.setVisibility(View.VISIBLE)
                    holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamBFlag)?.setVisibility(View.GONE)
                    // The team B header reuses the left flag view, which is set visible while the
                    // right one is hidden, and loads team B's flag into it.
                    TeamFlagLoader.instance.loadTeamFlag(holder.itemView.context, holder.itemView.findViewById(id.imageviewTeamAFlag), mFixture.sport, mFixture.teamB)
                }

                holder.itemView.setBackground(ColorDrawable(holder.itemView.context.resources.getColor(R.color.h20_black)))

                holder.itemView.findViewById<CustomFontTextView>(id.headerText).setTextColor(
                    holder.itemView.context.resources.getColor(android.R.color.white)
                )
            } else if (row == 1 || row == 1 + triesRowCount + 1) {
                //team name for summary: head
                if (row == 1) holder.itemView.findViewById<CustomFontTextView>(id.headerText).setText(holder.itemView.context.getString(R.string.tries))
                else holder.itemView.findViewById<CustomFontTextView>(id.headerText).setText(holder.itemView.context.getString(R.string.conversion))

                // Tries and conversion subheaders, at rows 1 and T+2, use dark text on the divider
                // colour, and both flags are hidden.
                holder.itemView.findViewById<CustomFontTextView>(id.headerText).setTextColor(
                    holder.itemView.context.resources.getColor(R.color.h20_black)
                )

                holder.itemView.setBackground(ColorDrawable(holder.itemView.context.resources.getColor(R.color.match_center_divider_color)))

                holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag)?.setVisibility(View.GONE)
                holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamBFlag)?.setVisibility(View.GONE)
            }

        } else if (holder is SummaryHolder) {
            //team score summary
            val triesRow = row - 1 - 1

            //fill tries summary
            if (triesRow < triesRowCount) {
                // Each compact row is cleared, then every event is appended to it.
                if (compact) {
                    // Compact tries row at row 2: triesRow is 0, which is below triesRowCount 1,
                    // so all tries for each team are joined into one cell.
                    holder.itemView.findViewById<CustomFontTextView>(id.teamAItem).text = ""
                    holder.itemView.findViewById<CustomFontTextView>(id.teamBItem).text = ""
                    for (event in triesEvents[mFixture.teamA.code] ?: emptyList()) {
                        appendEventPlayer(holder.itemView.findViewById(id.teamAItem), event)
                    }
                    for (event in triesEvents[mFixture.teamB.code] ?: emptyList()) {
                        appendEventPlayer(holder.itemView.findViewById(id.teamBItem), event)
                    }
                } else {
                    // Non-compact: triesRow = row - 2 picks the event at that index, and a team
                    // with fewer tries gets a blank cell. With team A at 2 tries and T=5, rows 4
                    // to 6 are blank on A's side.
                    if (triesEvents[mFixture.teamA.code]!!.size > triesRow) {
                        triesEvents[mFixture.teamA.code]?.get(triesRow)?.let {
                            holder.itemView.findViewById<CustomFontTextView>(id.teamAItem).text = "${it.player.shortName} (${it.displayTime})"
                        }
                    } else {
                        holder.itemView.findViewById<CustomFontTextView>(id.teamAItem).text = ""
                    }

                    if (triesEvents[mFixture.teamB.code]!!.size > triesRow) {
                        triesEvents[mFixture.teamB.code]?.get(triesRow)?.let {
                            holder.itemView.findViewById<CustomFontTextView>(id.teamBItem).text = "${it.player.shortName} (${it.displayTime})"
                        }
                    } else {
                        holder.itemView.findViewById<CustomFontTextView>(id.teamBItem).text = ""
                    }
                }

            }

            //fill conv summary
            if (compact && row >= triesRowCount + 3) {
                // Compact conversion row: in compact mode row T+3 is 4, and every conversion event
                // per team is joined into one cell after clearing. Tries rows never reach this
                // point, since row 2 is below 4.
                holder.itemView.findViewById<CustomFontTextView>(id.teamAItem).text = ""
                holder.itemView.findViewById<CustomFontTextView>(id.teamBItem).text = ""
                for (event in convEvents[mFixture.teamA.code] ?: emptyList()) {
                    appendEventPlayer(holder.itemView.findViewById(id.teamAItem), event)
                }
                for (event in convEvents[mFixture.teamB.code] ?: emptyList()) {
                    appendEventPlayer(holder.itemView.findViewById(id.teamBItem), event)
                }

            } else {
                // Non-compact conversion rows run from T+3 to T+C+2. The index into each team's
                // list is row - (T+3), and a team with fewer conversions gets a blank cell.
                if (row >= triesRowCount + 3 && row - (triesRowCount + 3) < convRowCount) {

                    if (convEvents[mFixture.teamA.code]!!.size > row - (triesRowCount + 3)) {
                        convEvents[mFixture.teamA.code]?.get(row - (triesRowCount + 3))?.let {
                            holder.itemView.findViewById<CustomFontTextView>(id.teamAItem).text = "${it.player.shortName} (${it.displayTime })"
                        }
                    } else {
                        holder.itemView.findViewById<CustomFontTextView>(id.teamAItem).text = ""
                    }

                    if (convEvents[mFixture.teamB.code]!!.size > row - (triesRowCount + 3)) {
                        convEvents[mFixture.teamB.code]?.get(row - (triesRowCount + 3))?.let {
                            holder.itemView.findViewById<CustomFontTextView>(id.teamBItem).text = "${it.player.shortName} (${it.displayTime })"
                        }
                    } else {
                        holder.itemView.findViewById<CustomFontTextView>(id.teamBItem).text = ""
                    }
                }

            }

            // Sets the divider to the item view's height from its last measure pass, which is read
            // at bind time, before the new text is laid out.
            holder.itemView.findViewById<View>(id.divider).layoutParams.height =
                holder.itemView.measuredHeight

        } else if (holder is PlayerHolder) {
            //playerHolder
            holder.itemView.findViewById<CustomFontTextView>(id.player1).text = ""
            // Starts from empty cells so that a recycled row showing only one player, or none,
            // leaves no stale names. playerNo1 is always rewritten below.
            holder.itemView.findViewById<TextView>(id.playerNo2).text = ""
            holder.itemView.findViewById<CustomFontTextView>(id.player2).text = ""
            // Rows before T+C+23 are team A's eight rows; the rest are team B's.
            if (row < convRowCount + triesRowCount + 23) {
                // index runs 0..7. Row i shows numbers 2i+1 and 2i+2, taken from list positions 2i
                // and 2i+1. For example, index 3 shows 7 and 8 from positions 6 and 7.
                val index = row - 2 - 2 - triesRowCount - convRowCount
                holder.itemView.findViewById<TextView>(id.playerNo1).text = (index * 2 + 1).toString()
                // Both names are filled only when the list has more than 2i+1 players. With 13
                // players, index 6 shows the number 13 but no name.
                if (mMatch.teamA.players.size > index * 2 + 1) {
                    holder.itemView.findViewById<CustomFontTextView>(id.player1).text = "${mMatch.teamA.players[index * 2].shortName}(${mMatch.teamA.players[index * 2].jumperNumber})"

                    // Index 6 shows only the single number 13, and index 7 is cleared below, so at
                    // most 13 players are listed per team.
                    if (index < 6) {
                        holder.itemView.findViewById<TextView>(id.playerNo2).text = (index * 2 + 2).toString()
                        holder.itemView.findViewById<CustomFontTextView>(id.player2).text = "${mMatch.teamA.players[index * 2 + 1].shortName}(${mMatch.teamA.players[index * 2 + 1].jumperNumber})"
                    }
                }
            } else {

                // Team B's first player row is T+C+23, so subtracting 23 + C + T gives the same
                // 0..7 index as for team A.
                val index = row - 2 - 21 - convRowCount - triesRowCount
                holder.itemView.findViewById<TextView>(id.playerNo1).text = (index * 2 + 1).toString()

                if (mMatch.teamB.players.size > index * 2 + 1) {
                    holder.itemView.findViewById<CustomFontTextView>(id.player1).text = "${mMatch.teamB.players[index * 2].shortName}(${mMatch.teamB.players[index * 2].jumperNumber})"
                    if (index < 6) {
                        holder.itemView.findViewById<TextView>(id.playerNo2).text = (index * 2 + 2).toString()
                        holder.itemView.findViewById<CustomFontTextView>(id.player2).text = "${mMatch.teamB.players[index * 2 + 1].shortName}(${mMatch.teamB.players[index * 2 + 1].jumperNumber})"
                    }
                }
            }
            // The eighth row of each team, index 7, is emptied. Its second column stays empty from
            // the clear above, because index 7 fails the index < 6 test.
            if (row == convRowCount + triesRowCount + 11 || row == convRowCount + triesRowCount + 30) {
                //use empty seat to fill the divider
                holder.itemView.findViewById<TextView>(id.playerNo1).text = ""
                holder.itemView.findViewById<CustomFontTextView>(id.player1).text = ""
            } else if (row == convRowCount + triesRowCount + 30) {
                //use empty seat to fill the divider
                holder.itemView.findViewById<TextView>(id.playerNo2).text = ""
                holder.itemView.findViewById<CustomFontTextView>(id.player2).text = ""
            }

        } else if (holder is DetailsHolder) {
            //details holder ---> "interchange"
            if (row == convRowCount + triesRowCount + 12) {
                // Rows T+C+12 and T+C+31 are the interchange rows for team A and team B; the
                // DETAILS rows that follow each of them are blanked in the else branch.
                holder.itemView.findViewById<TextView>(id.detailsTitle).text = holder.itemView.context.getString(R.string.score_summary_interchage)
            } else if (row == convRowCount + triesRowCount + 31) {
                holder.itemView.findViewById<TextView>(id.detailsTitle).text = holder.itemView.context.getString(R.string.score_summary_interchage)
            }

            // The content is cleared first because appendPlayer adds to the existing text; each
            // interchange player is then listed as "name (jumper)".
            if (row == convRowCount + triesRowCount + 12) {
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).setText("")
                mMatch.teamA.players.forEach {
                    if (it.isInterchange) {
                        appendPlayer(holder.itemView.findViewById<CustomFontTextView>(id.detailsContent) , it)
                    }
                }
            } else if (row == convRowCount + triesRowCount + 31) {
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).setText("")
                mMatch.teamB.players.forEach {
                    if (it.isInterchange) {
                        appendPlayer(holder.itemView.findViewById<CustomFontTextView>(id.detailsContent), it)
                    }
                }
            } else {
                holder.itemView.findViewById<TextView>(id.detailsTitle).text = ""
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).text = ""
            }
        } else if (holder is InOutHolder) {
            // Three in/out rows per team: "in" at +14 and +33, "out" at +15 and +34. The third
            // row, at +16 and +35, falls to the final else and is blanked.
            if (row == convRowCount + triesRowCount + 14 || row == convRowCount + triesRowCount + 33) {
                holder.itemView.findViewById<TextView>(id.detailsTitle).text = holder.itemView.context.getString(R.string.score_summary_in)
                holder.itemView.findViewById<TextView>(id.detailsTitle).setTextColor(Color.parseColor("#709863"))
            } else if (row == convRowCount + triesRowCount + 15 || row == convRowCount + triesRowCount + 34) {
                holder.itemView.findViewById<TextView>(id.detailsTitle).text = holder.itemView.context.getString(R.string.score_summary_out)
                holder.itemView.findViewById<TextView>(id.detailsTitle).setTextColor(Color.parseColor("#A54D6B"))
            }
            if (row == convRowCount + triesRowCount + 14) {
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).setText("")
                // A player is listed only if its inOrOut text exactly equals the localized in or
                // out string, and a team code missing from playerIOMap leaves the row empty.
                playerIOMap[mFixture.teamA.code]?.forEach { player ->
                    if (player.inOrOut.equals(holder.itemView.context.getString(R.string.score_summary_in))) {
                        appendPlayerName(holder.itemView.findViewById<CustomFontTextView>(id.detailsContent), player)
                    }
                }
            } else if (row == convRowCount + triesRowCount + 15) {
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).setText("")
                playerIOMap[mFixture.teamA.code]?.forEach { player ->
                    if (player.inOrOut.equals(holder.itemView.context.getString(R.string.score_summary_out))) {
                        appendPlayerName(holder.itemView.findViewById<CustomFontTextView>(id.detailsContent), player)
                    }
                }
            } else if (row == convRowCount + triesRowCount + 33) {
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).setText("")
                playerIOMap[mFixture.teamB.code]?.forEach { player ->
                    if (player.inOrOut.equals(holder.itemView.context.getString(R.string.score_summary_in))) {
                        appendPlayerName(holder.itemView.findViewById<CustomFontTextView>(id.detailsContent), player)
                    }
                }
            } else if (row == convRowCount + triesRowCount + 34) {
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).setText("")
                playerIOMap[mFixture.teamB.code]?.forEach { player ->
                    if (player.inOrOut.equals(holder.itemView.context.getString(R.string.score_summary_out))) {
                        appendPlayerName(holder.itemView.findViewById<CustomFontTextView>(id.detailsContent), player)
                    }
                }
            } else {
                holder.itemView.findViewById<TextView>(id.detailsTitle).text = ""
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).setText("")
            }
        } else if (holder is MatchInfoHolder) {
            // Match info appears once, in team A's block, at rows T+C+17 to T+C+20. Row T+C+21 is
            // blanked by the else.
            if (row == convRowCount + triesRowCount + 17) {
                holder.itemView.findViewById<TextView>(id.detailsTitle).setText(holder.itemView.context.getString(R.string.score_summary_referees))
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).setText(sportDetails.referees)
            } else if (row == convRowCount + triesRowCount + 18) {
                holder.itemView.findViewById<TextView>(id.detailsTitle).setText(holder.itemView.context.getString(R.string.score_summary_weather))
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).setText(sportDetails.weather)
            } else if (row == convRowCount + triesRowCount + 19) {
                holder.itemView.findViewById<TextView>(id.detailsTitle).setText(holder.itemView.context.getString(R.string.score_summary_surface))
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).setText(sportDetails.surface)
            } else if (row == convRowCount + triesRowCount + 20) {
                holder.itemView.findViewById<TextView>(id.detailsTitle).setText(holder.itemView.context.getString(R.string.score_summary_crowd))
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).setText(sportDetails.crowd)
            } else {
                holder.itemView.findViewById<TextView>(id.detailsTitle).text = ""
                holder.itemView.findViewById<CustomFontTextView>(id.detailsContent).text = ""
            }
        } else if (holder is SectionThumbnailRow.ThumbnailViewHolder) {
            // The listener is replaced on every bind and opens DeepLinkedArticleActivity with a
            // URI built from the story id, read when the row is tapped.
            holder.itemView.setOnClickListener { view->
                val intent = Intent(holder.itemView.context, DeepLinkedArticleActivity::class.java)
                intent.data = Uri.parse("dt-h2o://article/${story?.id}")
                holder.itemView.context.startActivity(intent)
            }
            // Drawing of the promo row is delegated to the SectionThumbnailRow built in the
            // constructor.
            articleComponent?.bindViewHolder(holder)
        }
    }

    /**
     * The details, in/out and info types share one layout, so each binding branch must set both
     * detailsTitle and detailsContent, or recycled text from another type can remain.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER_TYPE -> {
                val headerView = LayoutInflater.from(parent.context).inflate(R.layout.match_center_header, parent, false)
                HeaderHolder(headerView)
            }
            SUMMARY_TYPE -> {
                val tryView = LayoutInflater.from(parent.context).inflate(R.layout.match_center_summary_item, parent, false)
                SummaryHolder(tryView, compact)
            }
            PLAYER_TYPE -> {
                val playerView = LayoutInflater.from(parent.context).inflate(R.layout.final_team_player_item, parent, false)
                PlayerHolder(playerView)
            }
            DETAILS_TYPE -> {
                val detailsView = LayoutInflater.from(parent.context).inflate(R.layout.final_team_details_item, parent, false)
                DetailsHolder(detailsView)
            }
            INOUT_TYPE -> {
                val detailsView = LayoutInflater.from(parent.context).inflate(R.layout.final_team_details_item, parent, false)
                InOutHolder(detailsView)
            }
            INFO_TYPE -> {
                val detailsView = LayoutInflater.from(parent.context).inflate(R.layout.final_team_details_item, parent, false)
                MatchInfoHolder(detailsView)
            }
            PROMO_TYPE -> {
                // This relies on getItemViewType returning PROMO_TYPE only when a story exists,
                // which is also the only case where articleComponent is created.
                articleComponent!!.createViewHolder(parent)
            }
            else -> {
                // Any other view type gets the summary layout wrapped in a HeaderHolder, so it is
                // bound by the header branch.
                val tryView = LayoutInflater.from(parent.context).inflate(R.layout.match_center_summary_item, parent, false)
                HeaderHolder(tryView)
            }
        }
    }

}
