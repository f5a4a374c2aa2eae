/*
 * Shows team lineups in a RecyclerView and reads the fixture from one of two sources, chosen by
 * the is_from_fragment argument: the parent fragment's FixtureByMatchViewModel or the activity's
 * FixtureByIdViewModel. The first fixture result is handed to the lineup adapter and to the
 * activity-scoped MatchViewModel. That model's match LiveData then fills the list and hides the
 * progress bar. Each fixture observer removes itself after its first delivery, so later fixture
 * updates are not followed, while the match observer stays registered.
 */
package com.sylavel.handset.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.peltavio.PeltaVioLineupAdapter
import app.sports.viewmodel.FixtureByIdViewModel
import app.sports.viewmodel.FixtureByMatchViewModel
import app.sports.viewmodel.MatchViewModel
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Match
import com.sylavel.api.sports.service.SportsError
import com.sylavel.handset.R
import com.smedia.newspaper.ncntnews.R as AppR

class TeamLineupsFragment : Fragment() {
    /**
     * Activity-scoped, so its key and match data are shared across fragments of the same activity.
     */
    private lateinit var model: MatchViewModel
    private var adapter: PeltaVioLineupAdapter? = null
    /**
     * Read from the arguments in onViewCreated; false when the argument is absent.
     */
    private var isFromFragment: Boolean? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppR.layout.fragment_team_lineups, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity: FragmentActivity = this.activity!!
        model = activity.let { ViewModelProviders.of(it)[MatchViewModel::class.java] }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isFromFragment = arguments?.getBoolean("is_from_fragment")?:false
        if (isFromFragment == true) {
            // With the flag set, this fragment must be a child fragment, and the view model is
            // scoped to that parent, not to the activity.
            val parentFragment = this.parentFragment!!
            val parentViewModel = parentFragment.let { ViewModelProviders.of(it)[FixtureByMatchViewModel::class.java] }
            // The match model takes the API key of the fixture source in use before any match is
            // requested.
            model.setKey(parentViewModel.apiKey)
            parentViewModel.result.observe(this, Observer { resource ->
                onParentFixtureChanged(parentViewModel, resource)
            })
        }
        else {
            val activity: FragmentActivity = this.activity!!
            val parentViewModel = activity.let { ViewModelProviders.of(it)[FixtureByIdViewModel::class.java] }
            model.setKey(parentViewModel.apiKey)
            parentViewModel.result.observe(this, Observer { resource ->
                onFixtureChanged(parentViewModel, resource)
            })
        }
        // This runs after the observers are registered, but LiveData holds delivery until the
        // fragment is started, which happens after this method, so the adapter exists by the time
        // the callbacks use it.
        setupRecyclerView()
    }

    private fun onParentFixtureChanged(parent: FixtureByMatchViewModel, resource: Pair<Fixture?, SportsError?>?) {
        if (resource != null) {
            val fixture = resource.first
            if (fixture != null) {
                adapter?.setFixture(fixture)
                // Each handled fixture registers a match observer that stays for the fragment's
                // lifecycle.
                model.getMatch(fixture).observe(this, Observer { match: Match? ->
                    bindParentMatch(match)
                })
            }
        }
        // Removes every observer this fragment has on the fixture result, this one included, so
        // only the first result is handled even when it is null or holds no fixture.
        parent.result.removeObservers(this)
    }

    private fun bindParentMatch(match: Match?) {
        showTeamPlayers(match)
        // The progress bar is hidden whether or not lineups were found.
        requireView().findViewById<ProgressBar>(R.id.progressBarTeamLineups).visibility = View.GONE
    }

    private fun onFixtureChanged(parent: FixtureByIdViewModel, resource: Pair<Fixture?, SportsError?>?) {
        if (resource != null) {
            val fixture = resource.first
            if (fixture != null) {
                adapter?.setFixture(fixture)
                model.getMatch(fixture).observe(this, Observer { match: Match? ->
                    bindMatch(match)
                })
            }
        }
        parent.result.removeObservers(this)
    }

    private fun bindMatch(match: Match?) {
        showTeamPlayers(match)
        // Same steps as bindParentMatch, on the activity-sourced path.
        requireView().findViewById<ProgressBar>(R.id.progressBarTeamLineups).visibility = View.GONE
    }

    private fun setupRecyclerView() {
        adapter = PeltaVioLineupAdapter()
        val recyclerView = requireView().findViewById<RecyclerView?>(R.id.recyclerViewTeamLineups) ?: return
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
    }

    private fun showTeamPlayers(match: Match?) {
        // Only teamA's players decide whether the lineup is shown; when they are null, the message
        // view appears and the adapter gets no match.
        val players = match?.teamA?.players
        if (players != null) {
            adapter?.setMatch(match)
        }
        else {
            requireView().findViewById<TextView>(R.id.textViewMessage).visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * True requires a parent fragment that provides FixtureByMatchViewModel; false reads the
         * fixture from the host activity.
         */
        fun newInstance(isFromFragment: Boolean): TeamLineupsFragment {
            return TeamLineupsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("is_from_fragment", isFromFragment)
                }
            }
        }
    }
}
