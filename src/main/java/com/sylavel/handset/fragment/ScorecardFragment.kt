/*
 * Shows the scorecard header for a single fixture. Before the match it shows the venue and start
 * time; during it, a live header with the half, quarter, overs or scores; afterwards, the final
 * status with the winner's score in bold. The fixture and a live-mode flag come from the arguments
 * set by newInstance, and a flag-lookup function is held only on the instance. onCreateView picks
 * a Test-match layout for cricket in a Test series, and onViewCreated branches on the sport string
 * into shared show and bind helpers. Every view is reached through findCachedView, whose map is
 * emptied in onDestroyView.
 */
package com.sylavel.handset.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.article.render.FontLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Inning
import com.sylavel.api.sports.model.Team
import com.sylavel.handset.setVisible
import com.smedia.newspaper.ncntnews.R
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Build this through newInstance. Without a fixture in the arguments, onViewCreated returns before
 * binding anything.
 */
class ScorecardFragment : Fragment() {
    // Kept in the arguments, so a fragment the system recreates keeps them; the flag getter, a
    // function, is not kept.
    private val liveMode get() = arguments?.getBoolean("live_mode") ?: false
    /**
     * Read from the arguments on every access rather than stored. It is null when there are no
     * arguments or no fixture entry.
     */
    private val fixture get() = arguments?.getSerializable("fixture") as Fixture?
    private var flagGetter: ((sport: String, teamCode: String) -> Int)? = null
    private val viewCache = mutableMapOf<Int, View?>()
    val sport: String? get() = fixture?.sport
    
    /**
     * Sport strings compared against Fixture.sport. A fixture whose sport matches none of them
     * gets fonts applied but no data bound.
     */
    private val LEAGUE = "league"
    private val AFL = "afl"
    private val CRICKET = "cricket"
    /**
     * Compared against the series code, not the sport. It selects the Test layout and the
     * second-innings rows.
     */
    private val TEST_FORMAT = "Test"
    private val RUGBY = "rugby"
    private val FOOTBALL = "football"
    private val BASKETBALL = "basketball"
    private val NETBALL = "netball"
    
    /**
     * False when there is no fixture.
     */
    val isPostMatch: Boolean get() = fixture?.isPostMatch ?: false
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no parent, no view is created, so onViewCreated and all binding are skipped.
        if (container == null) return null
        val layoutId = when {
            // Cricket in a Test series gets the layout with second-innings scores. Every other
            // fixture uses the common layout.
            fixture?.sport.equals(CRICKET) && fixture?.series?.code?.equals(TEST_FORMAT)!! -> R.layout.fragment_test_match
            else -> R.layout.fragment_common_scorecard
        }
        return inflater.inflate(layoutId, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fonts are applied before any binding. Each later score bind then switches its own view
        // to bold or regular on top of that default.
        val match = fixture ?: return
        applyFonts()
        when {
            // League and rugby share score binding with AFL. They differ only in the live status
            // label: halves here, quarters for AFL.
            match.sport == LEAGUE || match.sport == RUGBY -> {
                match.bindMatchState()
                if (match.isLiveMatch) {
                    match.showPeriod()
                }
            }
            match.sport == AFL -> {
                match.bindMatchState()
                if (match.isLiveMatch) {
                    match.showQuarter()
                }
            }
            match.sport == CRICKET -> {
                when {
                    // Branches are tried in order, so a fixture flagged both pre-match and
                    // post-match is shown as pre-match.
                    match.isPreMatch -> match.showPreMatch()
                    match.isPostMatch -> {
                        showFinalStatus()
                        // Team A counts as the winner when its code or name appears in the summary
                        // text. Otherwise team B's score is bold, including when the summary is
                        // null.
                        val teamAWon = isTeamNamedInSummary(match.teamA, match.shortScoreSummary)
                        findCachedView(R.id.team_stats_a)!!.findViewById<TextView>(R.id.first_inn_score)
                            .bindInningScore(fixture!!.teamA.firstInning, teamAWon)
                        findCachedView(R.id.team_stats_b)!!.findViewById<TextView>(R.id.first_inn_score)
                            .bindInningScore(fixture!!.teamB.firstInning, !teamAWon)
                    }
                    else -> {
                        // Live cricket: the header shows overs and neither first-innings score is
                        // bold.
                        match.showInningsOvers()
                        findCachedView(R.id.team_stats_a)!!.findViewById<TextView>(R.id.first_inn_score)
                            .bindInningScore(fixture!!.teamA.firstInning, false)
                        findCachedView(R.id.team_stats_b)!!.findViewById<TextView>(R.id.first_inn_score)
                            .bindInningScore(fixture!!.teamB.firstInning, false)
                    }
                }
                // Team specific binding
                when (match.series.code) {
                    // In a Test series the first-innings scores bound above are bound again, now
                    // bold only when post-match, and the second innings are filled as well. For
                    // example, a post-match summary naming team A bolds both of team A's innings
                    // and neither of team B's.
                    TEST_FORMAT -> {
                        match.teamA.bind(findCachedView(R.id.team_name_a) as TextView, findCachedView(R.id.team_flag_a) as SimpleDraweeView)
                        match.teamB.bind(findCachedView(R.id.team_name_b) as TextView, findCachedView(R.id.team_flag_b) as SimpleDraweeView)
                        val isTeamAWinner = isTeamNamedInSummary(match.teamA, match.shortScoreSummary)
                        findCachedView(R.id.team_stats_a)!!.findViewById<TextView>(R.id.first_inn_score)
                            .bindInningScore(fixture!!.teamA.firstInning, isTeamAWinner && match.isPostMatch)
                        findCachedView(R.id.team_stats_b)!!.findViewById<TextView>(R.id.first_inn_score)
                            .bindInningScore(fixture!!.teamB.firstInning, !isTeamAWinner && match.isPostMatch)
                        findCachedView(R.id.team_stats_a)!!.findViewById<TextView>(R.id.second_inn_score)
                            .bindInningScore(fixture!!.teamA.secondInning, isTeamAWinner && match.isPostMatch)
                        findCachedView(R.id.team_stats_b)!!.findViewById<TextView>(R.id.second_inn_score)
                            .bindInningScore(fixture!!.teamB.secondInning, !isTeamAWinner && match.isPostMatch)
                    }
                    else -> {
                        match.teamA.bind(findCachedView(R.id.team_name_a) as TextView, findCachedView(R.id.team_flag_a) as SimpleDraweeView)
                        match.teamB.bind(findCachedView(R.id.team_name_b) as TextView, findCachedView(R.id.team_flag_b) as SimpleDraweeView)
                    }
                }
            }
            // These sports carry one nullable score per team, shown in the first-innings slot as a
            // dash when missing.
            match.sport == FOOTBALL || match.sport == BASKETBALL || match.sport == NETBALL -> {
                when {
                    match.isPreMatch -> match.showPreMatch()
                    match.isPostMatch -> {
                        showFinalStatus()
                        val teamAWon = isTeamInSummary(match.teamA, match.shortScoreSummary)
                        findCachedView(R.id.team_stats_a)!!.findViewById<TextView>(R.id.first_inn_score)
                            .bindNullableScore(fixture?.teamA ?.score, teamAWon)
                        findCachedView(R.id.team_stats_b)!!.findViewById<TextView>(R.id.first_inn_score)
                            .bindNullableScore(fixture?.teamB ?.score, !teamAWon)
                    }
                    else -> {
                        match.showFinalScores()
                        findCachedView(R.id.team_stats_a)!!.findViewById<TextView>(R.id.first_inn_score)
                            .bindNullableScore(fixture?.teamA ?.score, false)
                        findCachedView(R.id.team_stats_b)!!.findViewById<TextView>(R.id.first_inn_score)
                            .bindNullableScore(fixture?.teamB ?.score, false)
                    }
                }
                // Team names and flags are bound in all three match states.
                match.teamA.bind(findCachedView(R.id.team_name_a) as TextView, findCachedView(R.id.team_flag_a) as SimpleDraweeView)
                match.teamB.bind(findCachedView(R.id.team_name_b) as TextView, findCachedView(R.id.team_flag_b) as SimpleDraweeView)
            }
        }
    }
    
    /**
     * Shared by league, rugby and AFL. It binds whole-match scores from Team.score, then the team
     * names and flags.
     */
    private fun Fixture.bindMatchState() {
        when {
            isPreMatch -> showPreMatch()
            isPostMatch -> {
                showFinalStatus()
                // The winner is decided by score alone. Equal scores make teamAWon false, so team
                // B's score is set bold.
                val teamAWon = teamA.score > teamB.score
                findCachedView(R.id.team_stats_a)!!.findViewById<TextView>(R.id.first_inn_score)
                    .bindTeamScore(fixture!!.teamA, teamAWon)
                findCachedView(R.id.team_stats_b)!!.findViewById<TextView>(R.id.first_inn_score)
                    .bindTeamScore(fixture!!.teamB, !teamAWon)
            }
            else -> {
                showLiveHeader()
                findCachedView(R.id.team_stats_a)!!.findViewById<TextView>(R.id.first_inn_score).bindTeamScore(fixture!!.teamA, false)
                findCachedView(R.id.team_stats_b)!!.findViewById<TextView>(R.id.first_inn_score).bindTeamScore(fixture!!.teamB, false)
            }
        }
        teamA.bind(findCachedView(R.id.team_name_a) as TextView, findCachedView(R.id.team_flag_a) as SimpleDraweeView)
        teamB.bind(findCachedView(R.id.team_name_b) as TextView, findCachedView(R.id.team_flag_b) as SimpleDraweeView)
    }
    
    /**
     * True only when the summary is non-null and contains the team's code or name. For example, a
     * summary containing AUS with team code AUS gives true. Used for football, basketball and
     * netball; the test is the same as isTeamNamedInSummary.
     */
    private fun isTeamInSummary(team: Team, scoreSummary: String?) = scoreSummary?.run { contains(team.code) || contains(team.name) } ?: false
    
    /**
     * The same code-or-name substring test, used by the cricket branches.
     */
    private fun isTeamNamedInSummary(team: Team, scoreSummary: String?) = scoreSummary?.run {
        contains(team.code) || contains(team.name)
    } ?: false
    
    /**
     * In live mode the call-to-action shows the final-stats label, and showCallToAction hides the
     * status view that was just given the summary.
     */
    private fun showFinalStatus() {
        (findCachedView(R.id.match_status) as TextView).text = fixture?.shortScoreSummary
        if (liveMode) {
            showCallToAction(false, getString(R.string.final_stats))
        }
    }
    
    /**
     * Colours the status, time and call-to-action views in the live colour and shows the match
     * time. context!! needs the fragment to be attached, which holds while onViewCreated runs.
     */
    private fun showLiveHeader() {
        if (liveMode) {
            showCallToAction(true, getString(R.string.live_stats))
        }
        context!!.run {
            arrayOf(
                findCachedView(R.id.match_status) as TextView,
                findCachedView(R.id.match_time) as TextView,
                findCachedView(R.id.call_to_action_button) as TextView
                   ).setTextColors(R.color.scorecard_text_live)
            (findCachedView(R.id.match_time) as TextView).setVisible(true)
            (findCachedView(R.id.match_time) as TextView).text = fixture?.matchTime
        }
    }
    
    /**
     * Pre-match header: venue, date and time in black. In live mode the call-to-action shows the
     * match-centre label.
     */
    private fun Fixture.showPreMatch() {
        if (liveMode) {
            showCallToAction(false, getString(R.string.match_centre))
        }
        // A millis value of zero is treated as no start time, so the stored original start date is
        // formatted instead.
        val date = if (matchStartDateMillis != 0L) {
            Date(matchStartDateMillis)
        } else {
            originalMatchStartDate
        }
        (findCachedView(R.id.match_venue) as TextView).text = venue ?.code ?: venue ?.name
        (findCachedView(R.id.match_date) as TextView).text = SimpleDateFormat("MMM dd").format(date).uppercase()
        (findCachedView(R.id.match_time) as TextView).text = SimpleDateFormat("h:mm aa").format(date).uppercase()
        // Sets black text on the venue, date and time views.
        context!!.run {
            arrayOf(
                findCachedView(R.id.match_venue) as TextView,
                findCachedView(R.id.match_date) as TextView,
                findCachedView(R.id.match_time) as TextView
                   ).setTextColors(com.sollario.pdftools.R.color.black)
        }
    }
    
    /**
     * Runs showLiveHeader first, then overwrites its slots. The date slot gets the label OVER, the
     * time slot the overs of team A's first innings if it is current (otherwise team B's), and the
     * status the venue code or an empty string.
     */
    private fun Fixture.showInningsOvers() {
        showLiveHeader()
        (findCachedView(R.id.match_date) as TextView).run {
            text = "OVER"
            arrayOf(this).setTextColors(android.R.color.holo_red_dark)
        }
        (findCachedView(R.id.match_time) as TextView).text =
            if (teamA.firstInning.isCurrent) {
                teamA.firstInning.overs.toString()
            } else {
                teamB.firstInning.overs.toString()
            }
        arrayOf(findCachedView(R.id.match_time) as TextView).setTextColors(android.R.color.holo_red_dark)
        (findCachedView(R.id.match_status) as TextView).text = venue.code ?: ""
    }
    
    /**
     * Live header for football, basketball and netball, built the same way as showInningsOvers but
     * with team scores in the time slot.
     */
    private fun Fixture.showFinalScores() {
        showLiveHeader()
        (findCachedView(R.id.match_date) as TextView).run {
            text = "OVER"
            arrayOf(this).setTextColors(android.R.color.holo_red_dark)
        }
        (findCachedView(R.id.match_time) as TextView).text = teamA.score.toString()
        (findCachedView(R.id.match_time) as TextView).text = teamB.score.toString()
        arrayOf(findCachedView(R.id.match_time) as TextView).setTextColors(android.R.color.holo_red_dark)
        (findCachedView(R.id.match_status) as TextView).text = venue.code ?: ""
    }
    
    /**
     * Whole-match score for league, rugby and AFL. Like the other score binders, it hides the
     * pre-game views first, then uses bold for the winner and regular otherwise.
     */
    private fun TextView.bindTeamScore(team: Team, hasTeamWon: Boolean) {
        hidePreGameScores()
        setTypeface(if (hasTeamWon) R.string.font_roboto_bold else R.string.font_roboto_regular)
        text = team.score.toString()
    }
    
    private fun TextView.bindInningScore(inning: Inning, hasTeamWon: Boolean) {
        hidePreGameScores()
        setTypeface(if (hasTeamWon) R.string.font_roboto_bold else R.string.font_roboto_regular)
        // No overs bowled shows a dash. Otherwise wickets from 0 to 9 become a prefix: 7 wickets,
        // 245 runs and declared gives 7/245d, while 10 wickets gives just 245.
        text = if (inning.overs <= 0.0f) {
            "-"
        } else {
            "${if (inning.wickets in 0..9) "${inning.wickets}/" else ""}${inning.runs}${if (inning.isDeclared) "d" else ""}"
        }
        
    }
    
    /**
     * A null score shows a dash instead of a number.
     */
    private fun TextView.bindNullableScore(score: Int?, hasTeamWon: Boolean) {
        hidePreGameScores()
        setTypeface(if (hasTeamWon) R.string.font_roboto_bold else R.string.font_roboto_regular)
        text = score?.toString() ?: "-"
    }
    
    /**
     * AFL live status: period 3 shows Q 3.
     */
    private fun Fixture.showQuarter() {
        (findCachedView(R.id.match_status) as TextView).text = "Q $period"
    }
    
    /**
     * Half label for league and rugby: 0 shows nothing, 1 shows 1st, and any other value shows
     * 2nd.
     */
    private fun Fixture.showPeriod() {
        (findCachedView(R.id.match_status) as TextView).text = when (period) {
            0 -> ""
            1 -> "1st"
            else -> "2nd"
        }
    }
    
    /**
     * Sets the team code as the label. With a flag getter, a result equal to flag_default loads an
     * image URI built from the flag endpoint string with the sport and team id; any other result
     * is set as a drawable. It requires a non-null fixture sport.
     */
    private fun Team.bind(code: TextView, icon: ImageView) {
        code.text = this.code
        flagGetter ?.let {
            val flagRes = it(fixture?.sport!!, this.code)
            if (flagRes == R.drawable.flag_default) {
                (icon as SimpleDraweeView)
                .setImageURI(getString(R.string.flag_foxsports_endpoint, fixture!!.sport, this.id))
            } else {
                icon.setImageResource(flagRes)
            }
        }
    }
    
    /**
     * Takes a string resource id, which FontLoader resolves together with the fragment's context.
     */
    private fun TextView.setTypeface(stringId: Int) {
        this.typeface = FontLoader[this@ScorecardFragment.context, stringId]
    }
    
    /**
     * Resolves the colour once from the fragment's context and applies it to every view in the
     * array. context!! needs an attached fragment.
     */
    private fun Array<out TextView>.setTextColors(colorId: Int) {
        context!!.run {
            val textColor = ContextCompat.getColor(this, colorId)
            for (view in this@setTextColors) {
                view.setTextColor(textColor)
            }
        }
    }
    /**
     * Swaps the status view for the call-to-action button and shows the given label on it. When
     * live, the button gets red text on the red rounded background; otherwise, black text on the
     * plain rounded one.
     */
    private fun showCallToAction(isLive:Boolean, matchStatus: String) {
        (findCachedView(R.id.match_status) as TextView).setVisible(false)
        (findCachedView(R.id.call_to_action_button) as TextView).run {
            setVisible(true)
            text = getString(R.string.match_centre)
            text = matchStatus
        
            val textColor = if (isLive) android.R.color.holo_red_dark else android.R.color.black
            arrayOf(this).setTextColors(textColor)
            background = this@ScorecardFragment.resources.getDrawable(if (isLive) R.drawable.rounded_rect_red else R.drawable.rounded_rect)
        }
    }
    
    /**
     * Every score binder calls this, so the pre-game views on both sides are hidden as soon as any
     * score is shown.
     */
    private fun hidePreGameScores() {
        findCachedView(R.id.team_stats_a)!!.findViewById<View>(R.id.pre_game_score).setVisible(false)
        findCachedView(R.id.team_stats_b)!!.findViewById<View>(R.id.pre_game_score).setVisible(false)
    }
    
    /**
     * Resets the typefaces of all header views. Second-innings views are styled only when the
     * series code is Test.
     */
    private fun applyFonts() {
        (findCachedView(R.id.match_date) as TextView).setTypeface(R.string.font_roboto_regular)
        (findCachedView(R.id.match_venue) as TextView).setTypeface(R.string.font_roboto_regular)
        (findCachedView(R.id.match_status) as TextView).setTypeface(R.string.font_roboto_regular)
        (findCachedView(R.id.match_time) as TextView).setTypeface(R.string.font_roboto_regular)
        (findCachedView(R.id.call_to_action_button) as TextView).setTypeface(R.string.font_roboto_bold)
        (findCachedView(R.id.team_name_a) as TextView).setTypeface(R.string.font_roboto_regular)
        (findCachedView(R.id.team_name_b) as TextView).setTypeface(R.string.font_roboto_regular)
        (findCachedView(R.id.team_stats_a)!!.findViewById<TextView>(R.id.first_inn_score)).setTypeface(R.string.font_roboto_regular)
        (findCachedView(R.id.team_stats_b)!!.findViewById<TextView>(R.id.first_inn_score)).setTypeface(R.string.font_roboto_regular)
        if (fixture?.series ?.code == TEST_FORMAT) {
            (findCachedView(R.id.team_stats_a)!!.findViewById<TextView>(R.id.second_inn_score)).setTypeface(R.string.font_roboto_regular)
            (findCachedView(R.id.team_stats_b)!!.findViewById<TextView>(R.id.second_inn_score)).setTypeface(R.string.font_roboto_regular)
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
    
    private fun findCachedView(@IdRes resId: Int): View? {
        // Lookups are memoised per id; a miss (null) is not cached, so an id absent from the
        // inflated layout is searched again on every call. The cache is cleared when the view is
        // destroyed, so entries only point at views from the current inflated view.
        return viewCache[resId] ?: run {
            val view = view?.findViewById<View>(resId)
            view?.let {
                viewCache[resId] = it
            }
            view
        }
    }
    
    companion object {
        /**
         * Lets Java callers use ScorecardFragment.newInstance directly.
         */
        @JvmStatic
        fun newInstance(fixture: Fixture, flagGetter: ((sport: String, teamCode: String) -> Int), isLiveMode: Boolean) = ScorecardFragment().apply {
            arguments = Bundle().apply {
                putSerializable("fixture", fixture)
                putBoolean("live_mode", isLiveMode)
            }
            this.flagGetter = flagGetter
        }
    }
}
