/*
 * Shows each player's Supercoach or fantasy score for one match in a two-column list, one column
 * per team, and reloads it on a timer. newInstance packs the match details into the arguments.
 * onViewCreated either shows a prematch message or builds a refresh Runnable that calls
 * dispatchLoad. dispatchLoad picks loadLeagueMatch, which fills a StatsAdapter, or loadAflStats,
 * which fills a ReportAdapter. Each load first clears the handler's queue and, once data arrives,
 * re-posts the runnable 30 seconds later, so the handler and runnable form a polling loop.
 * setUserVisibleHint starts or stops that loop.
 */
package com.sylavel.handset.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.saved.TeamFlagLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.config.ConfigManager
import com.sylavel.api.sports.model.AFLSupercoachReport
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.model.Player
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.PeltaVioActivity
import com.sylavel.handset.R.id
import com.sylavel.handset.config.AppConfig
import com.smedia.newspaper.ncntnews.R
import retrofit2.Response
import sports.api.SportsApi
import decorations.DividerItemDecoration as ListDividerDecoration
import sportsclient.MatchCallback
import sportsclient.ReportCallback
import sportsclient.SportsRequest

/**
 * Needs the layout to contain prematchMsg, progressBar and recyclerView, because every path below
 * looks them up through requireView().
 */
class SuperCoachFragment : Fragment() {

    companion object {
        /**
         * The argument keys written here must match the keys read in onViewCreated. isFromFragment
         * is false when hosted directly by PeltaVioActivity.
         */
        fun newInstance(isFromFragment: Boolean, sport: String, prematch: Boolean, matchId: String?, seasonYear: Int, roundNumber: Int, teamAHomeCode: String, teamBAwayCode: String) : SuperCoachFragment {
            // matchId may be null and is stored as given; onViewCreated and dispatchLoad both
            // treat a null match id as nothing to load.
            return SuperCoachFragment().also { superCoachFragment ->
                superCoachFragment.arguments = Bundle().apply {
                    putString("sport", sport)
                    putBoolean("prematch", prematch)
                    putString("match_id", matchId)
                    putBoolean("is_from_fragment", isFromFragment)
                    putInt("season_year", seasonYear)
                    putInt("round_number", roundNumber)
                    putString("team_a_home_code", teamAHomeCode)
                    putString("team_b_away_code", teamBAwayCode)
                }
            }
        }
    }

    /**
     * Handler() binds to the looper of the thread that creates the fragment. Every refresh is
     * posted here, and each load calls removeCallbacksAndMessages(null), which drops every pending
     * message on this handler.
     */
    val handler: Handler = Handler()
    private var isPrematch: Boolean = false
    /**
     * Built once in onViewCreated. While it is null, setUserVisibleHint does nothing, so
     * visibility changes cannot start polling before the view exists or when the prematch message
     * is shown.
     */
    var refreshRunnable: Runnable? = null
    /**
     * Assigned in onViewCreated and read by loadAflStats, so any AFL load must come after
     * onViewCreated.
     */
    private lateinit var mAppConfig: AppConfig
    /** If this fragment is used on PeltaVioActivity this will be false. */
    private var isFromFragment: Boolean? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedState: Bundle?) =
            inflater.inflate(R.layout.fragment_super_coach, parent, false)

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)

        val configManager = ConfigManager.getInstance(context)

        mAppConfig = configManager.getConfig(AppConfig::class.java) as AppConfig

        // Comparing with true makes missing arguments (a null Bundle) count as not prematch.
        isPrematch = arguments?.getBoolean("prematch") == true

        isFromFragment = arguments?.getBoolean("is_from_fragment") ?: false

        val sport = arguments?.getString("sport")
        val matchId = arguments?.getString("match_id")
        // Bundle.getInt returns 0 for an absent key, so these values are null only when the whole
        // arguments Bundle is null.
        val roundNumber = arguments?.getInt("round_number")
        val seasonYear = arguments?.getInt("season_year")
        val teamAHomeCode = arguments?.getString("team_a_home_code")
        val teamBAwayCode = arguments?.getString("team_b_away_code")

        // A prematch view loads data only for AFL with a match id. For example, a prematch league
        // match shows the message, hides the spinner and never creates the runnable.
        if (isPrematch && (sport != "afl" || matchId == null)) {
            requireView().findViewById<View>(R.id.prematchMsg).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.progressBar).visibility = View.GONE
        } else {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            recyclerView.addItemDecoration(ListDividerDecoration(context))

            // The guard keeps one runnable instance. That runnable keeps the argument values it
            // captured when it was first built, and the same instance is required for
            // handler.removeCallbacks to find it later.
            if (refreshRunnable == null) {
                refreshRunnable = Runnable {
                    dispatchLoad(sport, matchId, this@SuperCoachFragment, seasonYear, roundNumber,
                            teamAHomeCode, teamBAwayCode)
                }
            }

            // The first load runs directly on the calling thread rather than through the handler.
            refreshRunnable!!.run()
        }
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)

        // This hint can arrive before onViewCreated, or on a prematch-message screen; in both
        // cases there is no runnable to post or remove.
        if (refreshRunnable == null) {
            return
        }

        if (visible) {
            // Posting starts a load soon. The load clears the handler's pending messages before it
            // requests data, so an already-queued delayed refresh is dropped.
            handler.post(refreshRunnable!!)
        } else {
            // Only removes runs that are still queued.
            handler.removeCallbacks(refreshRunnable!!)
        }
    }

    /** Loads league match stats or the AFL Supercoach report, depending on the sport. */
    private fun dispatchLoad(sport: String?, matchId: String?, fragment: SuperCoachFragment, seasonYear: Int?,
                             roundNumber: Int?,
                             teamAHomeCode: String?,
                             teamBAwayCode: String?) {
        // If sport or matchId is null, or sport is neither "league" nor "afl", or any AFL detail
        // is null, nothing is requested and no refresh is scheduled.
        if (sport != null && matchId != null) {
            if (sport == "league") {
                // At the call shown, fragment is always this fragment, passed through by the
                // runnable.
                fragment.loadLeagueMatch(sport, matchId)
            } else if (sport == "afl" && seasonYear != null && roundNumber != null && teamAHomeCode != null && teamBAwayCode != null) {
                fragment.loadAflStats(
                        matchId,
                        seasonYear,
                        roundNumber,
                        teamAHomeCode,
                        teamBAwayCode
                )
            }
        }
    }

    /**
     * Position 0 is a header with both team flags and the title; each later row pairs the i-th
     * player of team A with the i-th player of team B. With a null match only the header appears,
     * with its title and no flags.
     */
    class StatsAdapter constructor(private val sport: String, private val title: String, private val match: Match?)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var teamAPlayers: List<Player> = listOf()
        private var teamBPlayers: List<Player> = listOf()

        /**
         * Sorted copies are made once, so the adapter never reflects later changes to match; each
         * refresh replaces the whole adapter instead.
         */
        init {
            match?.let {
                teamAPlayers = it.teamA.players.sortedWith(TeamAPlayerComparator())
                teamBPlayers = it.teamB.players.sortedWith(TeamBPlayerComparator())
                val teamACode: String = it.teamA.code
                val teamBCode: String = it.teamB.code
            }
        }

        /**
         * Both comparators swap their arguments, which sorts players by fantasyPoints from highest
         * to lowest. For example, 12, 30, 7 becomes 30, 12, 7. sortedWith is stable, so tied
         * players keep their input order.
         */
        private class TeamAPlayerComparator : Comparator<Player> {
            override fun compare(p1: Player, p2: Player): Int {
                return compareValues(p2.stats.fantasyPoints, p1.stats.fantasyPoints)
            }
        }

        private class TeamBPlayerComparator : Comparator<Player> {
            override fun compare(p1: Player, p2: Player): Int {
                return compareValues(p2.stats.fantasyPoints, p1.stats.fantasyPoints)
            }
        }

        override fun getItemCount(): Int {
            // One header row plus one row per player of the larger team. Row i shows the i-th
            // player of each team, so team B is read with the same index.
            return 1 + maxOf(teamAPlayers.size, teamBPlayers.size)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
            if (holder is StatsHeaderHolder) {
                val container = holder.itemView

                match?.teamA?.let { TeamFlagLoader.loadTeamFlag(container.context, container.findViewById(R.id.imageviewTeamAFlag), sport, it) }
                match?.teamB?.let { TeamFlagLoader.loadTeamFlag(container.context, container.findViewById(R.id.imageviewTeamBFlag), sport, it) }
                container.findViewById<TextView>(R.id.headerText).text = title

            } else {
                val container = (holder as StatsRowHolder).itemView
                // getOrNull returns null past the end of the shorter team, which sets an empty
                // text. For example, teams of 22 and 20 give 23 positions, and positions 21 and 22
                // show blanks in the B column.
                container.findViewById<CustomFontTextView>(R.id.playerA).text = teamAPlayers.getOrNull(pos - 1)?.shortName
                container.findViewById<TextView>(R.id.scoreA).text = teamAPlayers.getOrNull(pos - 1)?.stats?.fantasyPoints?.toString()
                container.findViewById<CustomFontTextView>(R.id.playerB).text = teamBPlayers.getOrNull(pos - 1)?.shortName
                container.findViewById<TextView>(R.id.scoreB).text = teamBPlayers.getOrNull(pos - 1)?.stats?.fantasyPoints?.toString()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // viewType is the layout resource id itself, so it can be inflated directly, and it
            // also decides which holder class to use.
            val container = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

            return if (viewType == R.layout.match_center_header) StatsHeaderHolder(container) else StatsRowHolder(container)
        }

        /**
         * Only position 0 uses the header layout; onBindViewHolder relies on this to cast every
         * other holder to the row holder.
         */
        override fun getItemViewType(pos: Int): Int {
            return if (pos == 0) R.layout.match_center_header else R.layout.row_player
        }

        class StatsRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        class StatsHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    /**
     * Follows the same header-plus-paired-rows layout as StatsAdapter, but the flags arrive as
     * drawable resource ids. showSeasonAverage chooses whether seasonAverage or rankingPoints is
     * used for both sorting and display.
     */
    class ReportAdapter constructor(private val title: String,
                                    private val report: AFLSupercoachReport?,
                                    private val teamAFlagRes: Int,
                                    private val teamBFlagRes: Int,
                                    private val showSeasonAverage: Boolean)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var squadA: List<AFLSupercoachReport.Player> = listOf()
        private var squadB: List<AFLSupercoachReport.Player> = listOf()

        /**
         * Squad 0 fills column A and squad 1 fills column B. A null player list leaves that column
         * empty. Each list is sorted from highest to lowest by the chosen value; for example,
         * rankingPoints 80 and 95 sort to 95, 80.
         */
        init {
            report?.let {
                if (it.report.squad[0].player != null)
                    squadA = it.report.squad[0].player.sortedWith(kotlin.Comparator { p1: AFLSupercoachReport.Player, p2: AFLSupercoachReport.Player ->
                        compareValues(if (usesSeasonAverage()) p2.seasonAverage else p2.rankingPoints, if (usesSeasonAverage()) p1.seasonAverage else p1.rankingPoints)
                    })

                if (it.report.squad[1].player != null)
                    squadB = it.report.squad[1].player.sortedWith(kotlin.Comparator { p1: AFLSupercoachReport.Player, p2: AFLSupercoachReport.Player ->
                        compareValues(if (usesSeasonAverage()) p2.seasonAverage else p2.rankingPoints, if (usesSeasonAverage()) p1.seasonAverage else p1.rankingPoints)
                    })
            }
        }

        override fun getItemCount(): Int {
            return 1 + maxOf(squadA.size, squadB.size)
        }

        /**
         * Both the comparators and the bound score call this, so the number shown always matches
         * the value used for ordering.
         */
        fun usesSeasonAverage(): Boolean {
            return showSeasonAverage
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
            if (holder is ReportHeaderHolder) {
                val container = holder.itemView

                container.findViewById<SimpleDraweeView>(R.id.imageviewTeamAFlag).setImageResource(teamAFlagRes)
                container.findViewById<SimpleDraweeView>(R.id.imageviewTeamBFlag).setImageResource(teamBFlagRes)
                container.findViewById<TextView>(R.id.headerText).text = title

            } else {
                val container = (holder as ReportRowHolder).itemView
                // Row count follows the longer squad. Position 1 maps to index 0, and the shorter
                // squad's extra rows are blanked.
                if (pos <= squadA.size) {
                    // The name is built as the first character of the first name, then ". ", then
                    // the surname. For example, a first name starting with J and surname X gives
                    // "J. X".
                    container.findViewById<CustomFontTextView>(R.id.playerA).text =
                            squadA[pos - 1].playerFirstName[0].toString() + ". " + squadA[pos - 1].playerSurname
                    container.findViewById<TextView>(R.id.scoreA).text =
                            if (usesSeasonAverage()) squadA[pos - 1].seasonAverage?.toString() else squadA[pos - 1].rankingPoints?.toString()
                } else {
                    // Blanking is required because RecyclerView reuses row views; without it, a
                    // reused row would keep an earlier player's name and score.
                    container.findViewById<CustomFontTextView>(R.id.playerA).text = ""
                    container.findViewById<TextView>(R.id.scoreA).text = ""
                }

                if (pos <= squadB.size) {
                    container.findViewById<CustomFontTextView>(R.id.playerB).text =
                            squadB[pos - 1].playerFirstName[0].toString() + ". " + squadB[pos - 1].playerSurname
                    container.findViewById<TextView>(R.id.scoreB).text =
                            if (usesSeasonAverage()) squadB[pos - 1].seasonAverage?.toString() else squadB[pos - 1].rankingPoints?.toString()
                } else {
                    container.findViewById<CustomFontTextView>(R.id.playerB).text = ""
                    container.findViewById<TextView>(R.id.scoreB).text = ""
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val container = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

            return if (viewType == R.layout.match_center_header) ReportHeaderHolder(container) else ReportRowHolder(container)
        }

        override fun getItemViewType(pos: Int): Int {
            return if (pos == 0) R.layout.match_center_header else R.layout.row_player
        }

        class ReportRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        class ReportHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    /**
     * Clearing the handler first means a manual or visibility-triggered load drops any queued
     * refresh, so only this run schedules the next one.
     */
    private fun loadLeagueMatch(sport: String, matchId: String) {
        handler.removeCallbacksAndMessages(null)

        val request = SportsRequest()
        request.setMatchId(matchId)
        // getString needs an attached context, so the API key is added only while the fragment is
        // added.
        if (isAdded) request.setApiKey(getString(R.string.scores_apikey))
        request.setSport(sport)

        SportsApi.Holder.getInstance().loadPlayerStatistics(request, object : MatchCallback {
            override fun onSuccess(match: Match?, response: Response<*>?) {
                // The callback can arrive after the fragment is detached, and requireView or
                // getString would then throw; in that case the result is dropped and no refresh is
                // posted, which ends the loop.
                if (isAdded) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                    // An unsuccessful response hides the spinner and keeps the previous adapter,
                    // but the next refresh is still scheduled below.
                    if (response != null && response.isSuccessful) {
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = StatsAdapter(sport, getString(R.string.supercoach_header), match)
                    }

                    refreshRunnable?.let {
                        // Schedules the next load in 30000 ms (30 s); each load clears the queue
                        // before posting again.
                        handler.postDelayed(it, 30000)
                    }
                }
            }

            override fun onError(error: SportsError?, message: String?) {
                if (isAdded) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    // A failed request shows a toast and posts no refresh, so polling stops until
                    // setUserVisibleHint(true) posts the runnable again.
                    Toast.makeText(activity, getString(R.string.match_center_loading_error, getString(R.string.supercoach)), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * The request's match id field is filled with season.toString(), and round and team codes come
     * from the arguments. The code prefix selects season averages when prematch and live AFL data
     * otherwise.
     */
    private fun loadAflStats(matchId: String, season: Int, round: Int, teamAHomeCode: String, teamBAwayCode: String) {
        handler.removeCallbacksAndMessages(null)

        val request = SportsRequest()
        // supercoachEndpoints is nullable, so a missing config entry passes a null endpoint to the
        // request.
        request.setEndpoint(mAppConfig.supercoachEndpoints?.aflEndpoint)
        request.setCodePrefix(if (isPrematch) "AFLSEASONAVERAGES" else "AFL")
        request.setMatchId(season.toString())
        request.setRound(round)
        request.setHomeTeamCode(teamAHomeCode)
        request.setAwayTeamCode(teamBAwayCode)

        SportsApi.Holder.getInstance().loadSupercoachReport(request, object : ReportCallback {
            override fun onSuccess(report: AFLSupercoachReport?, response: Response<*>?) {
                if (isAdded) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                    if (response != null && response.isSuccessful) {
                        // When this is true the parent fragment must be a PeltaVioFragment.
                        // Otherwise the host activity must be a PeltaVioActivity. Either cast
                        // throws if the host differs.
                        if (isFromFragment!!) {
                            // The flag resource ids come from the host so the header matches the
                            // flags the host already shows.
                            val parent = parentFragment as PeltaVioFragment
                            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = ReportAdapter(
                                    getString(if (isPrematch) R.string.supercoach_header_averages else R.string.supercoach_header),
                                    report,
                                    parent.teamAFlagResId,
                                    parent.teamBFlagResId,
                                    isPrematch)
                        } else {
                            val parent = activity as PeltaVioActivity
                            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = ReportAdapter(
                                    getString(if (isPrematch) R.string.supercoach_header_averages else R.string.supercoach_header),
                                    report,
                                    parent.flagResourceA,
                                    parent.flagResourceB,
                                    isPrematch)
                        }

                        // After a successful prematch load the method returns here, so no further
                        // refresh is scheduled; an unsuccessful prematch response falls through
                        // and is retried in 30 s.
                        if (isPrematch) return
                    }

                    refreshRunnable?.let {
                        handler.postDelayed(it, 30000)
                    }
                }
            }

            // Like the league path, an error ends polling until the runnable is posted again by a
            // visibility change.
            override fun onError(error: SportsError?, message: String?) {
                if (isAdded) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    Toast.makeText(activity, getString(R.string.match_center_loading_error, getString(R.string.supercoach)), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
