/*
 * Shows statistics for one fixture in a RecyclerView, refreshed by batches of asynchronous sports
 * and news requests. For pre-match fixtures the view shows a message instead of loading. Otherwise
 * refreshData starts a batch: each load method increments pendingRequests before sending and
 * decrements it on success, and the callback that brings it to zero calls updateViews, which picks
 * an adapter from the sport and the soo and fromFragment flags. For live or pre-match fixtures,
 * updateViews or pollAfterFailure re-posts refreshRunnable on mHandler after 30 seconds. The
 * fixture and flags come from the companion factories and are kept across recreation through the
 * saved-instance bundle.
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
import app.peltavio.PeltaVioAdapter
import app.peltavio.PeltaVioAdapter2
import app.peltavio.PlayerStatsAdapter
import app.peltavio.TeamStatsAdapter
import playback.PlaybackChecker
import app.talsaro.TcogService
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.content.model.tcog.TcogResponse
import com.sylavel.api.sports.model.Breakdown
import com.sylavel.api.sports.model.Event
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.BaseApplication
import com.sylavel.handset.R.id
import com.smedia.newspaper.ncntnews.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sports.api.SportsApi
import sportsclient.BreakdownCallback
import sportsclient.MatchCallback
import sportsclient.SportsRequest
import app.saved.SportsFixtureCache.isInProgress
import java.util.Collections

/**
 * Builds one adapter per completed batch from mMatch, and from pSMatch, newsStory and the per-team
 * event maps, depending on which requests the flags caused to be sent.
 */
class TeamStatsFragment : Fragment() {

    lateinit var recyclerView: RecyclerView
    /**
     * Must be set by a factory or restored in onCreateView before onViewCreated reads it; reading
     * a lateinit property before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var mFixture: Fixture

    /**
     * Counts the current batch's requests still waiting for success. Failures never decrement it,
     * so a failed batch never reaches updateViews. For example, with fromFragment false, sport
     * "rugby" and soo true, the breakdown, news and match requests raise it to 3, and only the
     * third success brings it to 0.
     */
    var pendingRequests: Int = 0
    /**
     * Filled only by loadMatchDetails. Every adapter receives it, so updateViews depends on that
     * request having succeeded in the batch.
     */
    private lateinit var mMatch: Match
    /**
     * Filled only by loadPreviousSeasonMatch, which runs only when fromFragment is true; only the
     * fromFragment adapters receive it.
     */
    private lateinit var pSMatch: Match
    /**
     * Created in onViewCreated with the no-argument Handler, so it posts to the looper of the
     * thread that created the view.
     */
    lateinit var mHandler: Handler

    /**
     * Requests player statistics from PlayerStatsFragment.BASE_URL rather than this class's
     * BASE_URL, and stores the result in pSMatch.
     */
    private fun loadPreviousSeasonMatch() {
        pendingRequests++

        val api = SportsApi.Holder.getInstance()

        api.loadPlayerStatistics(
            SportsRequest().apply {
                setBaseUrl(PlayerStatsFragment.BASE_URL)
                setMatchId(mFixture.matchId)
                setApiKey(getString(R.string.scores_apikey))
                setSport(mFixture.sport)
            },
            object : MatchCallback {
                // On error the counter is not decremented, so this batch cannot call updateViews;
                // only the toast and the next poll follow.
                override fun onError(error: SportsError?, message: String?) {
                    if (isAdded) {
                        Toast.makeText(
                            activity,
                            getString(
                                R.string.match_center_loading_error,
                                getString(R.string.player_stats)
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                        pollAfterFailure()
                    }
                }

                override fun onSuccess(match: Match?, response: Response<*>?) {
                    // Callbacks can arrive after the fragment is detached, when getString and
                    // requireView would fail, so late answers are dropped.
                    if (!isAdded) {
                        return
                    }
                    // An error answer comes without a body and counts as a failed request.
                    if (match == null) return pollAfterFailure()

                    pendingRequests--
                    match?.run {
                        pSMatch = match
                        if (pendingRequests == 0) {
                            updateViews()
                        }
                    }
                }
            })
    }

    /**
     * The first result of the news route, requested only when soo is true; it can stay null and is
     * passed only to the soo adapters.
     */
    private var newsStory: NewsStory? = null
    /**
     * Set only by newInstanceWithSoo. It adds the news request, the soo pre-match text and the soo
     * adapter arguments.
     */
    private var soo: Boolean = false
    /**
     * When true, the breakdown request is skipped, the previous-season request is added, and
     * PeltaVioAdapter2 or PlayerStatsAdapter is chosen.
     */
    private var fromFragment: Boolean = false
    /**
     * Keyed by the fixture's team codes and filled by loadBreakdown. For sports or flags that skip
     * the breakdown, it stays empty but is still passed to the adapters.
     */
    private val kicksByTeam = hashMapOf<String, List<Event>>()
    private val triesByTeam = hashMapOf<String, List<Event>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A bundle is present only on recreation; on first creation the factories have already set
        // these fields.
        if (savedInstanceState != null) {
            mFixture = savedInstanceState.getSerializable(EXTRA_FIXTURE) as Fixture
            if (savedInstanceState.getSerializable(EXTRA_NEWS) != null) {
                // The saved news story may be null, so it is read back only when present.
                newsStory = savedInstanceState.getSerializable(EXTRA_NEWS) as NewsStory
            }
            soo = savedInstanceState.getBoolean(EXTRA_IS_SOO)
            fromFragment = savedInstanceState.getBoolean(EXTRA_IS_FROM_FRAGMENT)
        }

        // With a null parent, the root layout's layout_ parameters are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_team_stats, null, false)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mHandler = Handler()

        recyclerView = requireView().findViewById(R.id.teamStatsRecyclerView)
        // Keeps up to 100 off-screen item views bound instead of recycling them.
        recyclerView.setItemViewCacheSize(100)

        // Pre-match fixtures issue no request from here, so no refresh and no poll are started for
        // them at this point.
        if (mFixture.isPreMatch) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

            requireView().findViewById<CustomFontTextView>(R.id.prematchMsg).apply {
                visibility = View.VISIBLE

                // Without soo, the message keeps the text the layout gives it.
                if (soo) {
                    text = getString(R.string.prematch_message_soo)
                }
            }
        } else {
            // Starts the first refresh straight away; later refreshes come from updateViews, or
            // pollAfterFailure, re-posting this runnable every 30 seconds while the match is live
            // or pre-match.
            refreshRunnable.run()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putSerializable(EXTRA_FIXTURE, mFixture)
        // newsStory may be null here; onCreateView checks for null before casting.
        outState.putSerializable(EXTRA_NEWS, newsStory)
        outState.putBoolean(EXTRA_IS_SOO, soo)
        outState.putBoolean(EXTRA_IS_FROM_FRAGMENT, fromFragment)
    }

    /**
     * The same instance is posted and removed, which lets removeCallbacks in pollAfterFailure find
     * a pending refresh.
     */
    private val refreshRunnable = Runnable {
        refreshData()
    }

    /**
     * Sends the batch in this order: breakdown, news, match and previous season. For example, an
     * "afl" fixture with fromFragment true and soo false sends only the match and previous-season
     * requests, so pendingRequests reaches 2.
     */
    private fun refreshData() {
        if (isAdded) {
            // A batch that had a failure never reached zero; each refresh counts its own requests.
            pendingRequests = 0
            if (!fromFragment) {
                // Only "league" and "rugby" get scoring events; any other sport leaves kicksByTeam
                // and triesByTeam as they were.
                if (mFixture.sport.equals("league") ||
                    mFixture.sport.equals("rugby")
                ) {
                    loadBreakdown()
                }
            }

            if (soo) {
                loadNewsStory()
            }

            loadMatchDetails()

            if (fromFragment) {
                loadPreviousSeasonMatch()
            }
        }
    }

    private fun loadNewsStory() {
        pendingRequests++

        val isAllowed = PlaybackChecker.isAllowed(context)
        val routePath = "origin/origin"

        val callback = object : Callback<TcogResponse> {
            override fun onFailure(call: Call<TcogResponse>, t: Throwable) {
                if (isAdded) {
                    Toast.makeText(
                        activity,
                        getString(
                            R.string.match_center_loading_error,
                            getString(R.string.team_stats)
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    pollAfterFailure()
                }
            }

            override fun onResponse(call: Call<TcogResponse>, response: Response<TcogResponse>?) {
                if (!isAdded) {
                    return
                }
                // A response without a body counts as a failure, just like onFailure.
                if (response?.body() == null) return pollAfterFailure()

                pendingRequests -= 1
                // Only the first result is used. With empty results, newsStory is unchanged.
                response?.body()?.results?.run {
                    if (isNotEmpty()) {
                        newsStory = get(0) as NewsStory
                    }
                }

                if (pendingRequests == 0) {
                    updateViews()
                }
            }
        }

        TcogService.loadRoute(context, routePath, !isAllowed, true, callback)
    }

    /**
     * Loads the current-season statistics from this class's BASE_URL into mMatch.
     */
    private fun loadMatchDetails() {
        pendingRequests++

        val api = SportsApi.Holder.getInstance()

        api.loadStatistics(
            SportsRequest().apply {
                setBaseUrl(BASE_URL)
                setMatchId(mFixture.matchId)
                setApiKey(getString(R.string.scores_apikey))
                setSport(mFixture.sport)
            },
            object : MatchCallback {
                override fun onError(error: SportsError?, message: String?) {
                    if (isAdded) {
                        Toast.makeText(
                            activity,
                            getString(
                                R.string.match_center_loading_error,
                                getString(R.string.team_stats)
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                        pollAfterFailure()
                    }
                }

                override fun onSuccess(match: Match?, response: Response<*>?) {
                    if (!isAdded) {
                        return
                    }
                    // A null match counts as a failure and leaves mMatch as it was.
                    if (match == null) return pollAfterFailure()

                    pendingRequests -= 1
                    match?.run {
                        mMatch = this

                        if (pendingRequests == 0) {
                            updateViews()
                        }
                    }
                }
            })
    }

    /**
     * Runs only when a batch finishes with pendingRequests at 0, after every request in it has
     * succeeded.
     */
    private fun updateViews() {
        if (!isAdded) {
            return
        }

        if (mFixture.isLiveMatch || mFixture.isPreMatch) {
            // Clears everything pending on mHandler, including a refresh queued earlier by
            // pollAfterFailure, so only the post at the end stays queued.
            mHandler.removeCallbacksAndMessages(null)
        }

        // Lists are built only for matches in progress or finished. In other states the progress
        // bar stays, although the poll below still runs.
        if (isInProgress(mFixture) || mFixture.isPostMatch) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

            // For "afl", fromFragment selects PeltaVioAdapter2 and otherwise TeamStatsAdapter. For
            // other sports it selects PlayerStatsAdapter and otherwise PeltaVioAdapter, and soo
            // adds the soo flag and newsStory. For example, "rugby" with fromFragment false and
            // soo true gives PeltaVioAdapter with newsStory.
            val mAdapter: RecyclerView.Adapter<*> = when {
                mFixture.sport.equals("afl") -> if (fromFragment) {
                    PeltaVioAdapter2(mFixture, mMatch, BaseApplication.isTablet(), pSMatch)
                } else {
                    TeamStatsAdapter(mFixture, mMatch, BaseApplication.isTablet())
                }
                else -> {
                    if (fromFragment) {
                        if (context != null && soo) {
                            PlayerStatsAdapter(
                                context!!,
                                mFixture,
                                kicksByTeam,
                                triesByTeam,
                                mMatch,
                                pSMatch,
                                BaseApplication.isTablet(),
                                soo,
                                newsStory
                            )
                        } else {
                            PlayerStatsAdapter(
                                context!!,
                                mFixture,
                                kicksByTeam,
                                triesByTeam,
                                mMatch,
                                pSMatch,
                                BaseApplication.isTablet()
                            )
                        }
                    } else if (context != null && soo) {
                        PeltaVioAdapter(
                            context!!,
                            mFixture,
                            kicksByTeam,
                            triesByTeam,
                            mMatch,
                            BaseApplication.isTablet(),
                            soo,
                            newsStory
                        )
                    } else {
                        PeltaVioAdapter(
                            context!!,
                            mFixture,
                            kicksByTeam,
                            triesByTeam,
                            mMatch,
                            BaseApplication.isTablet()
                        )
                    }
                }
            }
            // Each completed batch gets a new adapter and a new LinearLayoutManager, replacing the
            // previous ones on the same list.
            requireView().findViewById<RecyclerView>(R.id.teamStatsRecyclerView).apply {
                adapter = mAdapter
            }

            requireView().findViewById<RecyclerView>(R.id.teamStatsRecyclerView).apply {
                layoutManager = LinearLayoutManager(context)
            }
        }

        // keep polling every 30 seconds while the match is live or about to start
        if (mFixture.isLiveMatch || mFixture.isPreMatch) {
            // Re-queues the whole refresh in 30000 ms. Views are built only after a batch has fully
            // succeeded; after a failed request pollAfterFailure queues the refresh instead.
            mHandler.postDelayed(refreshRunnable, 30000L)
        }
    }

    /**
     * A failed request keeps its batch from reaching updateViews, so the next poll is queued here;
     * removing first keeps one pending when several requests of a batch fail.
     */
    private fun pollAfterFailure() {
        // Only live or pre-match fixtures are polled again after a failure; for others the toast
        // is the last step.
        if (mFixture.isLiveMatch || mFixture.isPreMatch) {
            mHandler.removeCallbacks(refreshRunnable)
            mHandler.postDelayed(refreshRunnable, 30000L)
        }
    }

    /**
     * Sorts the list in place in ascending order using the compareTo of Event.time.
     */
    private fun sortByTime(list: ArrayList<Event>) {
        Collections.sort(list) { event, event1 ->
            event.time.compareTo(event1.time)
        }
    }

    /**
     * Splits the play-by-play events into scoring kicks and tries per team for the non-afl
     * adapters.
     */
    fun loadBreakdown() {
        pendingRequests++

        val api = SportsApi.Holder.getInstance()

        api.loadPlayByPlayBreakdown(
            SportsRequest().apply {
                setBaseUrl(BASE_URL)
                setMatchId(mFixture.matchId)
                setApiKey(getString(R.string.scores_apikey))
                setSport(mFixture.sport)
            },
            object : BreakdownCallback {
                override fun onError(error: SportsError?, message: String?) {
                    if (isAdded) {
                        Toast.makeText(
                            activity,
                            getString(
                                R.string.match_center_loading_error,
                                getString(R.string.team_stats)
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                        pollAfterFailure()
                    }
                }

                override fun onSuccess(breakdown: Breakdown?, response: Response<*>?) {
                    if (!isAdded) {
                        return
                    }
                    if (breakdown == null) return pollAfterFailure()

                    pendingRequests -= 1

                    val scoringKicksA = ArrayList<Event>()
                    val scoringKicksB = ArrayList<Event>()
                    val triesA = ArrayList<Event>()
                    val triesB = ArrayList<Event>()

                    val events = breakdown.events

                    events.forEach { event ->
                        when {
                            // Conversions, penalty goals and the third kick code count as scoring
                            // kicks, TRY counts as a try, and every other event code is ignored.
                            event.code == "CONOK" || event.code == "PGOK" ||
                                event.code == "DGLOK" -> {
                                // Any team code other than the breakdown's team A, including an
                                // unexpected one, goes to the team B list.
                                if (event.team.code == breakdown.scoringSummary.teamA.code) {
                                    scoringKicksA.add(event)
                                } else {
                                    scoringKicksB.add(event)
                                }
                            }
                            event.code == "TRY" -> {
                                if (event.team.code == breakdown.scoringSummary.teamA.code) {

                                    triesA.add(event)
                                } else {
                                    triesB.add(event)
                                }
                            }
                        }
                    }

                    sortByTime(scoringKicksA)
                    sortByTime(scoringKicksB)
                    sortByTime(triesA)
                    sortByTime(triesB)

                    // The lists are filed under the fixture's team codes rather than the
                    // breakdown's, and each refresh replaces them.
                    kicksByTeam[mFixture.teamA.code] = scoringKicksA
                    kicksByTeam[mFixture.teamB.code] = scoringKicksB
                    triesByTeam[mFixture.teamA.code] = triesA
                    triesByTeam[mFixture.teamB.code] = triesB

                    if (pendingRequests == 0) {
                        updateViews()
                    }
                }
            })
    }

    companion object {
        private const val EXTRA_FIXTURE = "extra_fixture"
        private const val EXTRA_NEWS = "extra_news"
        private const val EXTRA_IS_SOO = "is_soo"
        private const val EXTRA_IS_FROM_FRAGMENT = "is_from_fragment"

        /**
         * Built once from ServerHost and shared by loadMatchDetails and loadBreakdown.
         */
        private val BASE_URL = ServerHost.url("sports/stats/3.0/api/")

        /**
         * Sets the fields directly instead of using an arguments bundle; after recreation the
         * values come from onSaveInstanceState, and soo stays false.
         */
        fun newInstance(fixture: Fixture, fromFragment: Boolean): TeamStatsFragment {
            val fragment = TeamStatsFragment()
            fragment.mFixture = fixture
            fragment.fromFragment = fromFragment

            return fragment
        }

        /**
         * Like newInstance, but also sets soo, which adds the news request and the soo adapter
         * arguments.
         */
        fun newInstanceWithSoo(
            fixture: Fixture,
            isSoo: Boolean,
            fromFragment: Boolean
        ): TeamStatsFragment {
            val fragment = TeamStatsFragment()
            fragment.mFixture = fixture
            fragment.soo = isSoo
            fragment.fromFragment = fromFragment

            return fragment
        }
    }
}
