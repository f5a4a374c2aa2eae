/*
 * Shows a match's ball-by-ball events in an expandable list, with one spinner choosing the innings
 * and another choosing a kind of ball. A Handler loop repeatedly fetches the match's ball stats
 * through SportsApi, using a shorter interval while the match is live. New data is drawn only when
 * the list is near its top, and a scroll listener draws held-back data once the user scrolls back
 * up. The first non-empty result builds the adapter and spinners, and later results refresh the
 * adapter's map in place. The live and post-match flags come from the activity's
 * FixtureByIdViewModel and decide both the interval and whether reloading continues.
 */
package com.sylavel.handset.fragment

import android.content.Context
import com.sylavel.api.config.ServerHost
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ExpandableListView
import android.widget.Spinner
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import sports.api.SportsApi
import flags.FlagResolver
import app.peltavio.BallStatsAdapter
import com.sylavel.api.sports.model.BallStats
import com.sylavel.api.sports.model.Team
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.setVisible
import com.smedia.newspaper.ncntnews.R
import retrofit2.Response
import app.sports.viewmodel.FixtureByIdViewModel
import sportsclient.ApiCallback
import sportsclient.SportsRequest

class PlayByPlayFragment : Fragment() {

    /**
     * Read from the "match_id" argument in onCreate; newInstance is what supplies it.
     */
    private lateinit var mMatchId: String
    /**
     * Created in onViewCreated, so onStart, onStop and loadBallStats depend on a view having been
     * created first.
     */
    private lateinit var mHandler: Handler
    lateinit var mPlayByPlayAdapter: BallStatsAdapter
    /**
     * Latest successful response, kept even while it is not drawn; with retainInstance it also
     * survives view recreation.
     */
    private var ballStats: List<BallStats> = emptyList()
    private var isLiveMatch: Boolean = false
    private var isPostMatch: Boolean = false
    /**
     * Size of ballStats when it was last drawn; shouldLoadMore compares it with the current size
     * to detect undrawn entries.
     */
    private var lastListedCount = 0
    /**
     * Each fragment has its own request, so its sport and match id belong to this instance.
     * onCreate sets them.
     */
    private val sportsRequest = SportsRequest()
    private var scrollObserver: ViewTreeObserver? = null
    /**
     * Draws data that arrived while the user was scrolled away from the top, once shouldLoadMore
     * allows it.
     */
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        if (shouldLoadMore()) {
            showBallStats(ballStats)
        }
    }

    // the layout's views, looked up by id
    private val no_pbp_msg: View get() = requireView().findViewById(R.id.no_pbp_msg)
    /**
     * Each access calls requireView() and findViewById again, so these getters throw when there is
     * no view; the API callbacks check view before touching progressBar.
     */
    private val rowHeader: View get() = requireView().findViewById(R.id.rowHeader)
    private val expandableListView: ExpandableListView get() = requireView().findViewById(R.id.expandableListView)
    private val spinner_inning: Spinner get() = requireView().findViewById(R.id.spinner_inning)
    private val spinner_moment: Spinner get() = requireView().findViewById(R.id.spinner_moment)
    private val progressBar: View get() = requireView().findViewById(R.id.progressBar)


    companion object {
        // Lives in the companion, so every instance and InningsAdapter share it, and it holds the
        // sport from the most recent onCreate.
        var sport: String? = null
            private set
        fun newInstance(sport: String, matchId: String): PlayByPlayFragment {
            val playByPlayFragment = PlayByPlayFragment()
            val args = Bundle()
            args.putString("match_id", matchId)
            args.putString("mSport",sport)
            playByPlayFragment.arguments = args
            return playByPlayFragment
        }
    }

    // Message 1 reloads the ball stats, message 2 only reschedules itself.
    private val messageCallback = { message: Message? ->
        when (message?.what) {
            1 -> {
                // After the match ends, reloading stops once some data is held, but the timer
                // keeps rescheduling; for example a post-match fixture with 120 stored balls skips
                // the load.
                if (!isPostMatch || ballStats.isEmpty()) {
                    loadBallStats()
                }
                // Next run comes after 60000 ms while live, otherwise after 300000 ms.
                mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(1),
                    if (!isLiveMatch) 300000L else 60000L
                )
                true
            }
            2 -> {
                mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(2),
                    if (!isLiveMatch) 300000L else 60000L
                )
                true
            }
            else -> {
                false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment was created without the "match_id" or "mSport" arguments.
        mMatchId = arguments?.getString("match_id")!!

        sport = arguments?.getString("mSport")!!

        // The request is filled in before any message can call loadBallStats.
        sportsRequest.apiKey = getString(R.string.scores_apikey)
        sportsRequest.baseUrl = ServerHost.url("sports/stats/3.0/api/")
        sportsRequest.sport = sport
        sportsRequest.matchId = mMatchId
        // Until a non-null fixture arrives, both flags stay false, so polling uses the 300000 ms
        // interval and reloading continues.
        ViewModelProviders.of(activity!!)[FixtureByIdViewModel::class.java].result.observe(this,
            { result ->
                val fixture = result?.first
                if (fixture != null) {
                    isLiveMatch = fixture.isLiveMatch
                    isPostMatch = fixture.isPostMatch
                }
            })

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The instance survives configuration changes, which keeps ballStats for onViewCreated to
        // redraw at once.
        retainInstance = true
        return inflater?.inflate(R.layout.fragment_play_by_play, null, false)
    }

    override fun onStart() {
        super.onStart()
        when {
            // Only schedules when none is pending, so the immediate messages sent from
            // onViewCreated are not duplicated; after a stop, polling resumes only after a full
            // interval.
            !mHandler.hasMessages(1) -> mHandler.sendMessageDelayed(
                mHandler.obtainMessage(1),
                if (isLiveMatch) 60000L else 300000L
            )
        }
        when {
            !mHandler.hasMessages(2) -> mHandler.sendMessageDelayed(
                mHandler.obtainMessage(2),
                if (!isLiveMatch) 300000L else 60000L
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // Removes both loops so nothing polls while the fragment is stopped.
        mHandler.removeMessages(1)
        mHandler.removeMessages(2)
    }

    override fun onDestroyView() {
        // Calls on a ViewTreeObserver that is no longer alive throw, hence the isAlive check
        // before removing the listener.
        scrollObserver?.takeIf { it.isAlive }?.removeOnScrollChangedListener(scrollChangedListener)
        scrollObserver = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows retained data straight away instead of waiting for the fetch started below.
        if (ballStats.isNotEmpty() && isAdded) {
            showBallStats(ballStats)
        }
        // The Handler is built on the main thread here, so everything posted to it later runs on
        // that thread.
        mHandler = Handler(messageCallback)
        mHandler.sendMessage(mHandler.obtainMessage(1))
        mHandler.sendMessage(mHandler.obtainMessage(2))
    }

    private fun loadBallStats() {
        mHandler.post {
            // The progress bar replaces the list only when there is nothing to show yet.
            showProgress(ballStats.isEmpty())
        }

        SportsApi.Holder.getInstance().loadPlayByPlay(
            sportsRequest,
            object : ApiCallback<List<BallStats>> {
                override fun onFailure(errorCode: SportsError?, message: String?) {
                    mHandler.post {
                        if (view != null) progressBar.visibility = View.GONE
                    }
                }

                override fun onResponse(response: Response<List<BallStats>>?) {
                    if (response?.isSuccessful == true && response.body() != null) {
                        ballStats = response.body()!!
                        // For example, with 40 balls drawn and 42 received, the list is redrawn
                        // only if its first visible position is below 3; otherwise the scroll
                        // listener redraws later.
                        if (isAdded && shouldLoadMore()) {

                            mHandler.post {
                                showBallStats(ballStats)
                            }
                        }
                    } else {
                        mHandler.post {
                            if (view != null) progressBar.visibility = View.GONE
                        }
                    }
                }
            })
    }

    private fun initBallStatsList(list: List<BallStats>) {

        // No adapter is set on this path, so the next non-empty list again goes through this
        // method.
        if(list.isEmpty()) {
            (no_pbp_msg).setVisible(true)
            showProgress(false)
            rowHeader.setVisible(false)
            return
        }
        (no_pbp_msg).setVisible(false)
        rowHeader.setVisible(true)
        ResourcesCompat.getDrawable(resources, android.R.color.black, null).also {
            expandableListView.setChildDivider(it)
        }
        spinner_inning.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectInning(position)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }
        // The order of this string array must match the positions handled in selectMoment.
        spinner_moment.adapter = context?.let { it ->
            ArrayAdapter(it, R.layout.dropdown_menu_play_by_play, resources.getStringArray(R.array.cricket_play_by_play_moments))
                .also {
                    it.setDropDownViewResource(R.layout.dropdown_item_play_by_play)
                }
        }
        spinner_moment.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectMoment(position)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

        populateAdapter(list, false)

    }

    private fun shouldLoadMore(): Boolean {
        // && binds tighter than ||, so an empty list always returns true without reading the list
        // view.
        return ballStats.isEmpty() || expandableListView.firstVisiblePosition < 3 && lastListedCount < ballStats.size
    }

    private fun showProgress(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
        expandableListView.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun populateAdapter(list: List<BallStats>, refresh: Boolean) {
        // Balls are keyed by over number only, in first-seen order as groupBy keeps it; the
        // innings filter set in selectInning is what separates innings.
        val groupedOversByInning = list.groupBy { it.over } as MutableMap<Int, List<BallStats>>
        val groupedInnings = list.groupBy { it.innings }
        // One Team per innings: the team of the first ball seen in that innings, in first-seen
        // order.
        val overs = ArrayList<Team>(groupedInnings.size)
        groupedInnings.forEach {
            overs.add(it.value[0].team)
        }
        // With no selection yet (-1) the last innings is chosen, e.g. index 1 when two innings are
        // present.
        val selectedInning = when (spinner_inning.selectedItemPosition) {
            -1 -> overs.size - 1
            else -> spinner_inning.selectedItemPosition
        }
        val selectedMoment = spinner_moment.selectedItemPosition
        // A refresh replaces the existing adapter's map contents; the first build creates the
        // adapter and attaches the scroll listener.
        if (refresh) {
            mPlayByPlayAdapter.playByPlayData.clear()
            mPlayByPlayAdapter.playByPlayData.putAll(groupedOversByInning)
            mPlayByPlayAdapter.notifyDataSetChanged()
        } else {
            context!!.let {
                mPlayByPlayAdapter = BallStatsAdapter(it, groupedOversByInning)
            }

            expandableListView.setAdapter(mPlayByPlayAdapter)
            scrollObserver = expandableListView.viewTreeObserver
            scrollObserver?.addOnScrollChangedListener(scrollChangedListener)
        }
        showProgress(false)
        // The previous selections are re-applied in posted tasks after the innings adapter is
        // replaced below, since replacing an adapter resets the spinner's selection.
        spinner_moment.post {
            if (selectedMoment < spinner_inning.adapter.count) {
                spinner_moment.setSelection(selectedMoment)
            }
        }
        spinner_inning.adapter = InningsAdapter(activity, overs)
        spinner_inning.post {
            if (selectedInning < spinner_inning.adapter.count) {
                spinner_inning.setSelection(selectedInning)
            }
        }
    }

    private fun selectInning(position: Int) {
        // Spinner position 0 maps to innings 1, so this relies on the spinner listing innings in
        // order.
        mPlayByPlayAdapter.inningsFilter = {
            it.innings == position + 1
        }
    }

    private fun selectMoment(position: Int) {
        // Positions outside 0 to 3 leave the current ball filter unchanged.
        when (position) {
            0 -> mPlayByPlayAdapter.ballFilter = { true }
            1 -> mPlayByPlayAdapter.ballFilter = { it.total_runs == 4 }
            2 -> mPlayByPlayAdapter.ballFilter = { it.total_runs == 6 }
            3 -> mPlayByPlayAdapter.ballFilter = { it.is_wicket }
        }
    }

    private fun showBallStats(list: List<BallStats>) {
        // An adapter exists only after a non-empty list has gone through initBallStatsList.
        if (expandableListView.expandableListAdapter == null) {
            initBallStatsList(list)
        } else {
            populateAdapter(list, true)
        }
        // Records the size of the field rather than of the argument; both callers pass ballStats.
        lastListedCount = ballStats.size
    }

    /**
     * Labels each innings with the batting team's code and, when there are more than two entries,
     * the innings ordinal.
     */
    class InningsAdapter(context: Context?, list: List<Team>) :
        ArrayAdapter<Team>(
            context!!,
            R.layout.dropdown_item_play_by_play,
            list
        ) {

        private val showInningsOrdinal: Boolean

        init {
            // With four innings entries, labels read like a code followed by "3RD".
            showInningsOrdinal = list.size > 2
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return bindView(position, convertView, parent, R.layout.dropdown_item_play_by_play_flag)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return bindView(position, convertView, parent, R.layout.dropdown_menu_play_by_play_flag)
        }

        private fun bindView(
            position: Int,
            convertView: View?,
            parent: ViewGroup?,
            layoutId: Int
        ): View {
            var view = convertView
            // Reuses the recycled row when given one, otherwise inflates the layout passed for
            // dropdown or selected view.
            if (view == null) {
                view = View.inflate(context, layoutId, null)
            }
            view?.findViewById<TextView>(R.id.item_dropdown)?.text =
                "${getItem(position)!!.code} ${if (showInningsOrdinal) ordinalSuffix(getItem(position)!!.innings) else ""}"
            // The flag is looked up from the companion's sport and the team code, so sport must
            // have been set by onCreate.
            view?.findViewById<ImageView>(R.id.flag)?.setImageResource(
                FlagResolver.flagResourceFor(
                    sport!!,
                    getItem(position)!!.code
                )
            )
            return view!!
        }

        /**
         * The suffix depends only on num % 10, so 1 gives "1ST", 2 gives "2ND" and 4 gives "4TH".
         */
        private fun ordinalSuffix(num: Int): String {
            when (num % 10) {
                1 -> {
                    return "${num}ST"
                }
                2 -> {
                    return "${num}ND"
                }
                3 -> {
                    return "${num}RD"
                }
                else -> {
                    return "${num}TH"
                }
            }
        }
    }
}
