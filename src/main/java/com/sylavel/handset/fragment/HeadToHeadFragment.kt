/*
 * Shows head-to-head data for one fixture in a RecyclerView. The fixture and API key come from the
 * parent fragment's FixtureByMatchViewModel or the activity's FixtureByIdViewModel, depending on
 * the "is_from_fragment" argument. Both are handed to the activity-scoped HeadToHeadViewModel,
 * whose headToHead, forms and teams LiveData feed the adapter. Its status LiveData switches the
 * progress bar and error message. The fixture observer is detached after its first emission, and
 * view lookups go through a cache emptied in onDestroyView.
 */
package com.sylavel.handset.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sylavel.api.sports.model.Fixture
import com.sylavel.handset.viewmodel.HeadToHeadViewModel
import com.smedia.newspaper.ncntnews.R

import app.peltavio.HeadToHeadViewAdapter
import app.sports.viewmodel.FixtureByIdViewModel
import app.sports.viewmodel.FixtureByMatchViewModel

import com.sylavel.api.sports.service.SportsError

import decorations.DividerItemDecoration

class HeadToHeadFragment : Fragment() {
    /**
     * Scoped to the activity in onCreate, so other fragments of the same activity share this
     * instance.
     */
    private lateinit var model: HeadToHeadViewModel
    /**
     * Null until setupRecyclerView runs, and every caller uses ?. on it.
     */
    private var adapter: HeadToHeadViewAdapter? = null
    private var isFromFragment: Boolean? = null


    /**
     * Fragments view cache
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * get cached view by id
     * @param viewId
     * @return View?
     */
    fun findViewCached(viewId: Int): View? {
        // A hit skips findViewById; only non-null results are stored, so a lookup made before the
        // view exists is retried next time.
        val cachedValue = viewCache[viewId]
        if (cachedValue != null) {
            return cachedValue
        }
        view.let {
            val realValue = it?.findViewById<View>(viewId)
            if (realValue != null) {
                viewCache[viewId] = realValue
            }
            return realValue
        }
    }

    private fun setupRecyclerView() {
        // Throws if the fragment is not attached; the application context is what the adapter
        // receives.
        adapter = HeadToHeadViewAdapter(context!!.applicationContext)
        (findViewCached(R.id.recyclerViewHeadToHead) as RecyclerView?)?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.setHasFixedSize(true)
            it.adapter = adapter
            it.addItemDecoration(DividerItemDecoration(it.context))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = ViewModelProvider(activity!!).get(HeadToHeadViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_headtohead, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, a recreated view would get stale views from the destroyed hierarchy.
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument defaults to false, which selects the activity-scoped fixture source.
        isFromFragment = arguments?.getBoolean("is_from_fragment") ?: false
        if (isFromFragment == true) {
            // Throws when the flag is true but the fragment has no parent fragment.
            val matchViewModel =
                ViewModelProvider(parentFragment!!).get(FixtureByMatchViewModel::class.java)
            // The key is passed before any fixture arrives.
            model.setKey(matchViewModel.apiKey)
            matchViewModel.result.observe(this) { resource -> handleParentFixture(matchViewModel, this, resource) }
        } else {
            val fixtureViewModel = ViewModelProvider(activity!!).get(FixtureByIdViewModel::class.java)
            model.setKey(fixtureViewModel.apiKey)
            fixtureViewModel.result.observe(this) { resource -> handleFixture(fixtureViewModel, this, resource) }
        }
        // These observers run before setupRecyclerView, but LiveData only delivers to started
        // owners, so by delivery time the adapter exists.
        model.headToHead.observe(this) { list -> adapter?.setHeadToHead(list) }
        model.forms.observe(this) { list -> adapter?.setFormFixtures(list) }
        model.teams.observe(this) { list -> adapter?.setStats(list) }
        model.status.observe(this) { status -> handleLoadState(this, status) }
        setupRecyclerView()
    }

    companion object {
        /**
         * The flag goes into arguments so it survives the fragment being recreated.
         */
        fun newInstance(fromFragment: Boolean) = HeadToHeadFragment().apply {
            arguments = Bundle().apply {
                putBoolean("is_from_fragment", fromFragment)
            }
        }
    }

    fun onSportSelected(sport: String) {
    }

    fun onMatchSelected(matchId: String) {
    }

    /**
     * Only the fixture half of the pair is used, and a null fixture changes nothing.
     */
    private fun handleParentFixture(
        viewModel: FixtureByMatchViewModel,
        fragment: HeadToHeadFragment,
        resource: Pair<Fixture?, SportsError?>?,
    ) {
        resource?.let {
            it.first.let { fixture ->
                if (fixture != null) {
                    fragment.adapter?.setFixture(fixture)
                    fragment.model.setFixture(fixture)
                }
            }
        }
        // Runs after the first emission whatever it held, removing every observer this fragment
        // owns on result, so the fixture is taken once.
        viewModel.result.removeObservers(fragment)
    }

    private fun handleFixture(
        viewModel: FixtureByIdViewModel,
        fragment: HeadToHeadFragment,
        resource: Pair<Fixture?, SportsError?>?,
    ) {
        resource?.let {
            it.first.let { fixture ->
                if (fixture != null) {
                    fragment.adapter?.setFixture(fixture)
                    fragment.model.setFixture(fixture)
                }
            }
        }
        viewModel.result.removeObservers(fragment)
    }

    private fun handleLoadState(
        fragment: HeadToHeadFragment,
        status: HeadToHeadViewModel.LoadStatus?,
    ) {
        if (status == HeadToHeadViewModel.LoadStatus.COMPLETED) {
            // Only COMPLETED and ERROR act; any other status, including null, leaves the progress
            // bar as it is.
            fragment.adapter?.refresh()
            (fragment.findViewCached(R.id.progressBarHeadToHead) as ProgressBar).visibility =
                View.GONE
        } else if (status == HeadToHeadViewModel.LoadStatus.ERROR) {
            (fragment.findViewCached(R.id.textViewMessage) as TextView).visibility = View.VISIBLE
            (fragment.findViewCached(R.id.progressBarHeadToHead) as ProgressBar).visibility =
                View.GONE
        }
    }


}
