/*
 * Shows SuperCoach players grouped by team in a list and keeps the list in step with the current
 * fixture. Player data comes from a fragment-scoped SuperCoachViewModel, while the fixture comes
 * from a FixtureByIdViewModel scoped to the host activity, so that fixture result is shared with
 * anything else using the activity's view model. Each non-null fixture is handed both to the
 * player view model and to the adapter. The list must be set up before the observers are
 * registered, since both callbacks write to the adapter.
 */
package com.sylavel.handset.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.peltavio.SuperCoachAdapter
import app.sports.viewmodel.FixtureByIdViewModel
import app.sports.viewmodel.SuperCoachViewModel
import com.sylavel.api.sports.model.Fixture
import com.sylavel.handset.R.id
import com.smedia.newspaper.ncntnews.R
import com.sylavel.api.sports.model.SuperCoachPlayer
import com.sylavel.api.sports.service.SportsError
import decorations.DividerItemDecoration as ListDividerDecoration

class SuperCoachFragment2 : Fragment() {

    /**
     * Created in setupRecyclerView; until then the safe calls make adapter updates do nothing.
     */
    private var adapter: SuperCoachAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_super_coach, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the observers below so the adapter exists when they first deliver.
        setupRecyclerView()
        val model = ViewModelProviders.of(this).get(SuperCoachViewModel::class.java)
        // Observers are tied to the fragment's view, so they fire only while the view exists
        // and deliver the current values again when the view is rebuilt.
        model.players.observe(viewLifecycleOwner) { this.onDataLoaded(it) }

        val fixtureVm =
            activity!!.run { ViewModelProviders.of(this).get(FixtureByIdViewModel::class.java) }
        fixtureVm.result.observe(viewLifecycleOwner) { this.onFixtureChanged(model, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun onDataLoaded(data: Map<String, List<SuperCoachPlayer>>?) {
        data?.let { adapter?.setPlayersByTeam(it) }
        // The progress bar is hidden on every delivery, even when data is null and no players were
        // set.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    private fun onFixtureChanged(model: SuperCoachViewModel, resource: Pair<Fixture?, SportsError?>?) {
        // A null pair or a missing fixture changes nothing; the error half of the pair is not read
        // here.
        resource?.let { fixtureResource ->
            val fixture = fixtureResource.first
            fixture?.let {
                model.setFixture(it)
                adapter?.fixture = it
            }
        }
    }

    private fun setupRecyclerView() {
        adapter = SuperCoachAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .let { recyclerView ->
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                // Lets the RecyclerView skip re-measuring itself when the adapter's contents
                // change.
                recyclerView.setHasFixedSize(true)
                recyclerView.adapter = adapter
                recyclerView.addItemDecoration(ListDividerDecoration(recyclerView.context))
            }
    }
}
