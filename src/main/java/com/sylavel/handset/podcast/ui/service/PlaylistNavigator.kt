/*
 * Maps each player window index straight to the same position in the service's channel playlist,
 * giving the media session its queue descriptions, so a channel must already be set.
 */
package com.sylavel.handset.podcast.ui.service

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator

internal class PlaylistNavigator(
    compat: MediaSessionCompat,
    private val service: PodcastService
) : TimelineQueueNavigator(compat) {

    override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
        return service.channelInfo!!.playList[windowIndex]
    }
}
