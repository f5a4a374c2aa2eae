/*
 * Hosts a three-tab ViewPager for the podcast index. The first two pages are PodcastBrowseFragment
 * instances built from the directory and linkSlug navigation arguments, the second also given
 * "saved", and the third is a ChannelFragment for "DOWNLOADS_CHANNEL". onAttach checks the host
 * context, onCreateView reuses one inflated root view, and onViewCreated fills the fragments list
 * before attaching the adapter. The inner PodcastPagerAdapter reads that shared list for its count
 * and pages, so it must not be queried before onViewCreated has run.
 */
package com.sylavel.handset.podcast.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import app.podcast2.BrandChecker
import com.sylavel.handset.podcast.R
import podcast.navigation.PodcastIndexFragmentArgs
import podcast.navigation.PodcastIndexItemClickListener

class PodcastIndexFragment : Fragment() {

    private lateinit var directory: String
    private lateinit var linkSlug: String
    val viewModel: PodcastIndexFragmentArgs by navArgs()

    private var rootView: View? = null
    private var fragments : List<Fragment>? = null
    private var pagerAdapter: PodcastPagerAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host context that does not implement PodcastIndexItemClickListener fails
        // at once with IllegalArgumentException.
        if (context !is PodcastIndexItemClickListener) {
            throw IllegalArgumentException("The parent context should implement ${PodcastIndexItemClickListener::class.java.simpleName}")
        }
        if (BrandChecker.isAlternateBrand()) {
            (requireActivity() as? AppCompatActivity?)?.supportActionBar?.hide()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept in rootView, so when the view is created again the same
        // instance is returned instead of being inflated anew.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_podcasts_index, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        directory = viewModel.directory
        linkSlug = viewModel.linkSlug
        val tab2 = PodcastBrowseFragment.newInstance(directory, linkSlug)
        val tab3 = PodcastBrowseFragment.newInstance(directory, linkSlug, "saved")
        val tab4 = ChannelFragment.Factory.newInstance("DOWNLOADS_CHANNEL")
        fragments = listOf(tab2, tab3,  tab4)

        // The adapter is created only once and reused on later onViewCreated calls. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed and the other
        // pages stay started.
        if (pagerAdapter == null) {
            pagerAdapter = PodcastPagerAdapter(requireContext(), childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        }
        view.findViewById<ViewPager>(R.id.fragment_podcasts_index_view_pager).adapter = pagerAdapter
    }


    inner class PodcastPagerAdapter(private val context: Context, fragmentManager: FragmentManager, behavior: Int ) : FragmentPagerAdapter(fragmentManager, behavior ) {

        override fun getCount(): Int {
            return fragments!!.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments!![position]

        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Positions 0 and 1 get the first two titles, and every other position, including 2,
            // falls through to index_tab3.
            when (position) {
                0 -> return context.getString(R.string.index_tab1)
                1 -> return context.getString(R.string.index_tab2)
            }
            return  context.getString(R.string.index_tab3)
        }


    }
}
