/*
 * Shows per-player statistics for one fixture and refetches them every 30 seconds while the match
 * is live or yet to start. The fixture is put straight into mFixture and carried across recreation
 * through the saved-state bundle. onViewCreated either shows a pre-match message or starts the
 * first load, and it relabels the stat column headers for AFL or rugby. Each successful load
 * merges both teams' players into one sorted list and installs a fresh adapter. It then
 * reschedules itself on mHandler through refreshRunnable. Horizontal scrolls in the rows and in
 * the sticky header are sent as ScrollPosition events on the default EventBus.
 */
package com.sylavel.handset.fragment

import com.sylavel.api.config.ServerHost
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.peltavio.FixtureStatsAdapter
import app.saved.SportsFixtureCache
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.model.Player
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.PeltaVioActivity
import com.sylavel.handset.R
import com.sylavel.handset.view.StickyHeaderHorizontalScrollView
import com.smedia.newspaper.ncntnews.R as AppR
import models.ScrollPosition
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import sports.api.SportsApi
import sportsclient.MatchCallback
import sportsclient.SportsRequest

class PlayerStatsFragment : Fragment() {
    /**
     * Set by newInstance or restored in onCreateView; because it is lateinit, reading it before
     * either throws.
     */
    lateinit var mFixture: Fixture
    /**
     * Created in onViewCreated on the main thread, so posted refreshes run on the main looper.
     */
    lateinit var mHandler: Handler
    /**
     * Posted with a 30-second delay by the success callback, and run directly by onViewCreated.
     * The isAdded check stops a delayed run from loading once the fragment is detached.
     */
    private val refreshRunnable = Runnable {
        if (isAdded) {
            loadPlayerStats()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When state was saved, the saved copy replaces the field, so a recreated fragment that
        // newInstance never touched still has its fixture.
        if (savedInstanceState != null) {
            mFixture = savedInstanceState.getSerializable("extra_fixture") as Fixture
        }
        return inflater.inflate(AppR.layout.fragment_player_stats, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("extra_fixture", mFixture)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mHandler = Handler()
        // A pre-match fixture makes no request from here, so polling never starts on this path;
        // the fragment only shows the message and hides the header.
        if (mFixture.isPreMatch()) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            requireView().findViewById<CustomFontTextView>(R.id.prematchMsg).visibility = View.VISIBLE
            // Assumes the host is a PeltaVioActivity; any other host makes this cast throw.
            if ((activity as PeltaVioActivity).isSoo()) {
                requireView().findViewById<CustomFontTextView>(R.id.prematchMsg).text = getString(AppR.string.prematch_message_soo)
            }
            requireView().findViewById<View>(R.id.playerstatsHeader).visibility = View.GONE
        } else {
            // Runs the load synchronously rather than posting it, so the first request goes out at
            // once.
            refreshRunnable.run()
        }

        // Headers 1 to 7 are relabelled for both AFL and rugby; AFL also labels and shows 8 to 15,
        // and rugby shows 8 to 11. Any other sport keeps the layout's own labels and visibility.
        if (mFixture.getSport().equals("afl")) {
            requireView().findViewById<CustomFontTextView>(R.id.statHeader1).text = getString(AppR.string.afl_playerstats_header1)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader2).text = getString(AppR.string.afl_playerstats_header2)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader3).text = getString(AppR.string.afl_playerstats_header3)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader4).text = getString(AppR.string.afl_playerstats_header4)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader5).text = getString(AppR.string.afl_playerstats_header5)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader6).text = getString(AppR.string.afl_playerstats_header6)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader7).text = getString(AppR.string.afl_playerstats_header7)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader8).text = getString(AppR.string.afl_playerstats_header8)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader9).text = getString(AppR.string.afl_playerstats_header9)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader10).text = getString(AppR.string.afl_playerstats_header10)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader11).text = getString(AppR.string.afl_playerstats_header11)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader12).text = getString(AppR.string.afl_playerstats_header12)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader13).text = getString(AppR.string.afl_playerstats_header13)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader14).text = getString(AppR.string.afl_playerstats_header14)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader15).text = getString(AppR.string.afl_playerstats_header15)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader8).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader9).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader10).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader11).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader12).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader13).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader14).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader15).visibility = View.VISIBLE
        } else if (mFixture.getSport().equals("rugby")) {
            requireView().findViewById<CustomFontTextView>(R.id.statHeader1).text = getString(AppR.string.rugby_playerstats_header1)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader2).text = getString(AppR.string.rugby_playerstats_header2)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader3).text = getString(AppR.string.rugby_playerstats_header3)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader4).text = getString(AppR.string.rugby_playerstats_header4)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader5).text = getString(AppR.string.rugby_playerstats_header5)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader6).text = getString(AppR.string.rugby_playerstats_header6)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader7).text = getString(AppR.string.rugby_playerstats_header7)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader8).text = getString(AppR.string.rugby_playerstats_header8)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader9).text = getString(AppR.string.rugby_playerstats_header9)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader10).text = getString(AppR.string.rugby_playerstats_header10)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader11).text = getString(AppR.string.rugby_playerstats_header11)
            requireView().findViewById<CustomFontTextView>(R.id.statHeader8).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader9).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader10).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(R.id.statHeader11).visibility = View.VISIBLE
        }
    }

    private fun loadPlayerStats() {
        // Clears every pending callback and message on mHandler, so an earlier delayed refresh is
        // not left queued beside the one the callback will post.
        if (mFixture.isLiveMatch() || mFixture.isPreMatch()) {
            mHandler.removeCallbacksAndMessages(null)
        }

        // The request combines the shared BASE_URL, the fixture's match id and sport, and the API
        // key from string resources.
        val sportsApi = SportsApi.Holder.getInstance()
        val request = SportsRequest()
        request.setBaseUrl(BASE_URL)
        request.setMatchId(mFixture.matchId)
        request.setApiKey(getString(AppR.string.scores_apikey))
        request.setSport(mFixture.sport)

        sportsApi.loadPlayerStatistics(request, object : MatchCallback {
            override fun onSuccess(match: Match?, response: Response<*>?) {
                // The response can arrive after the fragment is detached or its view destroyed;
                // requireView and getString would then throw.
                if (!isAdded || view == null) {
                    return
                }

                // The list is rebuilt only when the cache reports the fixture in progress or the
                // fixture is post-match. Otherwise the progress bar stays and any earlier adapter
                // is kept.
                if (SportsFixtureCache.isInProgress(mFixture) || mFixture.isPostMatch()) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    // A null result, from a null match or an unhandled sport, is handed to the
                    // adapter unchanged.
                    val playerList = buildPlayerList(match)
                    // One listener serves both the rows and the sticky header, so a horizontal
                    // scroll in either posts a ScrollPosition event.
                    val scrollListener: StickyHeaderHorizontalScrollView.OnScrollListener = StickyHeaderHorizontalScrollView.OnScrollListener { view, l, t -> postScrollPosition(view, l, t) }
                    // Each refresh installs a new adapter and layout manager instead of updating
                    // the existing ones.
                    requireView().findViewById<RecyclerView>(R.id.playerStatsRecyclerview).adapter = FixtureStatsAdapter(
                            mFixture, playerList,
                            scrollListener
                    )
                    requireView().findViewById<StickyHeaderHorizontalScrollView>(R.id.sticky_scroll_view_header).setOnScrollListener(scrollListener)
                    requireView().findViewById<RecyclerView>(R.id.playerStatsRecyclerview).layoutManager = LinearLayoutManager(context)
                }

                // Keep polling every 30 seconds while the match is live or yet to start
                if (mFixture.isLiveMatch() || mFixture.isPreMatch()) {
                    mHandler.postDelayed(refreshRunnable, 30000L)
                }
            }

            // No refresh is scheduled here, so a single failed request ends the polling.
            override fun onError(error: SportsError?, message: String?) {
                if (isAdded) {
                    Toast.makeText(activity, getString(AppR.string.match_center_loading_error, getString(AppR.string.player_stats)), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Stamps each player with its team's code and id, which changes the Player objects inside the
     * Match, then joins team A and team B. League and rugby sort by runMetres converted with
     * toInt, highest first. AFL sorts by disposals, highest first. Any other sport returns null.
     * sortedWith is stable, so ties keep their joined order. For example, A1 95, A2 120 and B1 120
     * sort to A2, B1, A1.
     */
    private fun buildPlayerList(result: Match?): List<Player>? {
        if (result == null) {
            return null
        }

        for (player in result.teamA.players) {
            player.teamCode = result.teamA.code
            player.teamId = result.teamA.id
        }

        for (player in result.teamB.players) {
            player.teamCode = result.teamB.code
            player.teamId = result.teamB.id
        }

        val playerList = ArrayList<Player>(result.teamA.players.size + result.teamB.players.size)
        playerList.addAll(result.teamA.players)
        playerList.addAll(result.teamB.players)

        if (mFixture.sport.equals("league") || mFixture.sport.equals("rugby")) {
            // Comparing o2 against o1 reverses natural order, which gives a descending sort.
            return playerList.sortedWith(Comparator { o1, o2 ->
                (o2.stats.runMetres.toInt()).compareTo(o1.stats.runMetres.toInt())
            })
        } else if (mFixture.sport.equals("afl")) {
            return playerList.sortedWith(Comparator { o1, o2 ->
                (o2.stats.disposals).compareTo(o1.stats.disposals)
            })
        }
        return null
    }

    /**
     * Wraps the scrolled view and its offsets in a ScrollPosition and posts it on the default
     * EventBus.
     */
    private fun postScrollPosition(view: HorizontalScrollView, scrollX: Int, scrollY: Int) {
        val player = ScrollPosition(view, scrollX, scrollY)
        EventBus.getDefault().post(player)
    }

    companion object {
        /**
         * Resolved once, when the companion is initialised, from ServerHost.url and the stats API
         * path.
         */
        val BASE_URL = ServerHost.url("sports/stats/3.0/api/")

        /**
         * The fixture goes onto the field rather than into arguments, so after recreation only the
         * saved-state copy restored in onCreateView supplies it.
         */
        fun newInstance(fixture: Fixture): PlayerStatsFragment {
            val fragment = PlayerStatsFragment()
            fragment.mFixture = fixture
            return fragment
        }
    }
}
