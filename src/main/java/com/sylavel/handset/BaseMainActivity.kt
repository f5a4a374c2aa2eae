package com.sylavel.handset

import com.sylavel.handset.podcast.ui.view.MiniPlayerView

/**
 * Base of the main screen (under its Hilt base): a podcast host whose mini player sits above the
 * bottom navigation.
 */
abstract class BaseMainActivity : BasePodcastActivity() {

    protected abstract val miniPlayerView: MiniPlayerView

    override fun getMiniPlayer(): MiniPlayerView = miniPlayerView
}
