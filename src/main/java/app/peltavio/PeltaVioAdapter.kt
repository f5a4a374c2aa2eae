/*
 * Feeds a RecyclerView with a match centre. It shows a score header, then a tries section and a
 * conversions section that list each team's scorers side by side, then a team stats header and
 * fourteen stat rows drawn as paired progress bars. One news article row can come before all of
 * these. The secondary constructor fixes the row counts from the event maps. getItemViewType and
 * onBindViewHolder both turn an adapter position into a section using those counts, and
 * onCreateViewHolder picks the holder by type. In summary-only mode each section shrinks to one
 * row that lists all its events on a single line per team.
 */
package app.peltavio

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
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
import com.sylavel.handset.DeepLinkedArticleActivity
import com.sylavel.handset.R.id
import com.smedia.newspaper.ncntnews.R

/**
 * The no-argument constructor leaves the lateinit fields below unset, so an instance built that
 * way must have them assigned before any row is bound.
 */
open class PeltaVioAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Fixed view type ids. getItemViewType returns the header, summary, stats or article id, but
     * never the footer id, and the public getters expose the same values to other code.
     */
    companion object {
        private val TYPE_HEADER = 1
        private val TYPE_SUMMARY = 2
        private val TYPE_STATS = 3
        private val TYPE_ARTICLE = 4
        private val TYPE_FOOTER = 5

        val typeFooter: Int
            get() = TYPE_FOOTER

        val typeArticle: Int
            get() = TYPE_ARTICLE

        val typeStats: Int
            get() = TYPE_STATS

        val typeSummary: Int
            get() = TYPE_SUMMARY

        val typeHeader: Int
            get() = TYPE_HEADER
    }

    /**
     * Supplies the two teams whose codes key both event maps and whose flags the dark headers
     * load. It must be set before maxEventCount runs, which the secondary constructor ensures by
     * assigning it first.
     */
    open lateinit var fixture: Fixture
    /**
     * Events per team code, each list in display order. Outside summary-only mode both team codes
     * must be present, because maxEventCount and the row binding dereference them with !!.
     */
    lateinit var convEvents: Map<String, List<Event>>
    lateinit var triesEvents: Map<String, List<Event>>
    open lateinit var match: Match
    /**
     * Chosen once at construction. It also decides, when each SummaryViewHolder is created,
     * whether that holder rewires its constraints.
     */
    open var summaryOnly: Boolean = false
    /**
     * Row counts of the conversions and tries sections: the longer of the two teams' lists, or 1
     * in summary-only mode. Every position calculation in the adapter is offset by them.
     */
    private var convCount: Int = 0
    private var triesCount: Int = 0
    private var newsStory: NewsStory? = null
    private var hasNewsStory: Boolean = false
    /**
     * Built only when a story is passed. The article view type needs shouldShowNewsStory, so it
     * never reaches the !! in onCreateViewHolder while this is still null.
     */
    private var articleComponent: SectionThumbnailRow? = null

    constructor(context: Context, pFixture: Fixture, pConvEvents: Map<String, List<Event>>, pTriesEvents: Map<String, List<Event>>, pMatch: Match, summaryOnly: Boolean, hasNewsStory: Boolean = false, newsStory: NewsStory? = null) : this() {
        this.fixture = pFixture
        this.convEvents = pConvEvents
        this.triesEvents = pTriesEvents
        this.match = pMatch
        this.summaryOnly = summaryOnly
        // Summary-only mode forces one row per section, so the 18 + 1 + 1 rows match the fixed 20
        // in getItemCount. Example: team A has 3 tries and team B has 1, so triesCount is 3 and
        // the tries section spans three rows.
        convCount = if (this.summaryOnly) 1 else maxEventCount(convEvents)
        triesCount = if (!this.summaryOnly) maxEventCount(triesEvents) else 1
        this.newsStory = newsStory
        this.hasNewsStory = hasNewsStory
        this.newsStory?.let {
            articleComponent = SectionThumbnailRow(
                context, it,
                SectionItem.SectionType.SECTION_THUMBNAIL, R.layout.soo_news_item, null
            )
        }
    }

    /**
     * Decides whether position 0 is the article row and every other position shifts down by one.
     * Both the story flag and a story object are required.
     */
    private fun shouldShowNewsStory(): Boolean {
        return hasNewsStory && newsStory != null
    }

    /**
     * Counts four headers and fourteen stat rows (the 18) plus the tries and conversion rows. For
     * example, 3 tries rows and 2 conversion rows give 23, or 24 with a news story.
     */
    override fun getItemCount(): Int {
        var count: Int = if (summaryOnly) {
            20
        } else {
            convCount + triesCount + 18
        }
        if (hasNewsStory) {
            count++
        }
        return count
    }

    // Rows: score header, tries header, tries rows, conversions header, conversion rows, team stats header, stats rows.
    override fun getItemViewType(position: Int): Int {
        // Works on pos, the position with the article row removed. Example with triesCount 3 and
        // convCount 2: 0 and 1 are headers, 2..4 are tries rows, 5 is the conversions header, 6..7
        // are conversion rows, 8 is the team stats header and 9..22 are stat rows. Anything
        // unmatched falls back to a summary row.
        var pos = position
        if (shouldShowNewsStory()) {
            pos--
            if (pos == -1) {
                return TYPE_ARTICLE
            }
        }
        return if (pos == 0 || pos == 1 || pos == triesCount + 2 || pos == convCount + triesCount + 3) {
            TYPE_HEADER
        } else if (pos in 2..(triesCount + 1)) {
            TYPE_SUMMARY
        } else if ((pos > triesCount + 2) && (pos <= (triesCount + convCount + 2)) || (pos in (triesCount + 3)..(triesCount + convCount + 2))) {
            TYPE_SUMMARY
        } else if ((pos > (triesCount + convCount + 3)) && (pos <= itemCount)) {
            TYPE_STATS
        } else
            TYPE_SUMMARY
    }

    /**
     * Each type inflates its own layout. The article holder comes from the SectionThumbnailRow
     * component, and any type not listed reuses the summary layout inside a HeaderViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return  if (viewType == TYPE_HEADER) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.match_center_header, parent, false)
            HeaderViewHolder(view)
        } else if (viewType == TYPE_SUMMARY) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.match_center_summary_item, parent, false)
            // summaryOnly is handed over so the holder adjusts its constraints once, at creation,
            // rather than on every bind.
            SummaryViewHolder(view, summaryOnly)
        } else if (viewType == TYPE_STATS) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.team_stats_item, parent, false)
            StatsViewHolder(view)
        } else if (viewType == TYPE_ARTICLE) {
            articleComponent?.createViewHolder(parent)!!
        } else {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.match_center_summary_item, parent, false)
            HeaderViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Shifts the position the same way getItemViewType does, so both methods agree on which
        // section a row belongs to.
        var pos = position
        if(shouldShowNewsStory()) {
            pos--
        }
        if (holder is HeaderViewHolder) {
            // The score summary and team stats headers share the dark style with both team flags
            // shown. Visibility is set explicitly because a recycled holder may have had its flags
            // hidden while serving as a section header.
            if (pos == 0 || pos == convCount + triesCount + 3) {
                if (pos == 0) {
                    holder.itemView.findViewById<CustomFontTextView>(id.headerText).text = holder.itemView.context.getString(R.string.score_summary)
                } else {
                    holder.itemView.findViewById<CustomFontTextView>(id.headerText).text = holder.itemView.context.getString(R.string.team_stats)
                }
                holder.itemView.findViewById<CustomFontTextView>(id.headerText).setTextColor(holder.itemView.context.resources.getColor(android.R.color.white))
                holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag)?.visibility = View.VISIBLE
                holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamBFlag)?.visibility = View.VISIBLE
                TeamFlagLoader.loadTeamFlag(holder.itemView.context, holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag), fixture.sport, fixture.teamA)
                TeamFlagLoader.loadTeamFlag(holder.itemView.context, holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamBFlag), fixture.sport, fixture.teamB)
                holder.itemView.background = ColorDrawable(holder.itemView.context.resources.getColor(R.color.h20_black))
            } else {
                // The tries and conversions section headers use the divider background and hide
                // the flags, undoing the dark header settings a recycled holder may carry.
                if (pos == 1 || pos == triesCount + 2) {
                    if (pos == 1) {
                        holder.itemView.findViewById<CustomFontTextView>(id.headerText).text = holder.itemView.context.getString(R.string.tries)
                    } else {
                        holder.itemView.findViewById<CustomFontTextView>(id.headerText).text = holder.itemView.context.getString(R.string.conversion)
                    }
                    holder.itemView.findViewById<CustomFontTextView>(id.headerText).setTextColor(holder.itemView.context.resources.getColor(R.color.h20_black))
                    holder.itemView.background = ColorDrawable(holder.itemView.context.resources.getColor(R.color.match_center_divider_color))
                    holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamAFlag)?.visibility = View.GONE
                    holder.itemView.findViewById<SimpleDraweeView>(id.imageviewTeamBFlag)?.visibility = View.GONE
                }
            }
        }
        else if(holder is SummaryViewHolder){
            // Tries rows start at pos 2, so pos - 2 is the index into each team's tries list.
            if (pos - 2 < triesCount){
                // The single tries row lists every try per team, so both cells are cleared first
                // and then filled by appendEvent.
                if (summaryOnly) {
                    holder.itemView.findViewById<CustomFontTextView>(id.teamAItem).text = ""
                    holder.itemView.findViewById<CustomFontTextView>(id.teamBItem).text = ""
                    triesEvents[fixture.teamA!!.code]?.forEach {
                        appendEvent(holder.itemView.findViewById<CustomFontTextView>(id.teamAItem), it)
                    }
                    triesEvents[fixture.teamB!!.code]?.forEach {
                        appendEvent(holder.itemView.findViewById<CustomFontTextView>(id.teamBItem), it)
                    }
                } else {
                    // Each side shows its own tries at this index. A team with fewer tries gets an
                    // empty cell; for example, at index 2 a team with two tries shows nothing.
                    if (triesEvents[fixture.teamA!!.code]!!.size > pos - 2) {
                        triesEvents[fixture.teamA!!.code]?.get(pos - 2)?.let {
                            holder.itemView.findViewById<CustomFontTextView>(id.teamAItem).text = it.player!!.shortName.plus(" (").plus(it.displayTime.plus(")"))
                        }
                    } else {
                        holder.itemView.findViewById<CustomFontTextView>(id.teamAItem).text = ""
                    }
                    if (triesEvents[fixture.teamB!!.code]!!.size > pos - 2) {
                        triesEvents[fixture.teamB!!.code]?.get(pos - 2)?.let {
                            holder.itemView.findViewById<CustomFontTextView>(id.teamBItem).text = it.player!!.shortName.plus(" (").plus(it.displayTime.plus(")"))
                        }
                    } else {
                        holder.itemView.findViewById<CustomFontTextView>(id.teamBItem).text = ""
                    }
                }
            }

            // In summary-only mode the conversions are listed in the single conversion row, which
            // is cleared first because holders are recycled.
            if (summaryOnly && pos == triesCount + 3) {
                holder.itemView.findViewById<CustomFontTextView>(id.teamAItem).text = ""
                holder.itemView.findViewById<CustomFontTextView>(id.teamBItem).text = ""
                convEvents[fixture.teamA!!.code]?.forEach {
                    appendEvent(holder.itemView.findViewById<CustomFontTextView>(id.teamAItem), it)
                }
                convEvents[fixture.teamB!!.code]?.forEach {
                    appendEvent(holder.itemView.findViewById<CustomFontTextView>(id.teamBItem), it)
                }
            } else {
                // Conversion rows begin at triesCount + 3. With triesCount 3, position 6 reads
                // index 0 of each conversion list, and shorter lists leave their cell empty as
                // with tries.
                if (pos in (triesCount + 3)..(triesCount + convCount + 2) && pos - 3 < triesCount + convCount) {
                    if (convEvents[fixture.teamA!!.code]!!.size > pos - (triesCount + 3)) {
                        convEvents[fixture.teamA!!.code]?.get(pos - (triesCount + 3))?.let {
                            holder.itemView.findViewById<CustomFontTextView>(id.teamAItem).text = it.player!!.shortName.plus(" (").plus(it.displayTime.plus(")"))
                        }
                    } else {
                        holder.itemView.findViewById<CustomFontTextView>(id.teamAItem).text = ""
                    }
                    if (convEvents[fixture.teamB!!.code]!!.size > pos - (triesCount + 3)) {
                        convEvents[fixture.teamB!!.code]?.get(pos - (triesCount + 3))?.let {
                            holder.itemView.findViewById<CustomFontTextView>(id.teamBItem).text = it.player!!.shortName.plus(" (").plus(it.displayTime.plus(")"))
                        }
                    } else {
                        holder.itemView.findViewById<CustomFontTextView>(id.teamBItem).text = ""
                    }
                }
            }
            // Copies the row's last measured height onto the divider so it spans the row.
            holder.itemView.findViewById<View>(id.divider).layoutParams.height = holder.itemView.measuredHeight
        }
        else if(holder is StatsViewHolder) {
            if (match != null) {
                // Stat rows start one after the team stats header, so this offset gives 0..13, one
                // case per statistic. Every case dereferences both teams' stats with !!.
                when (pos - (triesCount + convCount + 4)) {
                    0 -> {
                        bindStat(holder, "Tries", match.teamA!!.stats!!.tries, match.teamB!!.stats!!.tries)
                    }
                    1 -> {
                        bindStat(holder, "Kicks", match.teamA!!.stats!!.kicks, match.teamB!!.stats!!.kicks)
                    }
                    2 -> {
                        bindStat(holder, "Runs", match.teamA!!.stats!!.runs, match.teamB!!.stats!!.runs)
                    }
                    3 -> {
                        bindStat(holder, "Pos%", match.teamA!!.stats!!.possessionPercentage, match.teamB!!.stats!!.possessionPercentage)
                    }
                    4 -> {
                        // Territory is passed through Float to Int, which drops any fractional
                        // part before display.
                        bindStat(holder, "T%", match.teamA!!.stats!!.territory.toFloat().toInt(), match.teamB!!.stats!!.territory.toFloat().toInt())
                    }
                    5 -> {
                        bindStat(holder, "PL10", match.teamA!!.stats!!.possessionLast10, match.teamB!!.stats!!.possessionLast10)
                    }
                    6 -> {
                        bindStat(holder, "RM", match.teamA!!.stats!!.runMetres, match.teamB!!.stats!!.runMetres)
                    }
                    7 -> {
                        bindStat(holder, "Offloads", match.teamA!!.stats!!.offLoads, match.teamB!!.stats!!.offLoads)
                    }
                    8 -> {
                        bindStat(holder, "LB", match.teamA!!.stats!!.lineBreaks, match.teamB!!.stats!!.lineBreaks)
                    }
                    9 -> {
                        bindStat(holder, "Tackles", match.teamA!!.stats!!.tackles, match.teamB!!.stats!!.tackles)
                    }
                    10 -> {
                        bindStat(holder, "Errors", match.teamA!!.stats!!.errors, match.teamB!!.stats!!.errors)
                    }
                    11 -> {
                        bindStat(holder, "MT", match.teamA!!.stats!!.missedTackles, match.teamB!!.stats!!.missedTackles)
                    }
                    12 -> {
                        bindStat(holder, "Penalties", match.teamA!!.stats!!.penaltiesAwarded, match.teamB!!.stats!!.penaltiesAwarded)
                    }
                    13 -> {
                        bindStat(holder, "KM", match.teamA!!.stats!!.kickMetres, match.teamB!!.stats!!.kickMetres)
                    }
                }
            }
        } else if(holder is SectionThumbnailRow.ThumbnailViewHolder) {
            // The click listener is set on each bind, so a reused article holder opens this
            // adapter's story.
            holder.itemView.setOnClickListener { openArticle(holder, this, it) }
            articleComponent?.bindViewHolder(holder)
       }
    }

    /**
     * Starts DeepLinkedArticleActivity with an article URI built from the news story's id, using
     * the clicked holder's context.
     */
    private fun openArticle(
        holder: RecyclerView.ViewHolder,
        peltaVioAdapter: PeltaVioAdapter,
        it: View
    ) {
        val intent = Intent(holder.itemView.context, DeepLinkedArticleActivity::class.java)
        intent.data = Uri.parse("dt-h2o://article/" + peltaVioAdapter.newsStory?.id)
        holder.itemView.context.startActivity(intent)
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Receives summaryOnly as constrainLayout. In summary-only mode the constraints are kept as
     * inflated.
     */
    class SummaryViewHolder(itemView: View, private val constrainLayout: Boolean) : RecyclerView.ViewHolder(itemView) {
        init {
            if(!constrainLayout) {
                // Detach team A's item on side 2 and team B's item on side 1
                val constraintSet = ConstraintSet()
                val view = itemView as ConstraintLayout
                // clone copies the inflated layout's constraints, the clear calls edit that copy,
                // and applyTo writes it back. The change therefore runs once per holder, when it
                // is created.
                constraintSet.clone(view)
                constraintSet.clear(R.id.teamAItem, 2)
                constraintSet.clear(R.id.teamBItem, 1)
                constraintSet.applyTo(view)
            }
        }
    }

    class StatsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Appends "shortName (displayTime)" to the cell's current text, separated by three spaces, so
     * two calls on an empty cell give "A (t1)   B (t2)". Callers clear the cell first because
     * recycled holders keep their old text.
     */
    private fun appendEvent(textView: CustomFontTextView?, event: Event) {
        val stringBuffer = StringBuffer()
        if (!TextUtils.isEmpty(textView?.getText())) {
            stringBuffer.append(textView?.text.toString())
            stringBuffer.append("   ")
        }
        stringBuffer.append(event.player!!.shortName)
                .append(" (")
                .append(event.displayTime)
                .append(")")
        textView?.text = stringBuffer.toString()
    }

    /**
     * Returns the larger of the two teams' list sizes; for example, 4 and 2 give 4. On a tie it
     * returns team B's size, which is the same number. Both team codes must be keys of the map.
     */
    private fun maxEventCount(map: Map<String, List<Event>>): Int {
        return if (map[fixture.teamA!!.code]!!.size > map[fixture.teamB!!.code]!!.size)
            map[fixture.teamA!!.code]!!.size
        else
            map[fixture.teamB!!.code]!!.size
    }

    /**
     * Draws one stat row as two bars scaled to the larger value, treating nulls as 0, and writes
     * the stat name and both numbers as text.
     */
    fun bindStat(holder: RecyclerView.ViewHolder, statName: String, teamANumber: Int?, teamBNumber: Int?) {
        val teamA = teamANumber?:0
        val teamB = teamBNumber?:0
        val teamAProgressBar = holder.itemView.findViewById<ProgressBar>(id.teamAProgress)
        val teamBProgressBar = holder.itemView.findViewById<ProgressBar>(id.teamBProgress)
        // Equal values fill both bars and colour both dark. When both are 0, each bar instead
        // shows 25 of 100 so the row is not blank.
        if(teamA == teamB){
            teamAProgressBar.max = teamA
            teamBProgressBar.max = teamA
            if(teamA == 0){
                teamAProgressBar.max = 100
                teamAProgressBar.progress = 25
            } else {
                teamAProgressBar.progress = teamA
            }
            if(teamB == 0){
                teamBProgressBar.max = 100
                teamBProgressBar.progress = 25
            } else {
                teamBProgressBar.progress = teamB
            }
            teamBProgressBar.progressDrawable.setColorFilter(holder.itemView.context.resources.getColor(R.color.h20_black), PorterDuff.Mode.SRC_ATOP)
            teamAProgressBar.progressDrawable.setColorFilter(holder.itemView.context.resources.getColor(R.color.h20_black), PorterDuff.Mode.SRC_ATOP)
        }
        else if(teamA > teamB) {
            // The leading team's bar is full and dark, while the other is scaled against it in the
            // second colour but never drawn below a quarter. With 40 against 8, 8/40 is 20%, so
            // team B shows 25 of 100; with 40 against 20 it shows 20 of 40.
            teamAProgressBar.max = teamA
            teamBProgressBar.max = teamA
            if((teamB.toFloat() / teamA.toFloat() * 100) < 25){
                teamBProgressBar.max = 100
                teamBProgressBar.progress = 25
            } else {
                teamBProgressBar.progress = teamB
            }
            teamAProgressBar.progress = teamA
            teamBProgressBar.progressDrawable.setColorFilter(holder.itemView.context.resources.getColor(R.color.match_center_progressbar_color), PorterDuff.Mode.SRC_ATOP)
            teamAProgressBar.progressDrawable.setColorFilter(holder.itemView.context.resources.getColor(R.color.h20_black), PorterDuff.Mode.SRC_ATOP)
        } else {
            // Mirrors the previous branch with team B leading: team A's bar is floored at a
            // quarter and drawn in the second colour.
            teamAProgressBar.max = teamB
            teamBProgressBar.max = teamB
            if((teamA.toFloat() / teamB.toFloat() * 100) < 25){
                teamAProgressBar.max = 100
                teamAProgressBar.progress = 25
            } else {
                teamAProgressBar.progress = teamA
            }
            teamBProgressBar.progress = teamB
            teamBProgressBar.progressDrawable.setColorFilter(holder.itemView.context.resources.getColor(R.color.h20_black), PorterDuff.Mode.SRC_ATOP)
            teamAProgressBar.progressDrawable.setColorFilter(holder.itemView.context.resources.getColor(R.color.match_center_progressbar_color), PorterDuff.Mode.SRC_ATOP)
        }
        // The text shows the real values even when a bar was drawn at the quarter floor.
        holder.itemView.findViewById<CustomFontTextView>(id.statName).text =  statName.toString()
        holder.itemView.findViewById<CustomFontTextView>(id.teamAstat).text =  teamA.toString()
        holder.itemView.findViewById<CustomFontTextView>(id.teamBstat).text =  teamB.toString()
    }
}
