/*
 * Shows the scoring summary for one Fixture. It starts up to five sports API requests at once and
 * counts the unanswered ones in pendingRequests. When the count reaches zero, it builds a
 * PeltaVioAdapter3 in the RecyclerView. Kicking and try events come from the play-by-play
 * breakdown, and only for league and rugby. Player lists, Match and SportDetails come from the
 * other calls. For live or pre-match fixtures, each render queues loadAllRunnable on the Handler
 * again after 30 seconds, and onDestroyView clears that queue. fixture must be set by newInstance
 * or restored from saved state before onViewCreated runs.
 */
package com.sylavel.handset.fragment

import com.sylavel.api.config.ServerHost
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.peltavio.PeltaVioAdapter3
import app.saved.SportsFixtureCache
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.sports.model.Breakdown
import com.sylavel.api.sports.model.Event
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.model.Player
import com.sylavel.api.sports.model.PlayerIOResponse
import com.sylavel.api.sports.model.SportDetails
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.R as HandsetR
import com.smedia.newspaper.ncntnews.R
import java.util.Collections
import retrofit2.Response
import sports.api.SportsApi
import decorations.DividerItemDecoration as ListDividerDecoration
import sportsclient.BreakdownCallback
import sportsclient.MatchCallback
import sportsclient.PlayersInOutCallback
import sportsclient.SportDetailsCallback
import sportsclient.SportsRequest

class ScoringSummaryFragment : Fragment() {

    /**
     * Set by newInstance or restored in onCreateView. Every load step and onViewCreated read it,
     * so reading it before either has run throws UninitializedPropertyAccessException.
     */
    lateinit var fixture: Fixture

    lateinit var recyclerView: RecyclerView

    /**
     * Assigned only when the match response is non-null. renderScoringSummary checks isInitialized
     * before drawing.
     */
    private lateinit var match: Match

    private var teamAResponse: PlayerIOResponse? = null

    private var teamBResponse: PlayerIOResponse? = null

    private lateinit var sportDetails: SportDetails

    /**
     * Requests started but not yet answered. For a rugby fixture, five requests raise it to 5, and
     * the fifth answer brings it back to 0, which triggers the render.
     */
    var pendingRequests: Int = 0

    lateinit var handler: Handler

    /**
     * Restored from saved state. When true, the adapter also gets isSoo and newsStory, and the
     * pre-match text changes.
     */
    private var isSoo = false

    private var newsStory: NewsStory? = null

    /**
     * Each of these maps is keyed by team code. A refresh replaces the entries rather than adding
     * to them.
     */
    private val kickingEvents = HashMap<String, List<Event>>()
    private val tryEvents = HashMap<String, List<Event>>()
    private val playersByTeam = HashMap<String, List<Player>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Starts every request; the summary is drawn once all of them have answered
    private val loadAllRunnable = Runnable {
        // The delayed post can fire after the fragment is detached. This check stops getString
        // from running without a context.
        if (isAdded()) {
            // Other sports skip the breakdown, so they start four requests instead of five.
            if (fixture.sport == "league" || fixture.sport == "rugby") {
                loadScoringEvents()
            }
            loadSportDetails()
            loadTeamAPlayers()
            loadTeamBPlayers()
            loadMatchDetails()
        }
    }

    /**
     * Called by whichever callback brings pendingRequests to zero. It draws the summary and then
     * schedules the next refresh.
     */
    private fun renderScoringSummary() {

        // Callbacks can arrive after the view is gone, and requireView below would throw without
        // this check.
        if (!isAdded || view == null) {
            return
        }

        // Clear pending refreshes; one is posted again below while the match is live or upcoming
        if (fixture.isLiveMatch || fixture.isPreMatch) {
            handler.removeCallbacksAndMessages(null)
        }

        // Draws only when the fixture is in progress or finished and both match and sportDetails
        // have arrived. If either request fails on the first load, the progress bar stays until a
        // later refresh succeeds.
        if ((SportsFixtureCache.isInProgress(fixture) || fixture.isPostMatch) &&
                ::match.isInitialized && ::sportDetails.isInitialized) {
            requireView().findViewById<ProgressBar>(HandsetR.id.progressBar).visibility = View.GONE
            val adapter: PeltaVioAdapter3
            // This branch also passes isSoo and newsStory. newsStory may be null if none was
            // restored.
            if (context != null && isSoo) {
                adapter = PeltaVioAdapter3(context!!, fixture, kickingEvents, tryEvents,
                        match, playersByTeam, sportDetails, BaseApplication.isTablet(), isSoo, newsStory)
            } else {
                adapter = PeltaVioAdapter3(requireContext(), fixture, kickingEvents, tryEvents,
                        match, playersByTeam, sportDetails, BaseApplication.isTablet())
            }
            requireView().findViewById<RecyclerView>(HandsetR.id.scoringSummaryRecyclerView).adapter = adapter
            requireView().findViewById<RecyclerView>(HandsetR.id.scoringSummaryRecyclerView).layoutManager = LinearLayoutManager(context)
        }

        // The removal above means at most one refresh is queued at a time. While the fixture stays
        // live, a new load runs every 30000 ms.
        if (fixture.isLiveMatch || fixture.isPreMatch) {
            handler.postDelayed(loadAllRunnable, 30000)
        }

    }

    /**
     * Sorts the list in place, in ascending natural order of Event.time.
     */
    private fun sortEventList(sortList: ArrayList<Event>) {
        Collections.sort(sortList) { eventOne, eventTwo -> compareEventsByTime(eventOne, eventTwo) }
    }

    private fun compareEventsByTime(eventOne: Event, eventTwo: Event) = eventOne.time.compareTo(eventTwo.time)

    /**
     * Each load step adds one to pendingRequests before its request starts. Its success or error
     * callback takes one away, so the render runs only after the last answer arrives.
     */
    private fun loadTeamAPlayers() {
        pendingRequests++
        SportsApi.Holder.getInstance().loadPlayersInOut(SportsRequest().apply {
            setBaseUrl(BASE_URL)
            setMatchId(fixture.getMatchId())
            setApiKey(getString(R.string.scores_apikey))
            setSport(fixture.sport)
            setTeamId(fixture.getTeamA().id)
        }, object : PlayersInOutCallback {
            override fun onError(sportsError: SportsError?, sportsMessage: String?) {
                if (isAdded) {
                    Toast.makeText(activity, getString(R.string.match_center_loading_error,
                            getString(R.string.team_stats)), Toast.LENGTH_SHORT).show()
                    // An error still lowers the count, so one failed request does not stop the
                    // render that depends on the others.
                    pendingRequests--
                    if (pendingRequests == 0) {
                        renderScoringSummary()
                    }
                }
            }

            override fun onSuccess(info: PlayerIOResponse?, response: Response<*>?) {
                if (!isAdded) {
                    return
                }

                pendingRequests--

                if (info != null) {
                    teamAResponse = info
                    val playerList = ArrayList<Player>()
                    // Players from every team in the response are flattened into a single list.
                    // The list is stored under team A's code and replaces any earlier list.
                    for (team in info.getTeams()) {
                        for (i in 0 until team.getPlayers().size) {
                            playerList.add(team.getPlayers()[i])
                        }
                    }
                    playersByTeam[fixture.getTeamA().code] = playerList

                    if (pendingRequests == 0) {
                        renderScoringSummary()
                    }
                }
            }
        })
    }

    /**
     * Same flow as loadTeamAPlayers, but it queries team B's id and stores the result under team
     * B's code.
     */
    private fun loadTeamBPlayers() {
        pendingRequests++
        SportsApi.Holder.getInstance().loadPlayersInOut(SportsRequest().apply {
            setBaseUrl(BASE_URL)
            setMatchId(fixture.getMatchId())
            setApiKey(getString(R.string.scores_apikey))
            setSport(fixture.sport)
            setTeamId(fixture.getTeamB().id)
        }, object : PlayersInOutCallback {
            override fun onError(sportsError: SportsError?, sportsMessage: String?) {
                if (isAdded) {
                    Toast.makeText(activity, getString(R.string.match_center_loading_error,
                            getString(R.string.team_stats)), Toast.LENGTH_SHORT).show()
                    pendingRequests--
                    if (pendingRequests == 0) {
                        renderScoringSummary()
                    }
                }
            }

            override fun onSuccess(info: PlayerIOResponse?, response: Response<*>?) {
                if (!isAdded) {
                    return
                }

                pendingRequests--

                if (info != null) {
                    teamBResponse = info
                    val playerList = ArrayList<Player>()
                    for (team in info.getTeams()) {
                        for (i in 0 until team.getPlayers().size) {
                            playerList.add(team.getPlayers()[i])
                        }
                    }
                    playersByTeam[fixture.getTeamB().code] = playerList

                    if (pendingRequests == 0) {
                        renderScoringSummary()
                    }
                }
            }
        })
    }

    /**
     * Calls loadStatistics to get the Match, one of the two values renderScoringSummary needs
     * before it can draw.
     */
    private fun loadMatchDetails() {
        pendingRequests++
        SportsApi.Holder.getInstance().loadStatistics(SportsRequest().apply {
            setBaseUrl(BASE_URL)
            setMatchId(fixture.getMatchId())
            setApiKey(getString(R.string.scores_apikey))
            setSport(fixture.sport)
        }, object : MatchCallback {
            override fun onError(sportsError: SportsError?, sportsMessage: String?) {
                if (isAdded) {
                    Toast.makeText(activity, getString(R.string.match_center_loading_error,
                            getString(R.string.team_stats)), Toast.LENGTH_SHORT).show()
                    pendingRequests--
                    if (pendingRequests == 0) {
                        renderScoringSummary()
                    }
                }
            }

            override fun onSuccess(match: Match?, response: Response<*>?) {
                if (!isAdded) {
                    return
                }

                pendingRequests--

                if (match != null) {
                    // The qualified name is needed because the callback parameter named match
                    // shadows the field.
                    this@ScoringSummaryFragment.match = match
                    if (pendingRequests == 0) {
                        renderScoringSummary()
                    }
                }
            }
        })
    }

    /**
     * Splits the play-by-play breakdown into kicking and try events for each team, each list
     * sorted by time.
     */
    private fun loadScoringEvents() {
        pendingRequests++
        SportsApi.Holder.getInstance().loadPlayByPlayBreakdown(SportsRequest().apply {
            setBaseUrl(BASE_URL)
            setMatchId(fixture.getMatchId())
            setApiKey(getString(R.string.scores_apikey))
            setSport(fixture.sport)
        }, object : BreakdownCallback {
            override fun onError(sportsError: SportsError?, sportsMessage: String?) {
                if (isAdded) {
                    Toast.makeText(activity, getString(R.string.match_center_loading_error,
                            getString(R.string.team_stats)), Toast.LENGTH_SHORT).show()
                    pendingRequests--
                    if (pendingRequests == 0) {
                        renderScoringSummary()
                    }
                }
            }

            override fun onSuccess(info: Breakdown?, response: Response<*>?) {
                if (!isAdded) {
                    return
                }

                pendingRequests--

                if (info == null) {
                    if (pendingRequests == 0) {
                        renderScoringSummary()
                    }
                    return
                }

                val newTryEventsForTeamA = ArrayList<Event>()
                val newTryEventsForTeamB = ArrayList<Event>()
                val newScoringEventsForTeamA = ArrayList<Event>()
                val newScoringEventsForTeamB = ArrayList<Event>()

                for (event in info!!.getEvents()) {
                    when {
                    // Score Events
                        event.code == "CONOK" || event.code == "PGOK" || event.code == "DGLOK" -> {
                            // Any team code other than the breakdown's team A falls into team B's
                            // list.
                            if (event.team.code == info.getScoringSummary().teamA.code) {
                                newScoringEventsForTeamA.add(event)
                            } else {
                                newScoringEventsForTeamB.add(event)
                            }
                        }

                    // Try Events
                        event.code == "TRY" -> {
                            if (event.team.code == info.getScoringSummary().teamA.code) {
                                newTryEventsForTeamA.add(event)
                            } else {
                                newTryEventsForTeamB.add(event)
                            }
                        }
                    }
                }

                sortEventList(newScoringEventsForTeamA)
                sortEventList(newScoringEventsForTeamB)

                sortEventList(newTryEventsForTeamA)
                sortEventList(newTryEventsForTeamB)

                // The split above compares against the breakdown's own team A code, but the lists
                // are stored under the fixture's team codes. Both must name the same team for the
                // lists to land under the right key.
                kickingEvents[fixture.getTeamA().code] = newScoringEventsForTeamA
                kickingEvents[fixture.getTeamB().code] = newScoringEventsForTeamB

                tryEvents[fixture.getTeamA().code] = newTryEventsForTeamA
                tryEvents[fixture.getTeamB().code] = newTryEventsForTeamB

                if (pendingRequests == 0) {
                    renderScoringSummary()
                }
            }
        })
    }

    /**
     * Fetches SportDetails, the second value renderScoringSummary needs before it can draw.
     */
    private fun loadSportDetails() {
        pendingRequests++
        SportsApi.Holder.getInstance().loadMatchDetails(SportsRequest().apply {
            setBaseUrl(BASE_URL)
            setMatchId(fixture.getMatchId())
            setApiKey(getString(R.string.scores_apikey))
            setSport(fixture.sport)
        }, object : SportDetailsCallback {
            override fun onError(sportsError: SportsError?, sportsMessage: String?) {
                if (isAdded) {
                    Toast.makeText(activity, getString(R.string.match_center_loading_error,
                            getString(R.string.team_stats)), Toast.LENGTH_SHORT).show()
                    pendingRequests--
                    if (pendingRequests == 0) {
                        renderScoringSummary()
                    }
                }
            }

            override fun onSuccess(info: SportDetails?, response: Response<*>?) {
                if (!isAdded) {
                    return
                }

                pendingRequests--

                if (info != null) {
                    sportDetails = info
                    if (pendingRequests == 0) {
                        renderScoringSummary()
                    }
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Restores state only when a saved bundle exists. Otherwise fixture must already have been
        // set by newInstance.
        savedInstanceState?.let {
            fixture = it.getSerializable(EXTRA_FIXTURE) as Fixture
            // onSaveInstanceState stores newsStory even when it is null, so this key may hold no
            // value.
            if (savedInstanceState.getSerializable(EXTRA_NEWS) != null) {
                newsStory = it.getSerializable(EXTRA_NEWS) as NewsStory
            }
            isSoo = it.getBoolean(EXTRA_IS_SOO)
        }
        return inflater.inflate(R.layout.fragment_scoring_summary, null, false)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the queued refresh so loadAllRunnable cannot fire after the view is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The fragment manager recreates the fragment with its no-argument constructor, so this
        // bundle is the only way fixture comes back.
        outState.putSerializable(EXTRA_FIXTURE, fixture)
        outState.putSerializable(EXTRA_NEWS, newsStory)
        outState.putBoolean(EXTRA_IS_SOO, isSoo)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A Handler with no arguments binds to the current thread's Looper. Here that is the main
        // thread, so queued refreshes run there.
        handler = Handler()
        recyclerView = requireView().findViewById<View>(HandsetR.id.scoringSummaryRecyclerView) as RecyclerView
        // Keeps up to 100 offscreen item views instead of rebinding them when scrolling.
        recyclerView.setItemViewCacheSize(100)
        recyclerView.addItemDecoration(ListDividerDecoration(requireContext()))

        // Pre-match fixtures and afl skip all requests and show the pre-match message in place of
        // the progress bar.
        if (fixture.isPreMatch || fixture.sport == "afl") {
            requireView().findViewById<ProgressBar>(HandsetR.id.progressBar).visibility = View.GONE
            requireView().findViewById<CustomFontTextView>(HandsetR.id.prematchMsg).visibility = View.VISIBLE
            if (isSoo) {
                requireView().findViewById<CustomFontTextView>(HandsetR.id.prematchMsg).text = getString(
                        R.string.prematch_message_soo)
            }
        } else {
            // Runs the first load at once on this thread rather than posting it to the handler.
            loadAllRunnable.run()
        }
    }

    companion object Factory {

        /**
         * Shared by every request in this fragment.
         */
        private val BASE_URL = ServerHost.url("sports/stats/3.0/api/")

        private const val EXTRA_FIXTURE = "extra_fixture"
        private const val EXTRA_NEWS = "extra_news"
        private const val EXTRA_IS_SOO = "is_soo"

        /**
         * Sets fixture as a plain field without an arguments bundle. After recreation it comes
         * back only through the bundle that onSaveInstanceState writes.
         */
        fun newInstance(fixture: Fixture): ScoringSummaryFragment {
            val fragment = ScoringSummaryFragment()
            fragment.fixture = fixture
            return fragment
        }
    }

}
