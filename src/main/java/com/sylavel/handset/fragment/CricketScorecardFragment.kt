/*
 * Shows one innings of a cricket scorecard as a list. The fragment owns a CricketMatchViewModel.
 * That view model is told its innings from the arguments, and its API key and fixture come from
 * the activity-wide FixtureByIdViewModel. Its batsmen, bowlers, innings, fall-of-wickets and
 * match-state streams all feed one ScorecardAdapter. The adapter exists only from onViewCreated
 * on, so every adapter call is null-safe.
 */
package com.sylavel.handset.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.peltavio.ScorecardAdapter
import app.sports.viewmodel.FixtureByIdViewModel
import com.sylavel.handset.R
import com.sylavel.handset.viewmodel.CricketMatchViewModel
import com.smedia.newspaper.ncntnews.R as AppR
import decorations.DividerItemDecoration as ListDividerDecoration

class CricketScorecardFragment : Fragment() {

    private lateinit var model: CricketMatchViewModel
    private var adapter: ScorecardAdapter? = null

    companion object {
        /**
         * The innings number goes into the arguments bundle so that it survives recreation;
         * onCreate reads it back under the same key.
         */
        fun newInstance(inning: Int): CricketScorecardFragment{
            return CricketScorecardFragment().apply {
                arguments = Bundle().apply {
                    putInt("bundle_key_inning", inning)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        model = ViewModelProviders.of(this)[CricketMatchViewModel::class.java]
        // A missing arguments bundle, or one without the key, gives innings 0.
        model.setInnings(arguments?.getInt("bundle_key_inning") ?: 0)

        // This view model is scoped to the activity, not this fragment, so a fixture result
        // already loaded there is reused. activity!! throws if the fragment is not attached.
        val fixtureViewModel = ViewModelProviders.of(activity!!)[FixtureByIdViewModel::class.java]
        model.setApiKey(fixtureViewModel.apiKey)
        // Only the first component of the result is used, and a null result or null first
        // component is ignored. LiveData delivers here only once the fragment is started, which
        // comes after onViewCreated has built the adapter.
        fixtureViewModel.result.observe(this, Observer { fixtureResult ->
            fixtureResult?.first?.let { f ->
                model.setFixture(f)
                adapter?.setVenue(f.venue)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppR.layout.fragment_cricket_scorecard_inning, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before the observers below, because each of them writes into the adapter
        // it creates.
        setupRecyclerView()

        model.getBatsmen().observe(viewLifecycleOwner, Observer { adapter?.setBatsmen(it) })
        model.getBowlers().observe(viewLifecycleOwner, Observer { adapter?.setBowlers(it) })
        model.getInning().observe(viewLifecycleOwner, Observer { adapter?.setInnings(it) })
        model.getFallOfWickets().observe(viewLifecycleOwner, Observer { adapter?.setFallOfWickets(it) })
        model.getMatchState().observe(viewLifecycleOwner, Observer {
            if (it == CricketMatchViewModel.MatchState.COMPLETED) {
                adapter?.refresh()
            }
        })
    }

    /**
     * Called from onViewCreated, where requireView already returns the inflated layout. The
     * adapter gets the application context. Change animations are switched off on the default item
     * animator, a SimpleItemAnimator, so updated rows redraw in place.
     */
    private fun setupRecyclerView() {
        adapter = ScorecardAdapter(activity!!.applicationContext)

        val recyclerViewScorecard = requireView().findViewById<RecyclerView>(R.id.recyclerViewScorecard)

        recyclerViewScorecard.layoutManager = LinearLayoutManager(recyclerViewScorecard.context)
        recyclerViewScorecard.setHasFixedSize(true)
        recyclerViewScorecard.adapter = adapter
        recyclerViewScorecard.addItemDecoration(
            ListDividerDecoration(
                recyclerViewScorecard.context
            )
        )
        (recyclerViewScorecard.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }
}
