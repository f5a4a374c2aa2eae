/*
 * Shows one podcast episode. It reads the episode and channel ids from its arguments or the host
 * activity's intent, then builds a ChannelViewModel for that channel and observes its data. Each
 * channel emission runs onChannelLoaded, which binds the episode views, starts a lifecycle-bound
 * PodcastServiceConnector and reports an analytics page view. Playback callbacks from the
 * connector run refreshUi, which rebinds only when the connector's current episode is this
 * fragment's episode. A download status label shows the download button's status and passes its
 * clicks on to the button.
 */
package com.sylavel.handset.podcast.ui.fragment

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.sylavel.android_analytics.AdobeAnalyticsReporter
import com.sylavel.android_analytics.AnalyticsTracker
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector
import com.sylavel.handset.podcast.ui.view.DownloadButton
import app.podcast2.BrandChecker
import app.podcast2.DownloadStatus
import app.podcast2.HtmlFormatter
import app.podcast2.LoadingStateController
import app.podcast2.PlaybackErrorDialogs
import app.podcast2.PlayerState
import app.podcast2.PodcastUtil
import image.ImageBinder
import podcast.navigation.EpisodeFragmentArgs
import viewmodel.ChannelViewModel
import viewmodel.ChannelViewModelFactory
import viewmodel.PodcastViewModel

class EpisodeFragment : Fragment() {

    /**
     * Read once, from the navigation arguments only, and null when there are none. In
     * trackPageView it wins over the shared view model's category.
     */
    private val sectionLevel2 by lazy { arguments?.let { EpisodeFragmentArgs.fromBundle(it).category } }

    /**
     * Assigned in onViewCreated. bindPlayer and onChannelLoaded call it, and they only run from
     * the observer registered there or from the connector created after it.
     */
    private lateinit var contentLoadingHelper: LoadingStateController

    /**
     * Scoped to the activity, so category and sectionInfo are shared with the other fragments of
     * the same activity.
     */
    private val episodeViewModel: PodcastViewModel by activityViewModels()
    /**
     * Set first in onCreateView from the arguments, then reassigned in onViewCreated with the
     * intent fallbacks.
     */
    private var episodeId: String? = null
    private var serviceConnector: PodcastServiceConnector? = null
    /**
     * Stays null unless onViewCreated finds a channel slug and an attached activity. Every use is
     * null-safe, so a missing model just skips binding.
     */
    private var channelViewModel: ChannelViewModel? = null
    private var downloadStatusText: TextView? = null
    private var blurredBackground: ImageView? = null
    private var channelTitleView: TextView? = null

    /**
     * The null guard keeps repeated channel emissions from creating extra connectors and lifecycle
     * observers. All three callbacks end in refreshUi, and an ERROR player state also shows the
     * playback error dialog first.
     */
    private fun initServiceConnector() {
        if (serviceConnector == null) {
            serviceConnector = PodcastServiceConnector(
                activity,
                object: PodcastServiceConnector.PodcastServiceListener {
                    override fun onServiceReady() {
                        refreshUi()
                    }

                    override fun updatePlayerState(playerState: PlayerState) {
                        if (playerState == PlayerState.ERROR) {
                            PlaybackErrorDialogs.showPlaybackError(activity)
                        }
                        refreshUi()
                    }

                    override fun notifyMediaItemIndexChanged(mediaItemIndex: Int?, reason: Int) {
                        refreshUi()
                    }
                })
            // Registered as an observer so the connector follows this fragment's lifecycle.
            // onDetach removes it.
            lifecycle.addObserver(serviceConnector!!)
        }
    }

    /**
     * Builds the page name as a "|"-joined path. For example, a prefix P with section "news",
     * channel "Daily" and title "Ep1" gives "P|audio|news|Daily|Ep1". The sectionInfo category
     * goes into the data map but never into the name.
     */
    private fun trackPageView(episode: PodcastEpisodeInfo) {
        val description = mutableMapOf<String, String?>()
        description[AnalyticsTracker.PageInfoKey.SECTION.toString()] = "audio"
        val pageNameBuilder = StringBuffer()
        pageNameBuilder.append(getString(R.string.analytics_page_name_prefix))
        pageNameBuilder.append("|audio")
        // Only one section source is used: the navigation argument if present, otherwise the view
        // model category.
        if (sectionLevel2 != null) {
            description[AnalyticsTracker.PageInfoKey.SECTION_LEVEL_2.toString()] = sectionLevel2
            pageNameBuilder.append("|").append(sectionLevel2)
        } else if (episodeViewModel.category != null) {
            description[AnalyticsTracker.PageInfoKey.SECTION_LEVEL_2.toString()] = episodeViewModel.category
            pageNameBuilder.append("|").append(episodeViewModel.category)
        }
        if (episodeViewModel.sectionInfo?.first != null) {
            description["audio.channel"] = episodeViewModel.sectionInfo?.first
            pageNameBuilder.append("|").append(episodeViewModel.sectionInfo?.first)
        }
        if (episodeViewModel.sectionInfo?.second != null) {
            description["audio.category"] = episodeViewModel.sectionInfo?.second
        }
        // Written even when showId is null, because the map takes nullable values.
        description["audio.ep.id"] = episode.showId
        if (episode.title != null) {
            description["audio.ep.name"] = episode.title
            pageNameBuilder.append("|").append(episode.title)
        }
        AdobeAnalyticsReporter.getInstance()
            .trackStateFromData(pageNameBuilder.toString(), description)
    }

    /**
     * A null model is ignored here, while onChannelLoaded shows the error state for it.
     */
    private fun bindChannel(model: ChannelInfo?) {
        if (model != null) {
            bindPlayer(model, episodeId)
        }
    }

    /**
     * The episode is looked up by the field episodeId. The story argument is only forwarded to
     * playEpisode. bound becomes true only when the episode exists and the play button is found.
     */
    private fun bindPlayer(model: ChannelInfo?, story: String?) {
        var bound = false
        val episode = model?.findEpisodeByEpisodeId(episodeId)
        if (episode != null) {
            channelViewModel?.episode = episode
            bindEpisode(episode)
            // setOnClickListener replaces the previous listener, so rebinding many times does not
            // stack handlers.
            view?.findViewById<ImageButton>(R.id.exo_pause)?.setOnClickListener {
                serviceConnector?.pausePlayback()
            }
            view?.findViewById<ImageButton>(R.id.exo_play)?.let {
                it.setOnClickListener {
                    serviceConnector?.playEpisode(model, story)
                }
                bound = true
            }
        }
        // Fallback when the episode is missing from the channel. For the downloads channel, the
        // episode cached in channelViewModel from an earlier bind is shown again, marked
        // NOT_DOWNLOADED. Otherwise the error state is shown.
        if (!bound) {
            val channelVM = channelViewModel
            val readEpisode = channelVM?.episode
            if (PodcastUtil.isDownloadsChannel(model) && readEpisode != null) {
                // Mutates the cached episode object in place, so the view model keeps the
                // NOT_DOWNLOADED status.
                readEpisode.downloadStatus = DownloadStatus.NOT_DOWNLOADED
                bindEpisode(readEpisode)
            } else {
                contentLoadingHelper.showError()
            }
        }
    }

    /**
     * Returns early until channel data has loaded. For example, if the connector reports episode
     * "e1" in channel "c1", the fragment's episodeId is "e1" and the looked-up episode's showId is
     * "c1", the channel is rebound. If the connector reports "e2", nothing changes here.
     */
    private fun refreshUi() {
        val previousPlayingState = serviceConnector?.getCurrentEpisodeKey()
        // Looks up the connector's episode, not this fragment's, so its showId can be compared
        // with the connector's channel id below.
        val currentEpisode = channelViewModel?.channelData?.value?.findEpisodeByEpisodeId(previousPlayingState?.episodeId)
        val currentChannelId = channelViewModel?.channelData?.value?.showId ?: return
        val sameEpisodePlaying = previousPlayingState?.episodeId == episodeId
        // if the same episode is playing, verify if the episode belongs to the same channel
        val navigationToSameEpisode = sameEpisodePlaying &&
                (previousPlayingState?.channelId == currentEpisode?.showId ||
                        PodcastUtil.isDownloadsChannel(channelViewModel?.channelData?.value))
        if (navigationToSameEpisode) {
            // Stores the connector's media id before rebinding, so the view model holds it when
            // binding runs.
            channelViewModel?.playingMediaId = serviceConnector?.getCurrentEpisodeId()
            bindChannel(channelViewModel?.channelData?.value)
        }
    }

    /**
     * Keeps exactly one of the play and pause buttons visible.
     */
    private fun setPlayPauseVisibility(playing: Boolean) {
        view?.findViewById<ImageButton>(R.id.exo_play)?.apply {
            visibility = if(!playing){
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        view?.findViewById<ImageButton>(R.id.exo_pause)?.apply {
            visibility = if(playing){
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Every view lookup is null-safe, so a call that arrives after the view is gone changes
     * nothing.
     */
    private fun bindEpisode(episode: PodcastEpisodeInfo) {
        val currentContext = context
        val publishDate = PodcastUtil.formatPublishDate(currentContext, episode.publishDate)
        val pretifiedDuration = PodcastUtil.formatDuration(currentContext, episode.duration)

        view?.findViewById<TextView>(R.id.view_episode_info_title_date_published)?.text = publishDate
        // The brand variant joins duration and date with a middle dot, for example "12 min ·
        // date". Other builds show only the duration.
        view?.findViewById<TextView>(R.id.view_episode_info_controls_duration)?.text = if(BrandChecker.isBrandVariant()) "$pretifiedDuration · $publishDate" else pretifiedDuration
        view?.findViewById<TextView>(R.id.view_episode_info_description)?.apply {
            // Lets links inside the formatted HTML description respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            text = HtmlFormatter.formatDescription(episode.description ?: "").trim()
        }
        view?.findViewById<TextView>(R.id.view_episode_info_title)?.apply {
            text = HtmlFormatter.formatTitle(episode.title ?: "").trim()
        }
        channelTitleView?.text = HtmlFormatter.formatTitle(channelViewModel?.channelData?.value?.title)

        context?.let { ctx ->
            val defaultImageResId = if (BrandChecker.isBrandVariant()) R.drawable.channel_image_placeholder else 0
            PodcastUtil.loadImage(ctx, episode.imageUrl, view?.findViewById(R.id.view_episode_info_art_work), defaultImageResId)
            blurredBackground?.let { ImageBinder.bindImage(it, episode.imageUrl) }
        }

        view?.findViewById<TextView>(R.id.view_episode_info_is_explicit)?.apply {
            visibility = if(episode.isExplicit == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        view?.findViewById<DownloadButton>(R.id.view_episode_info_controls_download_button)?.setEpisodeToDownload(episode)
        // Only a playing or buffering episode counts, so a paused one shows play again. A null
        // media id on both sides compares equal, so play is hidden when nothing plays and the
        // episode has no media id.
        val playing = serviceConnector?.getPlayingEpisodeId() == episode.mediaId
        setPlayPauseVisibility(playing)

        // re-measure player container
        view?.findViewById<View>(R.id.exo_controller_placeholder)?.apply {
            requestLayout()
            invalidate()
        }
    }

    /**
     * Only the arguments are read here. The intent fallbacks are applied later in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val bundle = arguments

        episodeId = bundle?.let {
            return@let EpisodeFragmentArgs
                .fromBundle(it)
                .episodeId
        }

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_episode, container, false)
    }

    /**
     * Dropping the connector lets the next attach create a fresh one through initServiceConnector.
     */
    override fun onDetach() {
        super.onDetach()

        serviceConnector?.let {
            lifecycle.removeObserver(it)
        }
        serviceConnector = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setup loading view
        contentLoadingHelper = LoadingStateController(listOf(requireView().findViewById<ConstraintLayout>(R.id.view_episode_info_root)),
            requireView().findViewById<ConstraintLayout>(R.id.view_loading_with_error_container))
        contentLoadingHelper.showLoading()

        downloadStatusText = view.findViewById(R.id.download_status_text)
        blurredBackground = view.findViewById(R.id.blurred_bg)
        channelTitleView = view.findViewById(R.id.channel_title)

        // Sources are tried in order: navigation arguments, then the activity intent's extras
        // parsed as the same arguments, then a plain string extra. A later source is used only
        // when the earlier one yields null.
        episodeId = arguments?.let {
            return@let EpisodeFragmentArgs
                .fromBundle(it)
                .episodeId
        } ?: activity?.intent?.extras?.let {
            EpisodeFragmentArgs.fromBundle(it).episodeId
        } ?: activity?.intent?.getStringExtra("EpisodeFragment.KeyBundleEpisodeId")

        val channelSlug = arguments?.let {
            return@let EpisodeFragmentArgs
                .fromBundle(it)
                .channelId
        } ?: activity?.intent?.extras?.let {
            return@let EpisodeFragmentArgs
                .fromBundle(it)
                .channelId
        } ?: activity?.intent?.getStringExtra("EpisodeFragment.KeyBundleChannel")

        // Null ids pass these checks but empty strings do not. For example, episodeId "" goes
        // straight to the error at the end, while a null episodeId with channel "c" continues.
        if (episodeId == null || episodeId!!.isNotEmpty()) {
            if (channelSlug == null || channelSlug.isNotEmpty()) {
                var success: Boolean

                run {
                    success = false
                    // With no channel slug, success stays false and the error state is shown, yet
                    // the download listener is still set up.
                    if (channelSlug != null) {
                        episodeViewModel.selectChannel(channelSlug)
                        if (activity != null) {
                            // Scoped to this fragment, with the factory keyed on the channel slug.
                            channelViewModel = ViewModelProvider(
                                this,
                                ChannelViewModelFactory(
                                    activity!!.application,
                                    channelSlug
                                )
                            ).get(ChannelViewModel::class.java)

                            // Define observer for ChannelData
                            val channelData = channelViewModel?.channelData
                            if (channelData != null) {
                                // Bound to viewLifecycleOwner, so emissions stop when the view is
                                // destroyed, and each emission reruns onChannelLoaded.
                                channelData.observe(viewLifecycleOwner) {
                                    onChannelLoaded(it)
                                }
                                success = true
                            }
                        }
                    }
                }

                if (!success) {
                    contentLoadingHelper.showError()
                }
                setUpDownloadListener()
                return
            }
        }
        contentLoadingHelper.showError()
    }

    /**
     * The channel is bound before the connector exists, so the first bind sees no connector.
     * onServiceReady later triggers refreshUi, which rebinds with playback state. jsonCategory is
     * set after that first bind.
     */
    private fun onChannelLoaded(model: ChannelInfo?) {
        if (model != null) {
            bindChannel(model)
            initServiceConnector()
            // Copies the shared view model's category onto the loaded channel model.
            model.jsonCategory = episodeViewModel.category
            val episode = model.findEpisodeByEpisodeId(episodeId)
            if (episode != null) {
                trackPageView(episode)
            }
            contentLoadingHelper.showContent()
        } else {
            contentLoadingHelper.showError()
        }
    }

    /**
     * Only delegates to super. The nullable view fields keep their references after the view is
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A tap on the status label is forwarded as a click on the download button's inner container.
     * Status 2 shows the downloading string, 3 the downloaded string, and any other value the
     * download string.
     */
    private fun setUpDownloadListener() {
        downloadStatusText?.setOnClickListener {
            view?.run {
                findViewById<DownloadButton>(R.id.view_episode_info_controls_download_button)
                    .findViewById<FrameLayout>(R.id.view_download_button_container)
                    .performClick()
            }
        }

        view?.findViewById<DownloadButton>(R.id.view_episode_info_controls_download_button)
            ?.setDownloadButtonStatusUpdateListener { status ->
                downloadStatusText?.text = when (status) {
                    2 -> resources.getString(R.string.downloading)
                    3 -> resources.getString(R.string.downloaded)
                    else -> resources.getString(R.string.download)
                }
            }
    }

    companion object
}
