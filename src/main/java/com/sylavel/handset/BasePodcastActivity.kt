/*
 * Base activity for podcast screens. Subclasses supply the mini player view, and onPostCreate
 * wires it to a PodcastServiceConnector. List callbacks (channel taps, follow toggles, category
 * picks) are turned into repository updates or navigation on podcast_nav_host_fragment. Channel
 * taps are gated by SubscriptionChecks: unsubscribed users get the roadblock activity, and the
 * tapped channel is posted as a sticky EventBus event.
 */
package com.sylavel.handset

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import app.podcast.navigation.ChannelFragmentDirections
import app.podcast.ChannelRepository
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sylavel.handset.podcast.api.model.Category
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector
import com.sylavel.handset.podcast.ui.view.MiniPlayerView
import com.smedia.newspaper.ncntnews.R
import org.greenrobot.eventbus.EventBus
import podcast.navigation.CategoryNavigator
import podcast.navigation.PodcastIndexItemClickListener
import app.podcast2.PlayerState
import app.podcast2.PodcastUtil
import viewmodel.PodcastViewModel
import app.saved.SubscriptionChecks

abstract class BasePodcastActivity : BaseActivity2(),
    PodcastIndexItemClickListener, PodcastServiceConnector.PodcastServiceListener {

    /**
     * Activity-scoped view model; podcastViewModel below returns this same instance.
     */
    private val viewModel: PodcastViewModel by viewModels()
    private val podcastViewModel: PodcastViewModel get() {
        return viewModel
    }

    /**
     * Null until onPostCreate runs attachPodcastConnector, so getPodcastConnector returns null
     * before then.
     */
    private var connector: PodcastServiceConnector? = null

    /**
     * Last channel passed to onChannelClicked; openRoadblock posts it after starting the roadblock
     * screen.
     */
    private var channelInfo: ChannelInfo? = null
    /**
     * BottomSheetBehavior.from throws unless this view is a CoordinatorLayout child with a
     * BottomSheetBehavior, and it is called several times per attach.
     */
    abstract fun getMiniPlayer(): MiniPlayerView
    /**
     * Forces the sheet back to expanded whenever a drag starts. It also creates the connector,
     * binds it to the mini player together with the sheet behavior, and registers this activity
     * for service callbacks.
     */
    private fun attachPodcastConnector() {
        val miniPlayerBottomSheet = BottomSheetBehavior.from(getMiniPlayer())
        miniPlayerBottomSheet.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            // Keeps the mini player expanded when the user starts dragging it
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    miniPlayerBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        })
        // The guard keeps connector creation, bind and lifecycle observer registration to a single
        // time per activity instance.
        if (connector == null) {
            connector = PodcastServiceConnector(this, getMiniPlayer())
            getMiniPlayer().bind(connector!!, miniPlayerBottomSheet)
            connector?.let {
                lifecycle.addObserver(it)
            }
        }
        connector?.addListener(this)
    }

    /**
     * Open roadblock activity for the podcast
     */
    private fun openRoadblock() {
        val intent = Intent(this, RoadblockActivity::class.java).apply {
            putExtra("extra_roadblock_type", 6)
            putExtra("extra_actionbar_title", R.string.podcast)
        }
        startActivity(intent)
        // Sticky, so the event is kept for subscribers that register after the roadblock activity
        // starts.
        channelInfo?.let { EventBus.getDefault().postSticky(it) }
    }

    protected fun getPodcastConnector(): PodcastServiceConnector? {
        return connector
    }

    /**
     * Stores the channel first, so the roadblock path still has it to post. Subscribed users get
     * the channel's category (when present) in the view model, then navigate to the channel screen
     * by showId.
     */
    override fun onChannelClicked(channelInfo: ChannelInfo) {
        this.channelInfo = channelInfo
        if (!SubscriptionChecks.isSubscribed(this)) {
            openRoadblock()
        } else {
            // When jsonCategory is null, setCategory is not called.
            channelInfo.jsonCategory?.let {
                podcastViewModel.setCategory(it)
            }
            Navigation.findNavController(this, R.id.podcast_nav_host_fragment).navigate(
                ChannelFragmentDirections.actionGlobalChannelFragment(channelInfo.showId)
            )
        }
    }

    override fun onChannelFollowChanged(
        channel: ChannelInfo,
        saveChanged: Boolean
    ) {
        val channelRepository = ChannelRepository(this)
        channelRepository.setFavourite(channel, saveChanged)
        // The tracking event fires only when saveChanged is true; false just updates the
        // repository.
        if (saveChanged) PodcastUtil.trackPodcastEvent("audio.save", channel)
    }


    /**
     * Runs after the subclass's onCreate, so getMiniPlayer can return a view from the already
     * inflated layout.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        attachPodcastConnector()
    }

    /**
     * Opens the browse screen for the category's title and slug, with the directory label as its
     * third argument.
     */
    override fun onCategorySelected(category: Category) {
        val itemClickIntent = CategoryNavigator.toPodcastBrowseFragment(
            category.title,
            category.slug,
            getString(R.string.podcast_directory)
        )
        this@BasePodcastActivity.findNavController(R.id.podcast_nav_host_fragment).navigate(itemClickIntent)
    }

    /**
     * Service listener callbacks are empty here; subclasses can override them.
     */
    override fun updatePlayerState(playerState: PlayerState) {
    }

    override fun notifyMediaItemIndexChanged(
        index: Int?,
        position: Int
    ) {
    }

    override fun onServiceReady() {
    }
}
