/*
 * Shows a cricket fixture's scorecard with one ViewPager page and one tab per inning, fed by the
 * activity-scoped FixtureByIdViewModel. Each fixture result goes through onFixtureUpdated into
 * bindFixture. On first use bindFixture attaches the adapter and the tab listener. When the inning
 * count changes it rebuilds the inning-to-team map, the page count and the flag tab views. The
 * chosen inning is kept 1-based: onSaveInstanceState writes the pager index plus one, onCreate
 * reads it back into savedInning, and bindFixture subtracts one to get an index again.
 */
package com.sylavel.handset.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.article.render.FontLoader
import app.peltavio.MatchPagerAdapter
import app.sports.viewmodel.FixtureByIdViewModel
import flags.FlagResolver
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.tabs.TabLayout
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Team
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.R
import com.smedia.newspaper.ncntnews.R as AppR

class CricketScorecardFragment2 : Fragment() {
    private lateinit var pagerAdapter: MatchPagerAdapter
    /**
     * Bundle key for the selected inning; the stored value is a 1-based inning number, not a pager
     * index.
     */
    private val selectedInningKey = "key_selected_inning"
    /**
     * Maps an inning number (1-based) to the team that batted it; mapInningsToTeams fills it, and
     * createTabViews reads it with tab index plus one.
     */
    private val teamsByInning = hashMapOf<Int, Team?>()
    /**
     * -1 means no inning was saved, so bindFixture falls back to the latest inning.
     */
    private var savedInning: Int = -1
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppR.layout.fragment_cricket_scorecard, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no saved state, or no entry under the key, this stays -1.
        savedInning = savedInstanceState?.getInt(selectedInningKey, -1)?: -1
        // Created once per fragment instance, so it outlives a recreated view; bindFixture
        // re-attaches it when the new ViewPager has no adapter.
        pagerAdapter = MatchPagerAdapter(childFragmentManager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity: FragmentActivity = this.activity!!
        // Scoped to the activity, so the fixture result is shared with anything else in that
        // activity that uses this view model.
        val viewModel = activity.let { ViewModelProviders.of(it)[FixtureByIdViewModel::class.java] }
        // Registered against the view lifecycle, so results are delivered only while the view
        // exists and requireView is safe in the handlers.
        viewModel.result.observe(viewLifecycleOwner, Observer { resource ->
            onFixtureUpdated(resource)
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the pager index plus one, so index 2 saves 3; with no view or pager, the
        // previously restored value is written back so it survives a second save.
        outState.putInt(selectedInningKey, view?.findViewById<ViewPager>(R.id.viewpagerCricketScorecard)?.currentItem?.plus(1) ?: savedInning)
    }

    /**
     * The error half of the pair is not read; a null pair or a null fixture leaves the screen as
     * it is.
     */
    private fun onFixtureUpdated(resource: Pair<Fixture?, SportsError?>?) {
        if (resource != null) {
            val fixture = resource.first
            if (fixture != null) {
                bindFixture(fixture)
            }
        }
    }

    private fun setupTabs() {
        // Linking the tabs to the pager makes the TabLayout build its tabs from the adapter's
        // pages; the listener below only restyles custom tab views and does nothing on
        // reselection.
        requireView().findViewById<TabLayout>(R.id.tablayoutCricketScorecard).setupWithViewPager(requireView().findViewById(R.id.viewpagerCricketScorecard))
        requireView().findViewById<TabLayout>(R.id.tablayoutCricketScorecard).addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                styleTab(tab, false)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                styleTab(tab, true)
            }
        })
    }

    /**
     * Keys come from each inning's own number, and numbers of 0 or below are skipped; teamB is
     * written after teamA, so it wins if both claim the same number. Example: A bats innings 1 and
     * 3 and B bats 2 and 4, giving {1:A, 2:B, 3:A, 4:B}.
     */
    private fun mapInningsToTeams(fixture: Fixture) {
        teamsByInning.clear()
        arrayOf(fixture.teamA, fixture.teamB).forEach { team ->
            if (team.firstInning.number > 0) {
                teamsByInning[team.firstInning.number] = team
            }
            if (team.secondInning.number > 0) {
                teamsByInning[team.secondInning.number] = team
            }
        }
    }

    private fun createTabViews(inning: Int) {
        val inflater = LayoutInflater.from(context)
        // Tabs that already carry a custom view are left untouched, so each tab is inflated at
        // most once.
        for (i in 0 until requireView().findViewById<TabLayout>(R.id.tablayoutCricketScorecard).tabCount) {
            val tab = requireView().findViewById<TabLayout>(R.id.tablayoutCricketScorecard).getTabAt(i)
            if (tab?.customView != null) {
                continue
            }
            // Tab i shows inning i+1; an inning with no mapped team gives null here, and then the
            // flag lookup gets a null code and the URL a null id.
            val team = teamsByInning[i + 1]
            val view = inflater.inflate(AppR.layout.cricket_scorecard_tab_item, requireView().findViewById(R.id.tablayoutCricketScorecard), false)
            val flag = FlagResolver.getFlagResource("cricket", team?.code)
            // The default flag means the resolver had no local drawable for this code, so the
            // image is loaded from the remote flag endpoint by team id instead.
            if (flag == AppR.drawable.flag_default) {
                view.findViewById<SimpleDraweeView>(R.id.imageViewTeamFlag).setImageURI(getString(AppR.string.flag_foxsports_endpoint, "cricket", team?.id))
            }
            else {
                view.findViewById<SimpleDraweeView>(R.id.imageViewTeamFlag).setImageResource(flag)
            }
            tab?.customView = view
        }
        // Only the first tab is styled by hand: tab 0 can already be the selected tab, and then
        // the listener from setupTabs is not called for it.
        if (inning == 1) {
            styleTab(requireView().findViewById<TabLayout>(R.id.tablayoutCricketScorecard).getTabAt(0), true)
        }
    }

    private fun bindFixture(fixture: Fixture?) {
        if (fixture == null) {
            return
        }
        var viewpagerVisibility = View.VISIBLE
        // A new view has a pager with no adapter, so this setup runs on the first bind and again
        // after the view is recreated.
        if (requireView().findViewById<ViewPager>(R.id.viewpagerCricketScorecard).adapter == null) {
            requireView().findViewById<ViewPager>(R.id.viewpagerCricketScorecard).adapter = pagerAdapter
            pagerAdapter.matchType = fixture.matchType
            setupTabs()
        }
        // The pages are rebuilt only when the inning count changes, so an update with the same
        // innings does not reset the user's tab.
        if (pagerAdapter.pageCount != fixture.innings) {
            mapInningsToTeams(fixture)
            pagerAdapter.pageCount = fixture.innings
            pagerAdapter.teams = teamsByInning
            pagerAdapter.notifyDataSetChanged()
            // Uses the restored inning if there is one, else the latest; with 3 innings and
            // nothing saved, pager index 2 is selected.
            var selectedInning = if (savedInning >= 0) {
                savedInning
            }
            else {
                fixture.innings
            }
            createTabViews(selectedInning)
            requireView().findViewById<ViewPager>(R.id.viewpagerCricketScorecard).currentItem = selectedInning - 1
        }
        else if (fixture.isPostMatch && fixture.innings == 0) {
            // This branch is reached only when the page count already equals the inning count; a
            // finished match with no innings hides the tabs and pager and shows the error text
            // instead.
            viewpagerVisibility = View.GONE
        }
        requireView().findViewById<TabLayout>(R.id.tablayoutCricketScorecard).visibility = viewpagerVisibility
        requireView().findViewById<ViewPager>(R.id.viewpagerCricketScorecard).visibility = viewpagerVisibility
        // The error message always takes the opposite visibility of the pager.
        requireView().findViewById<TextView>(R.id.textViewCricketScorecardErrorMsg).visibility = if (viewpagerVisibility != View.VISIBLE) View.VISIBLE else View.GONE
    }

    private fun styleTab(tab: TabLayout.Tab?, selected: Boolean) {
        // A selected tab gets the tab background with white bold text; an unselected one gets a
        // transparent background with black regular text.
        tab?.customView?.let { tabView ->
            when (selected) {
                true -> tabView.setBackgroundResource(AppR.drawable.bg_cricket_scorecard_tab)
                else -> tabView.setBackgroundColor(Color.TRANSPARENT)
            }
        }
        // The text is looked up under android.R.id.text1 inside the custom view; if that id is
        // absent, only the background changes.
        tab?.customView?.findViewById<TextView?>(android.R.id.text1)?.let { textView ->
            when (selected) {
                true -> {
                    textView.setTextColor(Color.WHITE)
                    textView.typeface = FontLoader.loadFont(textView.context, AppR.string.font_roboto_bold)
                }
                false -> {
                    textView.setTextColor(Color.BLACK)
                    textView.typeface = FontLoader.loadFont(textView.context, AppR.string.font_roboto_regular)
                }
            }
        }
    }
}
