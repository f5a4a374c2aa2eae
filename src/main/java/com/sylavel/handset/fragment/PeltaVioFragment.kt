/*
 * Shows a match centre for one fixture next to a news story: a scorecard header and a swipeable
 * pager with story, scoring, stats and, in some cases, a fifth tab. onCreate builds a view model
 * from the match id and sport in the arguments and observes its fixture results. Each result
 * either rebinds only the scorecard, during a live match that is already being refreshed, or
 * inflates the scorecard and rebuilds the whole pager. A runnable posted on a handler reloads the
 * fixture, first at the start time and then every 30 seconds while results keep scheduling it. The
 * scorecard binders, the pager adapter and the observer share the views, the cached lookups and
 * the fixture, so onCreateView must have run before a result arrives.
 */
package com.sylavel.handset.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.tabs.TabLayout
import com.sylavel.android_analytics.AdobeAnalyticsReporter
import com.sylavel.android_analytics.model.AnalyticsArticle
import com.sylavel.android_analytics.model.AnalyticsSection
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Team
import com.sylavel.handset.setVisible
import com.smedia.newspaper.ncntnews.R

import app.article.ArticleFragment
import app.binding.SectionTabItemBinding
import flags.FlagResolver
import app.article.render.FontLoader
import app.saved.SubscriptionChecks
import app.sports.viewmodel.FixtureByMatchViewModel
import app.sports.viewmodel.MatchViewModelFactory

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PeltaVioFragment : Fragment() {
    // Kept in the arguments, so a fragment the system recreates after rotation or a restore has
    // them too; the bottom bar is the host activity's own.
    private val storyTitle get() = requireArguments().getString("story_title")
    /**
     * Each getter reads the arguments again on every access; a missing key gives null for strings
     * and fails the cast for the serializable entries.
     */
    private val storyUrl get() = requireArguments().getString("story_url")
    private val analyticsSection get() = requireArguments().getSerializable("analytics_section") as AnalyticsSection
    private val analyticsArticle get() = requireArguments().getSerializable("analytics_article") as AnalyticsArticle
    private val newsStory get() = requireArguments().getString("news_story")
    @Suppress("UNCHECKED_CAST")
    private val myNewsFeatureContextData get() = requireArguments().getSerializable("feature_context") as MutableMap<String, Any?>
    /**
     * Looked up in the activity on every use, so the fragment must be attached when the pager
     * listener changes the bottom bar.
     */
    private val mBottomBar get() = requireActivity().findViewById<View>(R.id.persistent_bottom_bar)
    /**
     * Read from the arguments in onCreate; it must be non-null there, because the view model
     * factory and the head-to-head page both use it with !!.
     */
    private var matchId: String? = null
    private var sport: String? = null
    /**
     * Chooses the layout in onCreateView, the two-page pager, the date format and the team
     * colours; it stays false when the argument is missing.
     */
    private var isSoo = false
    /**
     * Replaced by each non-null result from the view model; every binder and most adapter methods
     * dereference it with !!, so they may run only after the first result.
     */
    private var fixture: Fixture? = null
    private lateinit var model: FixtureByMatchViewModel
    private var summaryFragment: ArticleFragment? = null
    /**
     * Set once a refresh has been posted after a full build; the observer then rebinds only the
     * scorecard for later live results instead of rebuilding the pager.
     */
    private var refreshScheduled = false
    /**
     * Lookups are cached per id until the view is created again; a null lookup is not
     * cached and is retried next time.
     */
    private val viewCache: MutableMap<Int, View> = HashMap()
    private var contentLayout: View? = null
    private var progressBar: ProgressBar? = null
    private var rootView: View? = null
    private var scorecardView: View? = null
    private var peltaVioPager: ViewPager? = null
    /**
     * Created with no looper argument, so it posts to the looper of the thread that creates the
     * fragment.
     */
    private val handler = Handler()
    /**
     * One shared instance, so onDestroy can cancel whichever refresh is still pending with
     * removeCallbacks.
     */
    private val refreshRunnable = Runnable { refreshFixture() }
    /**
     * Stays null until showMatchContent sets it; while it is null, bindTeamRow leaves the flag
     * images as they are.
     */
    private var flagResolver: Function2<String, String, Int>? = null

    /**
     * Returns the cached view when the id has been seen; otherwise searches the current view tree
     * and caches only a non-null hit. It returns null before onCreateView has run or when the id
     * is absent.
     */
    fun findCachedView(id: Int): View? {
        return if (viewCache.containsKey(id)) {
            viewCache[id]
        } else {
            val foundView = view?.findViewById<View>(id) ?: return null
            viewCache[id] = foundView
            foundView
        }
    }

    /**
     * Both flag getters need a fixture and fail on !! before the first result.
     */
    val teamAFlagResId: Int
        get() = FlagResolver.getFlagResource(fixture!!.sport, fixture!!.teamA.code)
    val teamBFlagResId: Int
        get() = FlagResolver.getFlagResource(fixture!!.sport, fixture!!.teamB.code)

    /**
     * Reports the flag read from the arguments in onCreate; the inner adapter uses it to choose
     * the page count and the tab pages.
     */
    fun isSoo(): Boolean {
        return isSoo
    }

    /**
     * Must be called before the pager asks for page 0 for a subscribed user, because getItem casts
     * this value to Fragment and a null fails that cast.
     */
    fun setSummaryFragment(fragment: ArticleFragment) {
        summaryFragment = fragment
    }

    /**
     * GONE, not INVISIBLE, so the activity's bottom bar takes no space while it is hidden.
     */
    private fun setBottomBarVisible(visible: Boolean) {
        mBottomBar.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Rebinds the status and both team rows on the existing scorecard without touching the pager;
     * it is used for live updates and skips the work when no scorecard has been found.
     */
    private fun bindScorecardTeams() {
        if (scorecardView == null) return
        bindScorecardStatus(scorecardView)
        // A team is marked the winner only with a strictly higher score, so at 12 to 12 both
        // scores stay in the regular font.
        bindTeamRow(
            scorecardView,
            R.id.imageview_team_a_flag,
            R.id.layout_team_a,
            fixture!!.teamA,
            fixture!!.teamA.score > fixture!!.teamB.score
        )
        bindTeamRow(
            scorecardView,
            R.id.imageview_team_b_flag,
            R.id.layout_team_b,
            fixture!!.teamB,
            fixture!!.teamA.score < fixture!!.teamB.score
        )
    }

    /**
     * Picks one of four states in order: pre-match, post-match, break, then live. A fixture that
     * is several of these is shown as the first one that matches.
     */
    private fun bindScorecardStatus(view: View?) {
        if (fixture == null) {
            return
        }
        val statusTextView = view!!.findViewById<View>(R.id.textview_match_status) as TextView
        val timeTextView = view.findViewById<View>(R.id.textview_match_time) as TextView
        setFont(statusTextView, R.string.font_roboto_bold)
        setFont(timeTextView, R.string.font_roboto_regular)
        if (fixture!!.isPreMatch) {
            // matchStartDateMillis is copied from matchStartTimestamp in the observer; a zero
            // value falls back to originalMatchStartDate.
            val date = if (fixture!!.matchStartDateMillis != 0L) Date(fixture!!.matchStartDateMillis) else fixture!!.originalMatchStartDate
            if (isSoo) {
                // The formats use the default locale and are then upper-cased, so the month and
                // weekday names show in capitals.
                val formattedDate = SimpleDateFormat("MMM dd").format(date).uppercase(Locale.getDefault())
                val formattedTime = SimpleDateFormat("EEE h:mm aa").format(date).uppercase(Locale.getDefault())
                statusTextView.text = "$formattedDate\n$formattedTime"
                // Falls back to the venue name when the observer found no venue code.
                timeTextView.text = if (fixture!!.venue.code == null) fixture!!.venue.name else fixture!!.venue.code
            } else {
                statusTextView.text = SimpleDateFormat("MMM dd").format(date).uppercase(Locale.getDefault())
                // Without the isSoo flag, the time and the venue are stacked in the second view,
                // and the first view holds only the date.
                timeTextView.text = "${SimpleDateFormat("h:mm aa").format(date).uppercase(Locale.getDefault())}\n${if (fixture!!.venue.code == null) fixture!!.venue.name else fixture!!.venue.code}"
            }
        } else if (fixture!!.isPostMatch) {
            statusTextView.text = "FINAL"
            // The match time is hidden after the match; the live branch shows it again if a later
            // result reports play.
            timeTextView.visibility = View.GONE
            setTextColorRes(R.color.scorecard_text, statusTextView)
        } else if (fixture!!.isBreakTime) {
            statusTextView.text = fixture!!.matchStatus
            setTextColorRes(R.color.scorecard_text_live, statusTextView)
            timeTextView.visibility = View.GONE
        } else {
            // Only league and afl set the status text here; for any other sport the view keeps
            // whatever text it had before.
            if (fixture!!.sport == "league") {
                statusTextView.text =
                    if (fixture!!.period == 0) "" else if (fixture!!.period == 1) "1st" else "2nd"
            } else if (fixture!!.sport == "afl") {
                // AFL periods become quarter labels, so period 3 shows "Q3".
                statusTextView.text = if (fixture!!.period == 0) "" else "Q${fixture!!.period}"
            }
            timeTextView.text = fixture!!.matchTime
            timeTextView.visibility = View.VISIBLE
            setTextColorRes(R.color.scorecard_text_live, statusTextView, timeTextView)
        }
    }

    /**
     * Binds one side's flag, code and score. The flag comes from the resolver, or from a remote
     * image when the resolver returns the default drawable.
     */
    private fun bindTeamRow(view: View?, flagViewId: Int, rowId: Int, team: Team, isWinner: Boolean) {
        if (fixture == null) {
            return
        }
        val flagView = view!!.findViewById<View>(flagViewId) as ImageView
        val row = view.findViewById<View>(rowId)
        val nameView = row.findViewById<View>(R.id.textview_team_name) as TextView
        val scoreView = row.findViewById<View>(R.id.textview_score) as TextView
        setFont(nameView, R.string.font_roboto_regular)
        val resolver = flagResolver
        if (resolver != null) {
            // With the resolver set in showMatchContent, this gives the bundled flag for the sport
            // and team code.
            val flagResource = resolver.invoke(fixture!!.sport, team.code)
            if (flagResource != R.drawable.flag_default) {
                flagView.setImageResource(flagResource)
            } else {
                (flagView as SimpleDraweeView).setImageURI(getString(R.string.flag_foxsports_endpoint, fixture!!.sport, team.id))
            }
        }
        nameView.text = team.code
        // Before the match the score shows "-" rather than the team's numeric score.
        scoreView.text = if (fixture!!.isPreMatch) "-" else "${team.score}"
        // Only a match that is neither pre-match nor post-match uses the live colour; both other
        // states use the normal scorecard colour.
        if (!fixture!!.isPreMatch) {
            if (!fixture!!.isPostMatch) {
                setTextColorRes(R.color.scorecard_text_live, nameView, scoreView)
            } else {
                setTextColorRes(R.color.scorecard_text, nameView, scoreView)
            }
        } else {
            setTextColorRes(R.color.scorecard_text, nameView, scoreView)
        }
        // The winner flag is worked out by the caller from the two scores, so the font is the only
        // thing it changes here.
        setFont(scoreView, if (isWinner) R.string.font_roboto_bold else R.string.font_roboto_regular)
    }

    /**
     * Resolves the colour once for the attached activity and applies it to every view passed in;
     * the activity must be attached.
     */
    private fun setTextColorRes(filterColor: Int, vararg views: TextView) {
        val color = ContextCompat.getColor(activity!!, filterColor)
        for (view in views) {
            view.setTextColor(color)
        }
    }

    /**
     * Loads the typeface through FontLoader using the font's string resource id; the activity must
     * be attached.
     */
    private fun setFont(view: TextView, font: Int) {
        view.typeface = FontLoader.getTypeface(activity!!, font)
    }

    // Applies the NSW and QLD colours and emblems to the two sides, depending on which one is team A.
    private fun applySooColors(fixture: Fixture) {
        // The comparison ignores case, so "NSW" and "nsw" both take the first branch; any other
        // code takes the second.
        val teamA = fixture.teamA.code

        if (teamA.equals("nsw", ignoreCase = true)) {
            // NSW as team A
            rootView?.findViewById<View>(R.id.team_a_background)
                ?.setBackgroundResource(R.color.soo_nsw_color)
            rootView?.findViewById<View>(R.id.team_b_background)
                ?.setBackgroundResource(R.color.soo_qld_color)
            rootView?.findViewById<View>(R.id.team_a_background_activity)
                ?.setBackgroundResource(R.color.soo_nsw_color)
            rootView?.findViewById<View>(R.id.team_b_background_activity)
                ?.setBackgroundResource(R.color.soo_qld_color)

            (rootView?.findViewById<View>(R.id.team_a_emblem) as ImageView)
                .setImageResource(R.drawable.ic_soo_nsw)
            (rootView?.findViewById<View>(R.id.team_b_emblem) as ImageView)
                .setImageResource(R.drawable.ic_soo_qld)
        } else {
            // Otherwise QLD as team A
            rootView?.findViewById<View>(R.id.team_a_background)
                ?.setBackgroundResource(R.color.soo_qld_color)
            rootView?.findViewById<View>(R.id.team_b_background)
                ?.setBackgroundResource(R.color.soo_nsw_color)
            rootView?.findViewById<View>(R.id.team_a_background_activity)
                ?.setBackgroundResource(R.color.soo_qld_color)
            rootView?.findViewById<View>(R.id.team_b_background_activity)
                ?.setBackgroundResource(R.color.soo_nsw_color)

            (rootView?.findViewById<View>(R.id.team_a_emblem) as ImageView)
                .setImageResource(R.drawable.ic_soo_qld)
            (rootView?.findViewById<View>(R.id.team_b_emblem) as ImageView)
                .setImageResource(R.drawable.ic_soo_nsw)
        }
    }

    /**
     * Shows the content, hides the placeholder, then installs a new adapter. This runs on every
     * full rebuild, so the pager, its listeners and the tab views are set up again each time.
     */
    private fun setupPeltaVioPager() {
        contentLayout!!.setVisible(true)
        val fragmentHolder = findCachedView(com.sylavel.handset.R.id.fragmentPlaceholder) as FrameLayout?
        if (fragmentHolder != null) {
            fragmentHolder.setVisible(false)
        }
        peltaVioPager = rootView?.findViewById(R.id.match_center_pager)
        val adapter = PeltaVioPagerAdapter(childFragmentManager, fixture!!)
        peltaVioPager?.adapter = adapter
        // Four pages on each side of the current one stay alive, so with at most five pages none
        // of them is destroyed while swiping.
        peltaVioPager?.offscreenPageLimit = 4
        peltaVioPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Runs on every scroll step, so the bottom bar follows the page under the finger:
                // it shows only on the story page and only for subscribers.
                setBottomBarVisible(position == 0 && SubscriptionChecks.isSubscribed(requireContext()))
            }

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                setBottomBarVisible(position == 0 && SubscriptionChecks.isSubscribed(requireContext()))
                // The analytics call needs a context, so selections made after the fragment is
                // detached are not reported.
                context?.also { context ->
                    myNewsFeatureContextData.putAll(
                        arrayOf(
                            "article.interactionname" to adapter.getPageTitle(position).toString(),
                            "article.interaction" to "Page interactions",
                            "widget.name" to "live-coverage-match-centre-${if(matchId!!.contains("nrl",true)) "nrl" else if(matchId!!.contains("afl",true)) "afl" else null}"
                        )
                    )
                    AdobeAnalyticsReporter.getInstance().trackArticleInteraction(context.applicationContext, context.getString(R.string.analytics_brand_name), context.getString(R.string.analytics_site_name), analyticsSection, analyticsArticle, newsStory, myNewsFeatureContextData)
                }
            }
        })
        val tabs = rootView?.findViewById<View>(R.id.match_center_tabs) as TabLayout
        // The false argument keeps the tabs from rebuilding when the adapter changes, so the
        // custom views set below stay in place.
        tabs.setupWithViewPager(peltaVioPager, false)
        tabs.addOnTabSelectedListener(TabStateListener())
        val layoutInflater = LayoutInflater.from(context)
        // Each tab gets its own inflated binding, kept as the tab's tag so TabStateListener can
        // find it; the first tab starts out selected to match the pager's first page.
        for (i in 0 until tabs.tabCount) {
            val binding = SectionTabItemBinding.inflate(layoutInflater)
            binding.setSelected(i == 0)
            tabs.getTabAt(i)?.setCustomView(binding.root)?.setTag(binding)
        }
    }

    /**
     * Turns the selected state of the tag's binding on or off as the selection moves; tabs without
     * a binding tag are ignored.
     */
    internal class TabStateListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            val binding = tab?.tag as SectionTabItemBinding?
            binding?.setSelected(true)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val binding = tab?.tag as SectionTabItemBinding?
            binding?.setSelected(false)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    /**
     * Holds the fixture it was built with for the page fragments, while fixture() reads the
     * fragment's current fixture for counts and titles.
     */
    inner class PeltaVioPagerAdapter(fm: FragmentManager, private val fixture: Fixture) :
        FragmentStatePagerAdapter(fm) {
        /**
         * With isSoo set there are 2 pages. Cricket outside series id 9, or series code RWC, also
         * gets 2. League and rugby get 4 before the match and 5 after it starts, and every other
         * sport gets 4.
         */
        override fun getCount(): Int {
            if (isSoo()) {
                return 2
            }
            val fixture = fixture()
            return if ((fixture?.sport == "cricket" && fixture?.series?.id != 9) || "RWC" == fixture?.series?.code) {
                2 // story, score summary
            } else if (fixture?.sport == "league" || fixture?.sport == "rugby") {
                if (fixture == null || fixture.isPreMatch) 4 else 5
            } else {
                4
            }
        }

        override fun getItemPosition(`object`: Any): Int {
            // Forces every page to be recreated when the data set changes
            return POSITION_NONE
        }

        override fun getItem(position: Int): Fragment {
            when (position) {
                // The story page needs a subscription; otherwise a roadblock built from the story
                // title and URL takes its place.
                0 -> if (SubscriptionChecks.isSubscribed(requireContext())) {
                    return summaryFragment as Fragment
                } else {
                    return RoadblockFragment.newInstance(storyTitle, storyUrl)
                }
                1 -> return ScoringSummaryFragment.newInstance(fixture)
                2 -> {
                    // Page 2 is head-to-head only for a pre-match fixture without the isSoo flag;
                    // otherwise it shows team statistics.
                    return if (isSoo) {
                        TeamStatsFragment.newInstanceWithSoo(fixture, isSoo(), true)
                    } else if (fixture()!!.isPreMatch) {
                        // head to head
                        createMatchDetailsFragment()
                    } else {
                        TeamStatsFragment.newInstance(fixture, true)
                    }
                }
                3 -> {
                    // Before the match, and without the isSoo flag, page 3 shows the line-ups
                    // instead of player statistics.
                    if (!isSoo() && fixture()!!.isPreMatch) {
                        return TeamLineupsFragment.newInstance(true)
                    }
                    return PlayerStatsFragment.newInstance(fixture)
                }
                else -> {
                    // Reached only for position 4, which getCount allows only for a league or
                    // rugby match that has started.
                    if (SubscriptionChecks.isSubscribed(requireContext())) {
                        return SuperCoachFragment
                            .newInstance(
                                true,
                                fixture.sport,
                                fixture.isPreMatch,
                                fixture.matchId,
                                fixture.season.year,
                                fixture.round.number,
                                fixture.teamA.code,
                                fixture.teamB.code
                            )
                    } else {
                        return RoadblockFragment.newInstance(5)
                    }
                }
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Uses the same pre-match rule as getItem, so each tab title matches the page behind
            // it.
            val isPreMatch = !isSoo() && fixture()?.isPreMatch == true

            return when (position) {
                0 -> "Story"
                1 -> getString(R.string.score_summary)
                2 -> getString(if (isPreMatch) R.string.match_center_tab_head_to_head else R.string.team_stats)
                3 -> getString(if (isPreMatch) R.string.match_center_tab_team_lineups else R.string.player_stats)
                4 -> getString(R.string.supercoach)
                else -> super.getPageTitle(position)
            }
        }

        /**
         * Reads the outer fragment's field, which the observer may have replaced since this
         * adapter was built.
         */
        private fun fixture(): Fixture? {
            return this@PeltaVioFragment.fixture
        }

        /**
         * Passes the match id and sport from the arguments to the head-to-head page; both must be
         * non-null here.
         */
        private fun createMatchDetailsFragment(): Fragment {
            val headToHeadFragment = HeadToHeadFragment.newInstance(true)
            headToHeadFragment.onMatchSelected(matchId!!)
            headToHeadFragment.onSportSelected(sport!!)
            return headToHeadFragment
        }
    }

    /**
     * Full build: inflates the scorecard stub on first use, swaps the progress bar for the
     * content, rebuilds the pager, then binds the scorecard. The fixture must already be set.
     */
    private fun showMatchContent() {
        val scorecardStub = findCachedView(com.sylavel.handset.R.id.scorecardStub) as ViewStub?
        if (scorecardStub != null) {
            scorecardStub.layoutResource = R.layout.fragment_scorecard_match_center
            // The stub inflates only once; it is dropped from the cache so that later lookups
            // find no stub and return null.
            scorecardView = scorecardStub.inflate()
            viewCache.remove(com.sylavel.handset.R.id.scorecardStub)
        }
        // Needs the views from onCreateView; a result that arrives with no view fails here.
        progressBar!!.visibility = View.GONE
        contentLayout!!.visibility = View.VISIBLE
        setupPeltaVioPager()

        // Resolves a team's flag drawable from its sport and team code.
        flagResolver = { sp, code -> FlagResolver.getFlagResource(sp, code) }
        bindScorecardStatus(scorecardView)
        if (isSoo) {
            // The isSoo colours are applied after the status is bound and before the team rows.
            applySooColors(fixture!!)
        }
        bindTeamRow(
            scorecardView,
            R.id.imageview_team_a_flag,
            R.id.layout_team_a,
            fixture!!.teamA,
            fixture!!.teamA.score > fixture!!.teamB.score
        )
        bindTeamRow(
            scorecardView,
            R.id.imageview_team_b_flag,
            R.id.layout_team_b,
            fixture!!.teamB,
            fixture!!.teamA.score < fixture!!.teamB.score
        )
    }

    /**
     * Requires non-null match_id and sport arguments, because both go into the view model factory
     * with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        matchId = arguments?.getString("match_id")
        sport = arguments?.getString("sport")
        // getBoolean gives false when the key is missing, so isSoo then keeps its false default.
        arguments?.getBoolean("isSoo")?.let { isSoo = it }
        model = ViewModelProviders.of(
            this,
            MatchViewModelFactory(matchId!!, sport!!, getString(R.string.scores_apikey))
        ).get(
            FixtureByMatchViewModel::class.java
        )
        // Observes with the fragment as lifecycle owner, so results keep arriving while the
        // fragment exists, even between onDestroyView and a new onCreateView.
        model.result.observe(this) { fixtureResource ->
            val fixtureResult = fixtureResource?.first
            if (fixtureResult != null) {
                val previousFixture = fixture
                fixture = fixtureResult
                // resolve the venue code shown on the scorecard
                fixture?.venue?.apply {
                    code = FlagResolver.getVenueCode(fixture!!.sport, id)
                }
                fixture?.apply {
                    // Copies the timestamp into the field that bindScorecardStatus reads for the
                    // pre-match date.
                    matchStartDateMillis = matchStartTimestamp
                }
                val timeToRefreshFixture = 30000L
                // Only a live fixture following one that was not pre-match, after a refresh was
                // already set up, skips the full rebuild; at the switch from pre-match to live the
                // pager is rebuilt so the tabs change.
                if (refreshScheduled && fixture?.isLiveMatch == true && previousFixture?.isPreMatch == false) {
                    bindScorecardTeams()
                    handler.postDelayed(refreshRunnable, timeToRefreshFixture)
                } else {
                    showMatchContent()
                    if (fixture != null && !fixture!!.isPostMatch) {
                        // The first refresh waits until the start time. A start 10 minutes ahead
                        // gives a 600000 ms delay, while a start already past, or a missing
                        // timestamp read as 0, gives a negative value and uses the 30000 ms
                        // interval.
                        val timeUntilMatchStarts = (fixture?.matchStartTimestamp ?: 0L) - System.currentTimeMillis()
                        handler.postDelayed(refreshRunnable, if (timeUntilMatchStarts < 0) timeToRefreshFixture else timeUntilMatchStarts)
                        refreshScheduled = true
                    } else {
                        // A finished match posts no further refresh, so reloading stops here.
                        refreshScheduled = false
                    }
                }
            } else {
                // A result with no fixture shows a toast and hides the spinner, and no refresh is
                // posted, so nothing reloads after this.
                Toast.makeText(activity, R.string.error_msg_unexpected, Toast.LENGTH_SHORT).show()
                progressBar!!.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cache held views of the old layout; clearing it makes later lookups search the new
        // tree.
        viewCache.clear()
        val layoutResId = if (isSoo) R.layout.fragment_match_article_soo else R.layout.fragment_match_article
        rootView = inflater.inflate(layoutResId, container, false)
        // A default for the scorecard; showMatchContent replaces it with the inflated view when
        // the layout has a scorecard stub.
        scorecardView = rootView?.findViewById(R.id.scorecard)
        progressBar = rootView?.findViewById(com.sollario.readerui.R.id.progressBar)
        contentLayout = rootView?.findViewById(R.id.contentLayout)
        val peltaVioToolbar = rootView?.findViewById<View>(R.id.match_center_toolbar) as Toolbar
        peltaVioToolbar.visibility = View.GONE
        return rootView
    }

    /**
     * Asks the view model to load again; the observer in onCreate handles the next result and
     * decides whether to post another refresh.
     */
    private fun refreshFixture() {
        model.loadFixture()
    }

    override fun onDestroy() {
        // Removes any pending refresh so none runs after the fragment is destroyed.
        handler.removeCallbacks(refreshRunnable)
        super.onDestroy()
    }

    companion object {
        /**
         * Every value the fragment needs goes into its arguments, so the system can recreate the
         * fragment with the same data.
         */
        @JvmStatic
        fun newInstance(sports: String, matchId: String, isSoo: Boolean, storyTitle: String, storyUrl: String, analyticsSection: AnalyticsSection, analyticsArticle: AnalyticsArticle, newsStory: String, myNewsFeatureContextData: MutableMap<String, Any?>): PeltaVioFragment {
            val fragment = PeltaVioFragment()
            val args = Bundle()
            args.putString("match_id", matchId)
            args.putString("sport", sports)
            args.putBoolean("isSoo", isSoo)
            args.putString("story_title", storyTitle)
            args.putString("story_url", storyUrl)
            args.putSerializable("analytics_section", analyticsSection)
            args.putSerializable("analytics_article", analyticsArticle)
            args.putString("news_story", newsStory)
            // Copied into a HashMap so it can be stored as Serializable, and so later additions in
            // onPageSelected do not touch the caller's map.
            args.putSerializable("feature_context", HashMap(myNewsFeatureContextData))
            fragment.arguments = args
            return fragment
        }
    }
}
