/*
 * Shows a match centre for one fixture. onCreate reads the fixture id, the sport and the isSoo
 * flag from the intent, builds a FixtureByIdViewModel and observes its result. Each result
 * replaces the fixture field. Depending on sport and match state, the observer then builds the
 * cricket content, rebinds only the live scoreboard, or inflates the scorecard layout and rebuilds
 * the tabbed pager. A Handler re-runs model.loadFixture through refreshRunnable, and each result
 * decides whether to post the next run. Tab changes are reported to analytics, and the pager
 * adapter picks pages and titles from its own fixture and from the activity's current fixture.
 */
package com.sylavel.handset

import tl.AnalyticsTracker
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.android_analytics.AdobeAnalyticsReporter
import com.sylavel.android_analytics.model.AnalyticsSection
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Team
import com.sylavel.handset.fragment.CricketPrematchFragment
import com.sylavel.handset.fragment.CricketScorecardFragment2
import com.sylavel.handset.fragment.HeadToHeadFragment
import com.sylavel.handset.fragment.PlayByPlayFragment
import com.sylavel.handset.fragment.PlayerStatsFragment
import com.sylavel.handset.fragment.RoadblockFragment
import com.sylavel.handset.fragment.ScorecardFragment
import com.sylavel.handset.fragment.SuperCoachFragment
import com.sylavel.handset.fragment.SuperCoachFragment2
import com.sylavel.handset.fragment.TeamLineupsFragment
import com.sylavel.handset.fragment.TeamStatsFragment
import com.sylavel.handset.view.PagerSlidingTabStrip
import com.sylavel.handset.view.StickyHeaderHorizontalScrollView
import com.smedia.newspaper.ncntnews.R
import flags.FlagResolver
import com.annimon.stream.function.BiFunction
import app.article.render.FontLoader
import app.saved.SubscriptionChecks
import app.sports.viewmodel.FixtureByIdViewModel
import app.sports.viewmodel.FixtureViewModelFactory
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The fixture field stays null until the first successful result, and many members below
 * dereference it with !!, so they must only run after that result has been handled.
 */
class PeltaVioActivity : BaseActivity2() {

    /**
     * Assigned by setupViewPager. onActivityResult and trackTabAnalytics dereference it, so they
     * rely on the pager having been built.
     */
    private var viewPager: ViewPager? = null
    /**
     * Replaced wholesale by each observed result; the observer keeps the old value only long
     * enough to compare match states.
     */
    private var fixture: Fixture? = null
    private var contentLayout: View? = null
    private var fixtureId: String? = null
    private var sport: String? = null
    private lateinit var model: FixtureByIdViewModel
    private var progressBar: ProgressBar? = null
    /**
     * Stays null until showScorecardLayout assigns it. While it is null, bindTeamRow leaves the
     * flag images untouched.
     */
    private var flagResolver: BiFunction<String, String, Int>? = null
    /**
     * Starts as the view with id scorecard. The first call to showScorecardLayout replaces it with
     * the root of the inflated stub.
     */
    private var scorecardView: View? = null
    /**
     * Read from the intent in onCreate. It selects the layout, the page count, the tab titles, the
     * analytics state string and the team theme.
     */
    private var isSoo = false
    fun isSoo(): Boolean {
        return isSoo
    }

    /**
     * Both flag getters require a loaded fixture; the !! throws before any result has arrived.
     */
    val flagResourceA: Int
        get() = FlagResolver.getFlag(fixture!!.sport, fixture!!.teamA.code)

    val flagResourceB: Int
        get() = FlagResolver.getFlag(fixture!!.sport, fixture!!.teamB.code)

    /**
     * Cricket goes to its own tracker. Other sports send a page event for tabs 0 to 2, and any
     * other position sends an empty event name. The state event, and the breach event for
     * non-subscribers, are only sent when the fixture has a round.
     */
    private fun trackTabAnalytics(position: Int) {
        if (fixture?.sport == "cricket") {
            trackCricketTabAnalytics(position)
        } else {
            val analyticsEvent = StringBuffer()
            when (position) {
                0 -> analyticsEvent.append(AnalyticsTracker.AnalyticsEvent.MATCH_CENTER_TEAMSTATS_VIEWED.value)
                1 -> analyticsEvent.append(AnalyticsTracker.AnalyticsEvent.MATCH_CENTER_PLAYERSTATS_VIEWED.value)
                2 -> analyticsEvent.append(AnalyticsTracker.AnalyticsEvent.MATCH_CENTER_SUPERCOACH_VIEWED.value)
            }
            AdobeAnalyticsReporter.getInstance().trackPage(this,
                getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name), analyticsEvent.toString(), null, null, null)

            // live match center state, e.g. "scores|live_scores_<sport>_<round>|<tab title>"
            val analyticsState = StringBuffer()
            fixture?.round?.apply {
                analyticsState.append("scores|")
                analyticsState.append("live_scores_")
                // In the SOO case no "|" follows, so the page title comes right after "SOO_". A
                // title of "Team Stats" gives "scores|live_scores_SOO_team_stats".
                if (isSoo) {
                    analyticsState.append("SOO_")
                } else {
                    // Example: sport "afl", round "Round 5" and title "Player Stats" give
                    // "scores|live_scores_afl_round_5|player_stats". Spaces become underscores and
                    // the text is lowercased.
                    analyticsState.append(fixture!!.sport)
                    analyticsState.append("_")
                    analyticsState.append(fixture!!.round.name.replace(" ".toRegex(),
                        "_").lowercase())
                    analyticsState.append("|")
                }
                // The title must be non-null. getPageTitle only supplies titles for positions 0 to
                // 2 and returns the superclass value for any other position.
                analyticsState.append(viewPager!!.adapter!!.getPageTitle(position)!!
                    .toString().replace(" ".toRegex(), "_").lowercase())

                AdobeAnalyticsReporter.getInstance().trackStateEvent(this@PeltaVioActivity,
                    getString(R.string.analytics_brand_name),
                    getString(R.string.analytics_site_name), analyticsState.toString(), null)

                val app = applicationContext
                // Tab 2 is the page that getItem turns into a RoadblockFragment for unsubscribed
                // users of non-cricket fixtures, so that is the page counted as a breach.
                if (!SubscriptionChecks.isSubscribed(app) && position == 2) {
                    // Splits the state on "|" and uses the first two segments as the section. With
                    // "scores|live_scores_afl_round_5|supercoach", the section is ("scores",
                    // "live_scores_afl_round_5").
                    val analyticsSection = analyticsState.toString().split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    AdobeAnalyticsReporter.getInstance().trackBreachView(app,
                        app.getString(R.string.analytics_brand_name),
                        app.getString(R.string.analytics_site_name),
                        app.getString(R.string.analytics_page_name_prefix),
                        AnalyticsSection(analyticsSection[0], analyticsSection[1]),
                        null,
                        AnalyticsTracker.breachMessage(app),
                        null)
                }
            }
        }
    }

    /**
     * Sends nothing unless both the series code and the round are present. Example: series code
     * "ABC", round number 3 and position 0 give "scores|live_scores_abc_round_3|score_card".
     */
    private fun trackCricketTabAnalytics(position: Int) {
        if (fixture?.series?.code == null || fixture?.round == null) {
            return
        }
        // The position indexes this array directly, so it must be 0, 1 or 2. Any larger position
        // throws.
        val cricketEvents = arrayOf("score_card","play_by_play", "supercoach")
        val pageName = StringBuilder()
        pageName.append("scores|live_scores_")
        pageName.append(fixture?.series?.code?.lowercase())
        pageName.append("_round_")
        pageName.append(fixture?.round?.number)
        pageName.append('|')
        pageName.append(cricketEvents[position])
        val analyticsReporter: AdobeAnalyticsReporter = AdobeAnalyticsReporter.getInstance()
        analyticsReporter.trackStateEvent(
            applicationContext, getString(R.string.analytics_brand_name),
            getString(R.string.analytics_site_name), pageName.toString(), null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is read before setContentView because it decides which layout gets inflated.
        isSoo = intent.getBooleanExtra(EXTRA_IS_SOO, false)
        val layout = if (isSoo) R.layout.activity_match_center_soo else R.layout.activity_match_center
        setContentView(layout)

        // Both extras are cast to non-null String, so the activity throws at startup if a caller
        // leaves either one out.
        fixtureId = intent.getSerializableExtra(EXTRA_FIXTURE_ID) as String
        sport = intent.getSerializableExtra(EXTRA_SPORT) as String
        // ViewModelProviders hands back the same model across configuration changes. The factory
        // supplies the id, the sport and the API key used for loading.
        model = ViewModelProviders
            .of(this,
                FixtureViewModelFactory(fixtureId!!, sport!!, getString(R.string.scores_apikey)))
            .get(FixtureByIdViewModel::class.java)

        scorecardView = findViewById(R.id.scorecard)
        progressBar = findViewById(com.sollario.readerui.R.id.progressBar)
        contentLayout = findViewById(R.id.contentLayout)

        val toolbar = findViewById<View>(R.id.match_center_toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Every reload started by refreshRunnable comes back through this observer. Here it
        // decides whether the screen is rebuilt and whether another reload is posted.
        model.result.observe(this, Observer { result ->
            if (result?.first != null) {
                // The previous fixture lets the second branch below tell a live-to-live update
                // from the first live result after pre-match.
                val previous = fixture
                fixture = result.first
                // The venue code is derived again on every result from the sport and the venue id.
                fixture!!.venue?.apply {
                    code = FlagResolver.venueCode(fixture!!.sport, id)
                }
                // Copies the timestamp into matchStartDateMillis, which bindMatchStatus prefers
                // over originalMatchStartDate.
                fixture!!.matchStartDateMillis = fixture!!.matchStartTimestamp
                when {
                    // Cricket content is set up on every result, but the next reload is only
                    // posted while the match is live, every 30 seconds.
                    fixture!!.sport == "cricket" -> {
                        setupContentForFixture()
                        // begin live scores if updating
                        if (fixture!!.isLiveMatch) {
                            handler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS.toLong())
                            liveRefreshActive = true
                        }
                    }
                    // This branch needs an earlier result to have started the loop, the new result
                    // to be live, and the previous result to exist and not be pre-match. It then
                    // rebinds the scoreboard text in place and keeps the pager. A switch from
                    // pre-match to live falls through to the else branch, which rebuilds the tabs.
                    liveRefreshActive && fixture?.isLiveMatch == true && previous?.isPreMatch == false -> {
                        updateScoreboardLive()
                        handler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS.toLong())
                    }
                    else -> {
                        showScorecardLayout()
                        if (fixture?.isPostMatch == false){
                            // Before the match ends, the next reload is timed for kick-off. If the
                            // start is 10 minutes away, refreshMillis is 600000 and the reload
                            // runs then. Once the start has passed the value is negative, so the
                            // 30-second interval is used instead.
                            val refreshMillis =
                                (fixture?.matchStartTimestamp ?: 0L) - System.currentTimeMillis()
                            handler.postDelayed(refreshRunnable,
                                if (refreshMillis >= 0) refreshMillis else REFRESH_INTERVAL_MS.toLong())
                            liveRefreshActive = true
                        } else {
                            // A finished match clears the flag and posts nothing, so no further
                            // reloads happen.
                            liveRefreshActive = false
                        }
                    }
                }
            } else {
                Toast.makeText(this@PeltaVioActivity, R.string.error_msg_unexpected,
                    Toast.LENGTH_SHORT).show()
                progressBar!!.visibility = View.GONE
            }
        })
    }

    private fun setupContentForFixture() {
        progressBar!!.visibility = View.GONE
        // Pre-match cricket hides the tabbed content and shows CricketPrematchFragment in the
        // placeholder instead.
        if (fixture!!.isPreMatch) {
            contentLayout!!.setVisible(false)
            findViewById<FrameLayout>(R.id.fragmentPlaceholder)?.setVisible(true)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentPlaceholder, CricketPrematchFragment())
                .commit()
        } else {
            // The observer sets liveRefreshActive only after this method returns. So the first
            // call sees false and builds the pager, and later live calls only replace the
            // scorecard fragment.
            if (liveRefreshActive) {
                showScorecardFragment()
            } else {
                showScorecardFragment()
                setupViewPager()
            }
        }
    }

    private fun showScorecardFragment() {
        // The stub can be found only until it is inflated. After that findViewById returns null,
        // the block is skipped, and the placeholder inflated earlier is reused.
        findViewById<ViewStub>(R.id.scorecardStub)?.apply {
            layoutResource = R.layout.fragment_placeholder
            inflate()
        }
        // A new ScorecardFragment is created on every call and replaces the one already in
        // R.id.scorecard.
        val fragment =
                ScorecardFragment.newInstance(fixture!!, FlagResolver::getFlag, false)
        supportFragmentManager.beginTransaction()
            .replace(R.id.scorecard, fragment)
            .commit()
    }

    private fun showScorecardLayout() {
        findViewById<ViewStub>(R.id.scorecardStub)?.apply {
            layoutResource = R.layout.fragment_scorecard_match_center
            // Only the first call inflates the stub and repoints scorecardView. Later calls keep
            // binding into the view that was inflated then.
            scorecardView = inflate()
        }
        progressBar!!.visibility = View.GONE
        contentLayout!!.visibility = View.VISIBLE
        setupViewPager()
        // Assigned before the bindTeamRow calls below, because bindTeamRow skips the flags
        // entirely while the resolver is null.
        flagResolver = BiFunction { key, value -> FlagResolver.getFlag(key, value) }
        scorecardView!!.bindMatchStatus()
        if (isSoo) {
            applySooTheme(fixture!!)
        }
        // Team A's name is set bold only when its score is strictly higher. With 12 to 10 team A
        // is bold, and on a tie both scores stay regular.
        scorecardView!!.bindTeamRow(R.id.imageview_team_a_flag,
            R.id.layout_team_a, fixture!!.teamA,
            fixture!!.teamA.score > fixture!!.teamB.score)
        scorecardView!!.bindTeamRow(R.id.imageview_team_b_flag,
            R.id.layout_team_b, fixture!!.teamB,
            fixture!!.teamA.score < fixture!!.teamB.score)
    }

    /**
     * Becomes true once a reload has been posted for an unfinished match. It steers both the
     * observer's second branch and setupContentForFixture.
     */
    private var liveRefreshActive = false
    /**
     * Created while the activity is constructed on the main thread, so the posted reloads run on
     * that thread's looper.
     */
    private val handler = Handler()
    /**
     * Each run starts one load. The loop only continues if the observer posts again for the
     * result.
     */
    private val refreshRunnable = Runnable {
        model.loadFixture()
    }

    /**
     * Kept as a single instance so that setupViewPager can remove it before adding it again.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            trackTabAnalytics(position)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * Each call installs a new adapter built from the current fixture, so the tabs match the
     * latest match state.
     */
    private fun setupViewPager() {
        contentLayout!!.setVisible(true)
        findViewById<FrameLayout>(R.id.fragmentPlaceholder)?.setVisible(false)
        val tabs =
                findViewById<PagerSlidingTabStrip>(R.id.match_center_tabs)
        viewPager = findViewById(R.id.match_center_pager)
        viewPager!!.adapter = PeltaVioPagerAdapter(supportFragmentManager,
            (fixture)!!)
        // The listener only reports page changes, so the first tab is tracked directly. Posting
        // the call lets it run after the adapter and tab strip are in place.
        viewPager!!.post(Runnable {
            trackTabAnalytics(0)
        })
        // setupViewPager can run more than once, and removing the listener first keeps one
        // registration, so each tab change is tracked once.
        viewPager!!.removeOnPageChangeListener(pageChangeListener)
        viewPager!!.addOnPageChangeListener(pageChangeListener)
        tabs.setViewPager(viewPager)
        tabs.setTypeface(FontLoader.typeface(this, getString(R.string.font_roboto_bold)), Typeface.BOLD)
        tabs.setTextSize(resources.getDimensionPixelSize(R.dimen.match_center_tab_text_size))
        tabs.setTextColor(resources.getColor(R.color.h20_black))
        if (fixture?.sport == "cricket") {
            tabs.setIndicatorColorResource(R.color.cricket_mc_tab_color)
            tabs.setSelectedTextColor(resources.getColor(R.color.cricket_mc_tab_color))
        } else {
            tabs.setSelectedTextColor(resources.getColor(R.color.h20_black))
        }

        tabs.setDividerPadding(resources.getDimensionPixelOffset(R.dimen.divider_padding))
        tabs.setTabPaddingLeftRight(1)
    }

    /**
     * Does nothing while scorecardView is null. Otherwise it updates the status and both team rows
     * without touching the pager.
     */
    private fun updateScoreboardLive() {
            scorecardView?.apply {
                bindMatchStatus()
                bindTeamRow(R.id.imageview_team_a_flag, R.id.layout_team_a, fixture!!.teamA,
                    fixture!!.teamA.score > fixture!!.teamB.score)
                bindTeamRow(R.id.imageview_team_b_flag,
                    R.id.layout_team_b,
                    fixture!!.teamB,
                    fixture!!.teamA.score < fixture!!.teamB.score)
            }
    }

    /**
     * All ids are looked up inside the receiving view, so the receiver must contain both the
     * status and time text views.
     */
    private fun View.bindMatchStatus() {
        if (fixture == null) {
            return
        }
        val statusView = findViewById<View>(R.id.textview_match_status) as TextView
        val timeView = findViewById<View>(R.id.textview_match_time) as TextView
        statusView.applyTypeface(R.string.font_roboto_bold)
        timeView.applyTypeface(R.string.font_roboto_regular)

        if (fixture!!.isPreMatch) {
            // A zero matchStartDateMillis means no timestamp was copied, so the original start
            // date is used instead.
            val date = if (fixture!!.matchStartDateMillis != 0L)
                Date(fixture!!.matchStartDateMillis)
            else
                fixture!!.originalMatchStartDate
            // SOO puts the date and the weekday and time in the status view and the venue in the
            // time view. Otherwise the status holds only the date, and the time view holds the
            // time and the venue on two lines. The venue code is shown when present, and the venue
            // name when it is null.
            if (isSoo) {
                statusView.text = SimpleDateFormat("MMM dd").format(date).uppercase() +
                        "\n" +
                        SimpleDateFormat("EEE h:mm aa").format(date).uppercase()
                timeView.text = if (fixture!!.venue.code == null) fixture!!.venue.name else fixture!!.venue.code
            } else {
                statusView.text = SimpleDateFormat("MMM dd").format(date).uppercase()
                timeView.text = SimpleDateFormat("h:mm aa").format(date).uppercase() + "\n" +
                        if (fixture!!.venue.code == null) fixture!!.venue.name else fixture!!.venue.code
            }
        } else if (fixture!!.isPostMatch) {
            statusView.text = "FINAL"
            timeView.visibility = View.GONE
            setTextColors(R.color.scorecard_text, statusView)
        } else {
            // During a break the status view shows the fixture's own matchStatus text, and the
            // clock is hidden.
            if (fixture!!.isBreakTime) {
                statusView.text = fixture!!.matchStatus
                setTextColors(R.color.scorecard_text_live, statusView)
                timeView.visibility = View.GONE
            } else {
                // For "league", period 1 gives "1st", any other non-zero period gives "2nd", and 0
                // gives an empty string. For "afl", period 3 gives "Q3". Any other sport leaves
                // the status text as it was.
                when (fixture!!.sport) {
                    "league" -> statusView.text =
                        if (fixture!!.period != 0)
                            if (fixture!!.period == 1) "1st" else "2nd"
                        else
                            ""
                    "afl" -> statusView.text =
                        if (fixture!!.period != 0) "Q".plus(fixture!!.period) else ""
                }
                timeView.text = fixture!!.matchTime
                timeView.visibility = View.VISIBLE
                setTextColors(R.color.scorecard_text_live, statusView, timeView)
            }
        }
    }

    /**
     * The rows for team A and team B differ only in their view ids and the isBold flag passed by
     * the caller.
     */
    private fun View.bindTeamRow(flagId: Int, layoutId: Int, team: Team, isBold: Boolean) {
        if (fixture == null) {
            return
        }
        val flagResId = (findViewById<View>(flagId) as ImageView)
        val layout = findViewById<View>(layoutId)
        val tvName =
            layout.findViewById<View>(R.id.textview_team_name) as TextView
        val tvScore =
            layout.findViewById<View>(R.id.textview_score) as TextView
        tvName.applyTypeface(R.string.font_roboto_regular)
        if (flagResolver != null) {
            // A result equal to FLAG_DEFAULT means there is no local flag. The flag is then loaded
            // from a URL built from the sport and the team id, which requires the flag view to be
            // a SimpleDraweeView.
            val imgResource = flagResolver!!.apply(fixture!!.sport, team.code)
            if (imgResource != FLAG_DEFAULT) {
                flagResId.setImageResource(imgResource)
            } else {
                // fetch flag from foxsports as it's missing
                val sview = flagResId as SimpleDraweeView
                val flagUrl = getString(R.string.flag_foxsports_endpoint, fixture!!.sport, team.id)
                sview.setImageURI(flagUrl)
            }
        }

        tvName.text = team.code
        // Pre-match shows "-". Otherwise the score is turned into text, so a score of 14 shows
        // "14".
        tvScore.text = if (fixture!!.isPreMatch) "-" else "" + team.score
        // set text color
        if (!fixture!!.isPreMatch) {
            if (!fixture!!.isPostMatch) {
                setTextColors(R.color.scorecard_text_live, tvName, tvScore)
            } else {
                setTextColors(R.color.scorecard_text, tvName, tvScore)
            }
        } else {
            setTextColors(R.color.scorecard_text, tvName, tvScore)
        }
        // set bold
        tvScore.applyTypeface(if (isBold) R.string.font_roboto_bold else R.string.font_roboto_regular)
    }

    /**
     * The colour is resolved once and applied to every view passed in.
     */
    private fun setTextColors(colorRes: Int, vararg views: TextView) {
        val color = ContextCompat.getColor(this@PeltaVioActivity, colorRes)
        views.forEach { it.setTextColor(color) }
    }

    private fun TextView.applyTypeface(fontRes: Int) {
        typeface = FontLoader.typeface(this@PeltaVioActivity, fontRes)
    }

    /**
     * Team A's code decides the layout. When it equals "nsw", ignoring case, team A gets the nsw
     * colour and emblem and team B the qld ones; any other code swaps the two sides.
     */
    private fun applySooTheme(fixture: Fixture) {
        if (fixture.teamA.code.equals("nsw", ignoreCase = true)) {
            findViewById<View>(R.id.team_a_background).setBackgroundResource(R.color.soo_nsw_color)
            findViewById<View>(R.id.team_b_background).setBackgroundResource(R.color.soo_qld_color)
            findViewById<View>(R.id.team_a_background_activity).setBackgroundResource(R.color.soo_nsw_color)
            findViewById<View>(R.id.team_b_background_activity).setBackgroundResource(R.color.soo_qld_color)
            (findViewById<View>(R.id.team_a_emblem) as ImageView).setImageResource(R.drawable.ic_soo_nsw)
            (findViewById<View>(R.id.team_b_emblem) as ImageView).setImageResource(R.drawable.ic_soo_qld)
        } else {
            findViewById<View>(R.id.team_a_background).setBackgroundResource(R.color.soo_qld_color)
            findViewById<View>(R.id.team_b_background).setBackgroundResource(R.color.soo_nsw_color)
            findViewById<View>(R.id.team_a_background_activity).setBackgroundResource(R.color.soo_qld_color)
            findViewById<View>(R.id.team_b_background_activity).setBackgroundResource(R.color.soo_nsw_color)
            (findViewById<View>(R.id.team_a_emblem) as ImageView).setImageResource(R.drawable.ic_soo_qld)
            (findViewById<View>(R.id.team_b_emblem) as ImageView).setImageResource(R.drawable.ic_soo_nsw)
        }
    }

    /**
     * Because getItemPosition returns POSITION_NONE, this call makes the pager recreate every
     * page. The pager must already have been built.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_GAMES_CENTER && resultCode == RESULT_OK) {
            viewPager!!.adapter!!.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        // Removes any pending reload so that model.loadFixture is not called after the activity is
        // gone.
        handler.removeCallbacks(refreshRunnable)
        findViewById<StickyHeaderHorizontalScrollView>(R.id.sticky_scroll_view_header)?.reset()
        findViewById<StickyHeaderHorizontalScrollView>(R.id.sticky_scroll_view)?.reset()
        super.onDestroy()
    }

    /**
     * Match centre pages. If SOO, only two pages are required (team stats and player stats).
     */
    inner class PeltaVioPagerAdapter(fm: FragmentManager,
                                        private val fixture: Fixture) : FragmentStatePagerAdapter(fm) {
        /**
         * Position 0 is checked in order: SOO, then cricket, then pre-match, then the default. For
         * position 2, cricket gets SuperCoachFragment2, unsubscribed users get RoadblockFragment,
         * and everyone else gets SuperCoachFragment with null team codes passed as "".
         */
        override fun getItem(position:Int): Fragment {
            return when (position) {
                0 -> when {
                    // Pages are chosen from two sources: the fixture given to the constructor, and
                    // the activity's fixture field read through this@PeltaVioActivity.
                    isSoo() -> TeamStatsFragment.newInstanceWithSoo(fixture, isSoo(), false)
                    this@PeltaVioActivity.fixture!!.sport == "cricket" -> CricketScorecardFragment2()
                    this@PeltaVioActivity.fixture!!.isPreMatch -> HeadToHeadFragment.newInstance(false)
                    else -> TeamStatsFragment.newInstance(fixture, false)
                }
                1 -> when {
                    this@PeltaVioActivity.fixture!!.sport == "cricket" ->
                        PlayByPlayFragment.newInstance(fixture.sport, fixture.matchId)
                    !isSoo() && this@PeltaVioActivity.fixture!!.isPreMatch -> TeamLineupsFragment.newInstance(false)
                    else -> PlayerStatsFragment.newInstance(fixture)
                }
                else -> if (fixture.sport == "cricket") SuperCoachFragment2()
                else if (!SubscriptionChecks.isSubscribed(
                        this@PeltaVioActivity.applicationContext)) RoadblockFragment.newInstance(5)
                else SuperCoachFragment.newInstance(false,
                    fixture.sport,
                    fixture.isPreMatch,
                    fixture.matchId,
                    fixture.season.year,
                    fixture.round.number,
                    fixture.teamA.code ?: "",
                    fixture.teamB.code ?: "")
            }
        }

        /**
         * Example: non-SOO cricket with a series id other than 9 gives 2 pages. Other non-SOO
         * fixtures give 3 pages unless the series code is "RWC". SOO fixtures always give 2.
         */
        override fun getCount(): Int {
            if (!isSoo()) {
                if (this@PeltaVioActivity.fixture!!.sport == "cricket" &&
                    this@PeltaVioActivity.fixture!!.series.id != 9) {
                    return 2
                }
                if (this@PeltaVioActivity.fixture?.series?.code != "RWC") {
                    return 3
                }
            }
            return 2
        }

        /**
         * Reporting every page as changed makes notifyDataSetChanged rebuild all pages instead of
         * keeping the old fragments.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        /**
         * The titles follow the same cricket, SOO and pre-match checks as getItem, so each tab's
         * label matches its fragment.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> getString(when {
                    this@PeltaVioActivity.fixture?.sport == "cricket" -> R.string.scorecard
                    !isSoo() && this@PeltaVioActivity.fixture?.isPreMatch == true ->
                        R.string.match_center_tab_head_to_head
                    else -> R.string.team_stats
                })
                1 -> getString(when {
                    this@PeltaVioActivity.fixture?.sport == "cricket" -> R.string.play_by_play
                    !isSoo() && this@PeltaVioActivity.fixture?.isPreMatch == true ->
                        R.string.match_center_tab_team_lineups
                    else -> R.string.player_stats
                })
                2 -> getString(R.string.supercoach)
                else -> super.getPageTitle(position)
            }
        }
    }

    companion object {

        /**
         * Marks an unresolved flag. bindTeamRow compares against it to decide when to fetch the
         * image remotely.
         */
        private const val FLAG_DEFAULT = R.drawable.flag_default

        /**
         * 30 seconds. It is the reload delay for live matches, and the fallback when the match
         * start time has already passed.
         */
        private const val REFRESH_INTERVAL_MS = 30000

        /**
         * The three extra keys must match the keys callers use when building the intent, or
         * onCreate fails on the casts.
         */
        private const val EXTRA_FIXTURE_ID = "extra_fixture_id"

        private const val EXTRA_SPORT = "extra_sport"

        private const val EXTRA_IS_SOO = "extra_isSOO"

        /**
         * Only a result with this request code and RESULT_OK refreshes the pager pages.
         */
        private const val REQUEST_GAMES_CENTER = 1
    }
}
