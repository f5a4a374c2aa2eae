/*
 * Shows comics from a feed in a swipeable pager and reports the visible page to the host through
 * callbacks. onViewCreated subscribes to the feeds LiveData of FeedsViewModel. Each emission
 * filters the items with ComicsHelper.isValid, builds the comics list, gives the pager a new
 * adapter and restores currentPage. notifyPageSelected then sends the current comic's name and
 * avatar to featureListener. The host sets the listeners and the start page through setters, and
 * currentPage is the state that the page callback, setCurrentPage and notifyPageSelected share.
 */
package com.sylavel.module.comics.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.sylavel.module.comics.R
import com.sylavel.module.comics.model.Comics
import com.sylavel.module.comics.view.ComicsViewPager
import adapter.ArticleSection
import feed.Comic
import feed.Feed
import helper.ComicsHelper
import viewmodel.FeedsViewModel

class ComicsFragment : Fragment() {

    companion object {

    }

    /**
     * Receives the feature name and an avatar drawable id, where 0 means no avatar.
     */
    private var featureListener: ((String?, Int) -> Unit)? = null
    private var tapListener: (() -> Unit)? = null
    private var scaleListener: ((Float) -> Unit)? = null

    /**
     * Kept only in this field and never saved to a Bundle here.
     */
    private var currentPage: Int = 0
    private var comics: List<Comic>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_comics, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeFeeds()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Retrieve all required Comic feeds items, filter them and display the viewpager via the
     * observed feeds LiveData.
     */
    private fun observeFeeds() {
        // With no context the fragment is not attached, so nothing is observed.
        context?.let {
            // ViewModelProvider(this) ties the model to this fragment, and observing with
            // viewLifecycleOwner stops updates once the view is destroyed.
            val viewModel = ViewModelProvider(this).get(FeedsViewModel::class.java)
            viewModel.feeds.observe(viewLifecycleOwner, Observer { feed ->
                populateComics(feed)
            })
        }
    }

    private fun populateComics(feed: Feed?) {
        // Skips emissions that arrive after the fragment is detached, when requireView and context
        // are no longer usable.
        if(!isAdded) {
            return
        }

        // A null feed or a null items list passes null on to ComicsHelper.build.
        val processedFeed = feed?.items?.filter { ComicsHelper.isValid(it) }
        comics = ComicsHelper.build(context, processedFeed)
        requireView().findViewById<ComicsViewPager>(R.id.viewPagerComics).apply {
            this.adapter = ArticleSection(this@ComicsFragment.context, childFragmentManager, this@ComicsFragment.comics)
            // ViewPager clamps an out-of-range index, so with 3 comics a currentPage of 7 shows
            // the last page, but currentPage stays 7 and notifyPageSelected finds no comic.
            currentItem = currentPage
            setOnClickListener { tapListener?.invoke() }
            setOnScaleChangeListener { scale ->
                scaleListener?.invoke(scale)
            }
            // Added after currentItem is set, so setting the initial page does not call
            // onPageSelected.
            this.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    currentPage = position
                    notifyPageSelected()
                }

            })
        }

        // Reports the first page here because onPageSelected is not called for it.
        notifyPageSelected()
    }

    fun getCurrentPage(): Int {
        return currentPage
    }

    fun notifyPageSelected() {
        // A currentPage outside comics yields no comic.
        val comicName = this.comics?.getOrNull(currentPage)?.name
        // Five names map to an avatar; any other name, or no comic at the current page, gives 0.
        featureListener?.invoke(
                comicName?.featureName,
                when (comicName) {
                    Comics.Name.CALVIN_AND_HOBBES -> R.drawable.comics_avatar_calvin_hobbes
                    Comics.Name.DILBERT -> R.drawable.comics_avatar_dilbert
                    Comics.Name.GARFIELD -> R.drawable.comics_avatar_garfield
                    Comics.Name.MARK_KNIGHT_CARTOONS -> R.drawable.comics_avatar_mark_knight
                    Comics.Name.VALDMANS_VIEW -> R.drawable.comics_avatar_jos_valdman
                    else -> 0
                })

        // Sends scale 0 only when the comic at currentPage has a guid, and sends nothing
        // otherwise.
        this.comics?.getOrNull(currentPage)?.guid?.let {
            scaleListener?.invoke(0f)
        }
    }

    fun setFeatureListener(listener: (String?, Int) -> Unit) {
        this.featureListener = listener
    }

    fun setScaleListener(listener: (Float) -> Unit) {
        this.scaleListener = listener
    }

    /**
     * Only stores the index; the pager moves to it when the next feed emission rebuilds it.
     */
    fun setCurrentPage(position: Int) {
        currentPage = position
    }

    fun setTapListener(listener: () -> Unit) {
        tapListener = listener
    }
}
