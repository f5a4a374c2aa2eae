package com.sylavel.handset.podcast.api.model

import com.sylavel.handset.podcast.model.ChannelInfo

/**
 * One category of the podcast index: its slug, its title and the channels under it.
 */
data class Category(
    val slug: String,
    val title: String?,
    val channels: List<ChannelInfo>
)
