/*
 * Shows a podcast browse screen in one RecyclerView, fed by LiveData from a fragment-scoped view
 * model: either a categorized index response or a flat channel list. onActivityCreated resolves
 * the category, directory and link slug from the arguments, starts the matching load, optionally
 * shows a banner, connects the playback service and subscribes both observers. The first emission
 * installs an adapter and layout manager; later emissions update that adapter in place. When a
 * link slug is given, the index is flattened so an "rss" slug can be matched to a channel and
 * handed to the hosting context as a click.
 */
package com.sylavel.handset.podcast.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RecyclerCardBinding
import app.podcast.channel.PodcastIndexAdapter
import app.podcast.adapter.ChannelIndexAdapter
import app.podcast.adapter.PodcastIndexGridAdapter
import app.podcast2.BrandChecker
import app.podcast2.DownloadStatus
import app.podcast2.PlaybackErrorDialogs
import app.podcast2.PlayerState
import com.sylavel.android_analytics.AdobeAnalyticsReporter
import com.sylavel.android_analytics.AnalyticsTracker
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.api.model.Category
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse
import config.BannerConfig
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import app.podcast.channel.loadImage
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector
import viewmodel.ObservableViewModel
import viewmodel.PodcastViewModel
import podcast.ApiErrorResponse
import podcast.ApiResponse
import podcast.ApiSuccessResponse
import podcast.navigation.PodcastBrowseFragmentArgs
import podcast.navigation.PodcastIndexItemClickListener
import java.util.Date

class PodcastBrowseFragment : Fragment() {
    companion object {
        /**
         * Writes the same keys that onActivityCreated reads back; the default "index" maps to the
         * homepage section and an index load rather than saved channels.
         */
        fun newInstance(directory: String, linkSlug: String, category: String = "index"): PodcastBrowseFragment {
            return PodcastBrowseFragment().apply {
                arguments = Bundle().apply {
                    putString("podcast_category", category)
                    putString("directory", directory)
                    putString("link_slug", linkSlug)
                }
            }
        }
    }

    private val TAG = PodcastBrowseFragment.javaClass.simpleName

    /**
     * Inflated only once in onCreateView and kept while the fragment lives, so a recreated view
     * reuses the same binding.
     */
    private var binding: RecyclerCardBinding? = null
    private val browseViewModel: ObservableViewModel by viewModels()
    /**
     * Shared with the activity so the activity can read the section this fragment reports in
     * onResume.
     */
    private val sectionViewModel: PodcastViewModel by activityViewModels()
    /**
     * Assigned in onActivityCreated; sectionName, createLayoutManager and updateAdapter read it
     * and would throw if run before that.
     */
    lateinit var category: String

    private val args: PodcastBrowseFragmentArgs by navArgs()
    private lateinit var directory: String
    private lateinit var linkSlug: String
    /**
     * Flattened snapshot of the index: featured first, then each category followed by its
     * channels, then top-level channels; filled only when a link slug is routed.
     */
    private var items = ArrayList<Any>()
    private var serviceConnector: PodcastServiceConnector? = null

    /**
     * Replaces only the left and right padding, keeping top and bottom; used for the alternate
     * brand's channel list.
     */
    private fun updateChannelListPadding() {
        val defaultPaddin = resources.getDimensionPixelSize(R.dimen.adjusted_padding_for_fav_rv)
        val channelList = requireView().findViewById<RecyclerView>(R.id.channelList)
        channelList.setPadding(defaultPaddin, channelList.paddingTop, defaultPaddin, channelList.paddingBottom)
    }

    /**
     * For example "rss-news" goes to channel matching, while any slug not starting with "rss" is
     * treated as a category slug.
     */
    private fun routeBySlug(slug: String) {
        when {
            slug.startsWith("rss") -> notifyChannelClicked(slug)
            else -> handleCategorySlug(slug)
        }
    }

    // Category slugs are only compared; a match triggers no navigation.
    private fun handleCategorySlug(slug: String) {
        items.forEach {
            if (it is Category) {
                it.slug.equals(slug)
            }
        }
    }

    // Uses the last channel whose show URL contains the slug.
    private fun notifyChannelClicked(slug: String) {
        // The match position is kept so findCategorySlugBefore can tag the channel with the
        // category it is listed under.
        var index = 0
        var foundIndex = -1
        var channelInfo: ChannelInfo? = null
        for (item in items) {
            if (item is ChannelInfo && item.showUrl?.contains(slug) == true) {
                foundIndex = index
                channelInfo = item
            }
            index++
        }

        channelInfo?.let {
            if (foundIndex != -1) {
                // With items [featured, CatA, ch1, CatB, ch2] and ch2 matching, index 4 yields
                // CatB's slug; the host context must implement PodcastIndexItemClickListener or
                // the cast throws.
                it.jsonCategory = findCategorySlugBefore(foundIndex)
                (context as PodcastIndexItemClickListener).onChannelClicked(it)
            }
        }
    }

    /**
     * Maps "index" to "homepage" and "saved" to "library"; any other category passes through
     * unchanged.
     */
    private val sectionName: String
        get() = when (category) {
            "index" -> "homepage"
            "saved" -> "library"
            else -> category
        }

    /**
     * The search includes indexBefore itself and returns null when no Category precedes it;
     * channels from response.channels, which follow all categories, get the last category's slug.
     */
    private fun findCategorySlugBefore(indexBefore: Int): String? {
        val sublist = ArrayList<Any>()
        items.forEachIndexed { index, any -> if (index <= indexBefore) sublist.add(any) }
        val category = sublist.lastOrNull { it is Category } as? Category
        return category?.slug
    }

    private fun collectItems(response: PodcastIndexResponse) {
        // Cleared first so a repeated call does not append a second copy; null featured,
        // categories or channels are skipped.
        items.clear()
        response.featured?.let { items.add(it) }
        response.categories?.forEach {
            items.add(it)
            it.channels.forEach {
                items.add(it)
            }
        }
        response.channels?.forEach {
            items.add(it)
        }
    }

    private fun connectService() {
        // The connector is created once and added as a lifecycle observer so it follows this
        // fragment's lifecycle until onDetach removes it; only the ERROR player state produces a
        // reaction.
        if (serviceConnector == null) {
            serviceConnector = PodcastServiceConnector(activity, object : PodcastServiceConnector.PodcastServiceListener {
                override fun onServiceReady() {}

                override fun notifyMediaItemIndexChanged(mediaItemIndex: Int?, reason: Int) {}

                override fun updatePlayerState(state: PlayerState) {
                    if (state == PlayerState.ERROR) {
                        PlaybackErrorDialogs.showPlaybackError(activity)
                    }
                }
            })
            lifecycle.addObserver(serviceConnector!!)
        }
    }

    /**
     * The clicked view is required by the listener call but not read.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onBannerClick(v: View) {
        playChannel(BannerConfig.getBannerStreamUrl())
    }

    private fun onBrowseStateChanged(apiResponse: ApiResponse<PodcastIndexResponse>) {
        // Loading is cleared for every response, including errors.
        browseViewModel.loading.value = false
        when (apiResponse) {
            is ApiSuccessResponse<*> -> {
                // A missing adapter marks the first success: it installs an adapter and linear
                // layout and, only then, routes the link slug once.
                if (requireView()
                        .findViewById<RecyclerView>(R.id
                            .channelList).adapter == null
                ) {
                    requireView().findViewById<RecyclerView>(R.id
                        .channelList).adapter = createIndexAdapter(apiResponse.body as PodcastIndexResponse)

                    requireView().findViewById<RecyclerView>(R.id.channelList).layoutManager = LinearLayoutManager(requireContext())
                    // A missing link_slug argument reaches here as the text "null", because
                    // onActivityCreated stores it with toString().
                    if (linkSlug != "index" && linkSlug != "" && linkSlug != "null") {
                        collectItems(apiResponse.body as PodcastIndexResponse)
                        routeBySlug(linkSlug)
                    }
                } else {
                    (requireView()
                        .findViewById<RecyclerView>(R.id
                            .channelList).adapter as? PodcastIndexAdapter)?.updateIndex(apiResponse.body as PodcastIndexResponse)
                }
            }
            is ApiErrorResponse<*> -> Log.e(TAG, "error loading podcasts")
            else -> {}
        }
    }

    private fun onChannelsChanged(channels: List<ChannelInfo>) {
        browseViewModel.loading.value = false
        // Same first-emission pattern as onBrowseStateChanged, but with the channel adapter and a
        // layout chosen by brand and category.
        if (requireView()
                .findViewById<RecyclerView>(R.id.channelList).adapter == null
        ) {
            requireView().findViewById<RecyclerView>(R.id.channelList).adapter = createChannelAdapter(channels)

            requireView().findViewById<RecyclerView>(R.id.channelList).layoutManager = createLayoutManager()
            if (BrandChecker.isAlternateBrand()) {
                updateChannelListPadding()
            }
        } else {
            updateAdapter(channels)
        }
    }

    /**
     * The alternate brand gets ChannelIndexAdapter, every other brand PodcastIndexAdapter; both
     * cast the context to the click listener.
     */
    private fun createIndexAdapter(response: PodcastIndexResponse) =
        if (BrandChecker.isAlternateBrand())
            ChannelIndexAdapter(response, context as PodcastIndexItemClickListener)
        else
            PodcastIndexAdapter(
                response, context as PodcastIndexItemClickListener)

    private fun createChannelAdapter(channels: List<ChannelInfo>) =
        if (BrandChecker.isAlternateBrand())
            PodcastIndexGridAdapter(
                channels,
                context as PodcastIndexItemClickListener
            )
        else
            PodcastIndexAdapter(channels, context as PodcastIndexItemClickListener)

    /**
     * For example, alternate brand with category "saved" gives a grid whose span count comes from
     * a resource; any other combination gives a vertical list.
     */
    private fun createLayoutManager() =
        if (BrandChecker.isAlternateBrand() && category == "saved") {
            GridLayoutManager(requireContext(), resources.getInteger(R.integer.favorites_adapter_span_count))
        } else {
            LinearLayoutManager(requireContext())
        }

    /**
     * Wraps the banner stream URL in a one-episode channel with empty text, zero sizes and
     * NOT_DOWNLOADED status; its show id is the same string resource playChannel compares against.
     */
    private fun buildPlaceholderChannel(streamUrl: String): ChannelInfo {
        val episode = PodcastEpisodeInfo(
            "",
            "",
            streamUrl,
            BannerConfig.getBannerEpisodeSource(),
            getString(R.string.sky_news_radio),
            null,
            "",
            Date(),
            false,
            0L,
            DownloadStatus.NOT_DOWNLOADED,
            0L,
            "",
            0L
        )
        val episodes = listOf(episode)
        return ChannelInfo(getString(R.string.sky_news_radio),
            getString(R.string.live),
            null,
            null,
            null,
            null,
            null,
            episodes,
            category = null,
            jsonCategory = null)
    }

    private fun playChannel(channelUrl: String) {
        val channel = serviceConnector?.channelInfo

        // Skips playback when the current channel already carries that show id, so repeated banner
        // taps do not restart the stream; with no connector nothing plays.
        if (channel?.showId != getString(R.string.sky_news_radio)) {
            serviceConnector?.playChannel(buildPlaceholderChannel(channelUrl))
        }
    }

    private fun updateAdapter(channels: List<ChannelInfo>) {
        // The check matches createLayoutManager; an adapter of another type leaves the list
        // unchanged.
        if (BrandChecker.isAlternateBrand() && category == "saved") {
            val adapter = requireView().findViewById<RecyclerView>(R.id.channelList).adapter
            if (adapter is PodcastIndexGridAdapter) {
                adapter.setChannels(channels)
            }
        } else {
            val adapter = requireView().findViewById<RecyclerView>(R.id.channelList).adapter
            if (adapter is PodcastIndexAdapter) {
                adapter.setChannels(channels)
            }
        }
    }

    private fun trackPageView() {
        val section = sectionName
        val pageInfo = mapOf(
            AnalyticsTracker.PageInfoKey.SECTION.toString() to "audio",
            AnalyticsTracker.PageInfoKey.SECTION_LEVEL_2.toString() to section
        )

        // With category "saved" this gives "<prefix>|audio|library", with section "audio" and
        // second-level section "library".
        val pageName = "${getString(R.string.analytics_page_name_prefix)}|audio|$section"
        AdobeAnalyticsReporter.getInstance().trackStateFromData(pageName, pageInfo)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding?.lifecycleOwner = viewLifecycleOwner
        // The navigation slug wins, then the "podcast_category" argument, and "index" when there
        // are no arguments at all.
        category = arguments?.let {
            PodcastBrowseFragmentArgs.fromBundle(it).slug ?: it.getString("podcast_category")
        } ?: "index"

        // toString() turns a missing argument into the text "null" rather than null.
        directory = arguments?.getString("directory").toString()
        linkSlug = arguments?.getString("link_slug").toString()
        // The spinner shows only while the view model has not loaded yet, so retained data
        // reappears without one.
        browseViewModel.loading.value = !browseViewModel.isLoaded
        // Saved channels skip the banner and the directory-based load.
        if (category == "saved") {
            browseViewModel.loadSaved()
        } else {
            if (BannerConfig.isBannerEnabled()) {
                loadImage(requireView().findViewById<ImageView>(R.id.bannerImage), BannerConfig.getBannerImageUrl())
                requireView().findViewById<ImageView>(R.id.bannerImage).setOnClickListener { onBannerClick(it) }
                requireView().findViewById<CardView>(R.id.bannerImageCard).visibility = View.VISIBLE
            }
            browseViewModel.load(directory, category)
        }
        connectService()

        // Observers are tied to the view lifecycle, and LiveData hands its latest value to a new
        // observer, so data loaded earlier still arrives; a null LiveData is simply not observed.
        browseViewModel.podcasts?.observe(viewLifecycleOwner, Observer { onBrowseStateChanged(it) })
        browseViewModel.channels?.observe(viewLifecycleOwner, Observer { onChannelsChanged(it) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses the existing binding instead of inflating again when the view is recreated.
        if (binding == null) {
            binding = DataBindingUtil.inflate<RecyclerCardBinding>(inflater, R.layout.fragment_podcast_browse, container, false).apply {
                setViewModel(browseViewModel)
            }
        }
        return binding?.root
    }

    override fun onDetach() {
        super.onDetach()

        // Undoes the addObserver from connectService; a connector never created means nothing to
        // remove.
        serviceConnector?.let {
            lifecycle.removeObserver(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the shared section and the page view follow the screen each time
        // it returns.
        sectionViewModel.setSection(sectionName)
        trackPageView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
