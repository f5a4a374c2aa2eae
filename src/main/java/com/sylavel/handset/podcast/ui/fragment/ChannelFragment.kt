/*
 * Shows one podcast channel's episode list, loaded through a ChannelViewModel keyed by a channel
 * id taken from the arguments, the navigation args or the activity-scoped PodcastViewModel. Each
 * channel emission logs a page view once, connects the playback service, publishes section info to
 * the shared model and binds or refreshes the RecyclerView adapter; a null emission shows the
 * error state instead. Player-state, item-index and service-ready callbacks all end in
 * refreshCurrentState, which marks the playing episode and redraws the list. A follow menu item
 * toggles the favourite flag, and on the alternate brand the action bar fades between transparent
 * and dark as the list scrolls.
 */
package com.sylavel.handset.podcast.ui.fragment

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.exoplayer2.offline.DownloadService
import com.sylavel.android_analytics.AdobeAnalyticsReporter
import com.sylavel.android_analytics.AnalyticsTracker
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastPlayingItemDeleteEvent
import com.sylavel.handset.podcast.ui.service.PodcastDownloadService
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector.PodcastServiceListener

import app.podcast.channel.ChannelEpisodeAdapter
import app.podcast.adapter.ChannelEpisodesAdapter
import app.podcast.adapter.ChannelEpisodesCallbackAdapter
import app.podcast.ChannelRepository
import podcast.navigation.ChannelFragmentArgs
import app.podcast2.BrandChecker
import app.podcast2.LoadingStateController
import app.podcast2.PlaybackErrorDialogs
import app.podcast2.PlayerState
import app.podcast2.PodcastUtil

import viewmodel.ChannelViewModel
import viewmodel.ChannelViewModelFactory
import viewmodel.PodcastViewModel

import org.greenrobot.eventbus.EventBus

class ChannelFragment : Fragment() {
    /**
     * Switches the list between loading, content and error; it is created in onViewCreated, which
     * runs before onActivityCreated registers the channel observer that uses it.
     */
    private lateinit var contentLoadingHelper: LoadingStateController

    /**
     * Receives play and status actions from the episode adapters; onAttach uses the host context
     * if it implements this, or else a built-in default.
     */
    interface ChannelListener {
        fun onPlayEpisode(position: Int?)
        fun onEpisodeStatus(episodeId: String?, status: Int)
        fun onPlayChannel()
    }

    /**
     * Activity-scoped, so channelId, jsonCategory and section info are shared with other fragments
     * of the same activity.
     */
    private val sharedViewModel by activityViewModels<PodcastViewModel>()

    /**
     * Stays null unless onActivityCreated finds a non-empty channel id and an application, so
     * every use goes through safe calls.
     */
    private var channelViewModel: ChannelViewModel? = null
    private var listener: ChannelListener? = null
    private var connector: PodcastServiceConnector? = null
    /**
     * Limits the page view to one report per fragment instance; it is set at the end of
     * logPageView and checked by both onChannelChanged and onResume.
     */
    private var analyticsSent = false

    /**
     * Holds a colour resource id, not a resolved ARGB value; applyActionBarColor compares against
     * it to skip repeat animations.
     */
    private var toolbarColor: Int = android.R.color.transparent

    /**
     * Resolves both resource ids to ARGB ints and animates between them over duration
     * milliseconds, setting a fresh ColorDrawable on each frame.
     */
    fun ActionBar.beginColorTransition(
        @ColorRes startColorId: Int,
        @ColorRes endColorId: Int,
        duration: Long = 250
    ) {
        val startColor = ContextCompat.getColor(requireContext(), startColorId)
        val endColor = ContextCompat.getColor(requireContext(), endColorId)

        val animator = ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor)
        animator.duration = duration
        animator.addUpdateListener { applyAnimatedColor(it) }
        animator.start()
    }

    private fun ActionBar.applyAnimatedColor(animator: ValueAnimator) {
        setBackgroundDrawable(ColorDrawable(animator.animatedValue as Int))
    }

    /**
     * Scroll callbacks fire many times in the same state, so an unchanged id returns early.
     * Example: stored transparent, request dark, so it animates and stores dark; the next dark
     * request does nothing. The id is stored even when there is no support action bar.
     */
    private fun applyActionBarColor(@ColorRes newColorId: Int) {
        val actionBar = (requireActivity() as? AppCompatActivity)?.supportActionBar
        if (toolbarColor == newColorId) return
        actionBar?.beginColorTransition(toolbarColor, newColorId)
        toolbarColor = newColorId
    }

    /**
     * Alternate brand plus downloads channel gets the callback adapter with the remove handler;
     * alternate brand on other channels gets the plain adapter; the default brand always gets
     * ChannelEpisodeAdapter with the remove handler. updateAdapter has to cast to the same class
     * chosen here.
     */
    private fun createAdapter(channel: ChannelInfo, listener: ChannelListener?) =
        if (BrandChecker.isAlternateBrand()) {
            if (isDownloadsChannel()) {
                ChannelEpisodesCallbackAdapter(requireContext(), channel, listener, this::onRemoveClick)
            } else {
                ChannelEpisodesAdapter(requireContext(), channel, listener)
            }
        } else {
            ChannelEpisodeAdapter(requireContext(), channel, listener, this::onRemoveClick)
        }

    /**
     * Builds the connector only once; an ERROR state shows the playback error dialog before the
     * list refresh. Registering it as a lifecycle observer ties it to this fragment's lifecycle
     * until onDetach removes it.
     */
    private fun connectService() {
        if (connector == null) {
            connector = PodcastServiceConnector(activity, object : PodcastServiceListener {
                override fun updatePlayerState(playerState: PlayerState) {
                    if (playerState == PlayerState.ERROR) {
                        PlaybackErrorDialogs.showPlaybackError(activity)
                    }
                    refreshCurrentState()
                }

                override fun notifyMediaItemIndexChanged(mediaItemIndex: Int?, reason: Int) {
                    refreshCurrentState()
                }

                override fun onServiceReady() {
                    refreshCurrentState()
                }
            })
            lifecycle.addObserver(connector!!)
        }
    }

    /**
     * Checks only the raw argument set by newInstance, unlike PodcastUtil.isDownloadsChannel,
     * which inspects the loaded ChannelInfo.
     */
    private fun isDownloadsChannel(): Boolean {
        val args = arguments
        return args?.getString(KeyBundleChannel) == DownloadsChannelId
    }

    /**
     * Called for every channel emission, including swipe refreshes, so connectService and
     * logPageView guard against repeating themselves. jsonCategory is copied onto the channel
     * before the adapter is bound.
     */
    private fun onChannelChanged(channel: ChannelInfo?) {
        if (channel != null) {
            if (!analyticsSent) logPageView(channelViewModel?.channel?.value)
            connectService()
            channel.jsonCategory = sharedViewModel.jsonCategory
            sharedViewModel.setSectionInfo(channel.title to channel.category)
            refreshCurrentState()
            // Re-runs onPrepareOptionsMenu so the follow item appears and reflects isFavourite now
            // that a channel is known.
            activity?.invalidateOptionsMenu()
            bindAdapter()
        } else {
            contentLoadingHelper.showError()
            // A failed load must also stop the swipe spinner, because bindAdapter, which normally
            // clears it, is skipped on this path.
            view?.findViewById<SwipeRefreshLayout>(R.id.fragment_channel_list_swipe_to_refresh)?.isRefreshing = false
        }
    }

    /**
     * Reached from the alternate-brand action view click; nothing happens while no channel is
     * loaded.
     */
    private fun onFavouriteClicked(item: MenuItem, view: View) {
        val channel = channelViewModel?.channel?.value
        channel?.let { toggleFollow(item, it) }
    }

    /**
     * The episode the connector reports as playing cannot be removed and only triggers a warning
     * toast. Any other id is removed from the download service in the background (foreground
     * false), and a delete event is posted on the EventBus.
     */
    private fun onRemoveClick(episodeId: String) {
        if (connector?.getPlayingEpisodeId() == episodeId) {
            Toast.makeText(activity, getString(R.string.warning_delete), Toast.LENGTH_SHORT).show()
        } else {
            DownloadService.sendRemoveDownload(requireContext(), PodcastDownloadService::class.java, episodeId, false)
            EventBus.getDefault().post(PodcastPlayingItemDeleteEvent)
        }
    }

    /**
     * Restarts the action bar colour transition when the list is already scrolled down.
     */
    private fun updateToolbarOnScroll() {
        // Resetting toolbarColor to transparent first defeats the equality check in
        // applyActionBarColor, so the fade to dark replays even when the stored id is already
        // dark, as when returning to a list that is already scrolled.
        if (BrandChecker.isAlternateBrand() && view?.findViewById<RecyclerView>(R.id.fragment_channel_list_recycleview)?.canScrollVertically(-1) == true) {
            toolbarColor = android.R.color.transparent
            applyActionBarColor(R.color.color_solid_dark)
        }
    }

    private fun refreshChannel() {
        channelViewModel?.refresh()
    }

    /**
     * Builds the page name as prefix|audio, then either |downloads or |category (if any) and
     * |title (if any). Example: category news and title Daily give prefix|audio|news|Daily. The
     * channel's own category goes only into the data map.
     */
    private fun logPageView(channel: ChannelInfo?) {
        val isDownloads = PodcastUtil.isDownloadsChannel(channel)
        val data = mutableMapOf<String, String>()
        data[AnalyticsTracker.PageInfoKey.SECTION.toString()] = AnalyticsSection

        val pageName = StringBuffer()
        pageName.append(getString(R.string.analytics_page_name_prefix))
        pageName.append("|")
        pageName.append(AnalyticsSection)

        if (isDownloads) {
            data[AnalyticsTracker.PageInfoKey.SECTION_LEVEL_2.toString()] = "downloads"
            pageName.append("|")
            pageName.append("downloads")
        } else {
            val category = sharedViewModel.jsonCategory
            if (category != null) {
                data[AnalyticsTracker.PageInfoKey.SECTION_LEVEL_2.toString()] = category
                pageName.append("|")
                pageName.append(category)
            }
            channel?.title?.let { title ->
                data["audio.channel"] = title
                pageName.append("|")
                pageName.append(title)
            }
            channel?.category?.let { channelCategory ->
                data["audio.category"] = channelCategory
            }
        }

        AdobeAnalyticsReporter.getInstance().trackStateFromData(pageName.toString(), data)

        analyticsSent = true
    }

    /**
     * Refreshes an adapter that is already attached instead of replacing it, which keeps the
     * scroll position; with no adapter yet it builds one from the current value or shows the error
     * state.
     */
    private fun bindAdapter() {
        var isBinded = false
        val channelEpisodesList = view?.findViewById<RecyclerView>(R.id.fragment_channel_list_recycleview)
        // init adapter
        if (channelEpisodesList?.adapter != null) {
            updateAdapter()
            contentLoadingHelper.showContent()
            isBinded = true
        }
        if (!isBinded) {
            val channelFromViewModel = channelViewModel?.channel?.value
            if (channelFromViewModel != null) {
                channelEpisodesList?.adapter = createAdapter(channelFromViewModel, listener)
                contentLoadingHelper.showContent()
            } else {
                contentLoadingHelper.showError()
            }
        }
        // Always stops the swipe spinner; the !! throws if the view or the swipe layout is missing
        // when this runs.
        view?.findViewById<SwipeRefreshLayout>(R.id.fragment_channel_list_swipe_to_refresh)!!.isRefreshing = false
    }

    /**
     * Changes the action bar background depending on whether the list can scroll up.
     */
    private fun addScrollListener() {
        // canScrollVertically(-1) is true once the list has moved off its top, which selects dark;
        // at the top the bar goes back to transparent.
        requireView().findViewById<RecyclerView>(R.id.fragment_channel_list_recycleview)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val colorId = if (view?.findViewById<RecyclerView>(R.id.fragment_channel_list_recycleview)?.canScrollVertically(-1) == true) {
                    R.color.color_solid_dark
                } else {
                    android.R.color.transparent
                }
                applyActionBarColor(colorId)
            }
        })
    }

    /**
     * The downloads channel has no follow menu.
     */
    private fun shouldShowFollow() = !PodcastUtil.isDownloadsChannel(channelViewModel?.channel?.value)

    /**
     * item.isChecked is the follow state that toggleFollow reads. The alternate brand shows a text
     * action view with a matching selected state; the default brand swaps the icon.
     */
    private fun updateFollowState(item: MenuItem, isFollowed: Boolean) {
        item.isChecked = isFollowed

        if (BrandChecker.isAlternateBrand()) {
            val followView = item.actionView?.findViewById<TextView>(R.id.add_to_favorite)
            followView?.setText(
                if (isFollowed) {
                    R.string.remove_from_favorite
                } else {
                    R.string.add_to_favorite
                }
            )
            followView?.isSelected = isFollowed
        } else {
            val icon = if (isFollowed) {
                R.drawable.ic_followed_filled
            } else {
                R.drawable.ic_followed_empty
            }
            item.icon = ContextCompat.getDrawable(requireContext(), icon)
        }
    }

    /**
     * Flips the checked state first and then persists the new item.isChecked; the save event is
     * tracked only when following, not when unfollowing.
     */
    private fun toggleFollow(item: MenuItem, channelInfo: ChannelInfo) {
        updateFollowState(item, !item.isChecked)

        val context = requireContext()
        val channelRepository = ChannelRepository(context)
        channelRepository.setFavourite(channelInfo, item.isChecked)
        if (item.isChecked) {
            PodcastUtil.trackPodcastEvent("audio.save", channelInfo)
        }
    }

    /**
     * Only acts when the service is playing this channel (matched by showId) or when showing
     * downloads; it then marks the playing episode and redraws.
     */
    private fun refreshCurrentState() {
        if (channelViewModel?.channel?.value?.isSameChannelId(connector?.channelInfo?.showId) == true || PodcastUtil.isDownloadsChannel(channelViewModel?.channel?.value)) {
            channelViewModel?.channel?.value?.updateCurrentlyPlayingEpisodeById(connector?.getPlayingEpisodeId())
            updateAdapter()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateAdapter() {
        val channelEpisodesList = view?.findViewById<RecyclerView>(R.id.fragment_channel_list_recycleview)
        channelEpisodesList?.adapter?.let {
            val channel = channelViewModel?.channel?.value
            if (BrandChecker.isAlternateBrand()) {
                if (isDownloadsChannel()) {
                    (it as? ChannelEpisodesCallbackAdapter)?.setChannel(channel)
                } else {
                    (it as? ChannelEpisodesAdapter)?.setChannel(channel)
                }
            } else {
                (it as? ChannelEpisodeAdapter)?.setChannel(channel)
            }
            it.notifyDataSetChanged()
        }
    }

    /**
     * The id comes from the newInstance key, then the navigation args, then the shared model's
     * last id. With null arguments the id is null, no view model is created and the list stays in
     * its loading state.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val arguments = arguments

        val channelId = arguments?.let {
            it.getString(KeyBundleChannel)
                ?: ChannelFragmentArgs.fromBundle(it).channelId
                ?: sharedViewModel.channelId
        }

        if (channelId != null && channelId.isNotEmpty()) {
            sharedViewModel.channelId = channelId

            val viewModelFactory = activity?.application?.let { ChannelViewModelFactory(it, channelId) }
            if (viewModelFactory != null) {
                channelViewModel = ViewModelProviders.of(this, viewModelFactory).get(ChannelViewModel::class.java)
                // Observing with viewLifecycleOwner ends the observation when the view is
                // destroyed.
                channelViewModel?.channel?.observe(viewLifecycleOwner) { onChannelChanged(it) }
            }
        }
    }

    /**
     * The default listener plays through the connector using the current channel value and ignores
     * status changes.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = when {
            context is ChannelListener -> context
            else -> object : ChannelListener {
                override fun onPlayChannel() {
                    connector?.playChannel(channelViewModel?.channel?.value)
                }

                override fun onPlayEpisode(position: Int?) {
                    connector?.playEpisodeAt(channelViewModel?.channel?.value, position)
                }

                override fun onEpisodeStatus(episodeId: String?, newStatus: Int) {
                    // Do Nothing
                }
            }
        }
    }

    /**
     * A custom action view does not route its clicks to onOptionsItemSelected, so the alternate
     * brand attaches its own click listener.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (shouldShowFollow()) {
            inflater.inflate(R.menu.channel_page_menu, menu)

            if (BrandChecker.isAlternateBrand()) {
                val followItem = menu.findItem(R.id.channel_page_menu_follow)
                followItem.actionView?.setOnClickListener {
                    onFavouriteClicked(followItem, it)
                }
            }
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_channel_list, container, false)
        // Without this, the options-menu callbacks below are never called.
        setHasOptionsMenu(true)
        return root
    }

    /**
     * Clears the listener and stops the connector from following the fragment lifecycle; the
     * connector reference itself is kept.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
        connector?.let { lifecycle.removeObserver(it) }
    }

    /**
     * Consumes the follow click even when no channel is loaded yet.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.channel_page_menu_follow) {
            channelViewModel?.channel?.value?.let { channel ->
                toggleFollow(item, channel)
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * The item is shown only once a channel value exists; the !! assumes the inflated menu
     * contains it whenever shouldShowFollow is true.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (shouldShowFollow()) {
            val followItem = menu.findItem(R.id.channel_page_menu_follow)
            channelViewModel?.channel?.value?.let { channelInfo ->
                followItem?.isVisible = true
                updateFollowState(followItem!!, channelInfo.isFavourite)
            }
        }

        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Reports the page view here if the channel was already loaded before it was sent.
     */
    override fun onResume() {
        super.onResume()
        if (!analyticsSent && channelViewModel?.channel?.value != null) {
            logPageView(channelViewModel?.channel?.value)
        }
        // Posting waits until the list has laid out, so canScrollVertically reflects the restored
        // scroll position.
        view?.findViewById<RecyclerView>(R.id.fragment_channel_list_recycleview)?.post { updateToolbarOnScroll() }
    }

    /**
     * Loading is shown until the first channel emission. A swipe only asks the view model to
     * refresh, and its result comes back through the channel observer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val channelEpisodesList = requireView().findViewById<RecyclerView>(R.id.fragment_channel_list_recycleview)
        contentLoadingHelper = LoadingStateController(
            listOf(channelEpisodesList),
            requireView().findViewById(R.id.view_loading_with_error_container)
        )
        contentLoadingHelper.showLoading()
        channelEpisodesList.layoutManager = LinearLayoutManager(channelEpisodesList.context)
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_channel_list_swipe_to_refresh)?.setOnRefreshListener {
            refreshChannel()
        }

        if (BrandChecker.isAlternateBrand()) {
            addScrollListener()
        }
    }

    /**
     * newInstance stores the id under KeyBundleChannel; passing DownloadsChannelId is what makes
     * isDownloadsChannel true.
     */
    companion object Factory {
        private const val KeyBundleChannel = "ChannelFragment.KeyBundleChannel"
        private const val DownloadsChannelId = "DOWNLOADS_CHANNEL"
        private const val AnalyticsSection = "audio"

        fun newInstance(channelId: String): ChannelFragment {
            return ChannelFragment().also {
                it.arguments = Bundle().also { args ->
                    args.putString(KeyBundleChannel, channelId)
                }
            }
        }
    }
}
