/*
 * Podcast channel deserialised with Gson, where two fields are mapped from differently named JSON
 * keys, together with its optional episode list. The episodes are turned into media descriptions
 * for playback browsing. Each description carries an EpisodeKey-based media id, stream and image
 * URIs, and artist and art extras. Helpers find episodes by id or index and move the isPlaying
 * flag between episodes.
 */
package com.sylavel.handset.podcast.model

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import com.google.gson.annotations.SerializedName
import app.podcast2.PodcastUtil

class ChannelInfo(@SerializedName("omnyPlaylistId") var showId: String,
                  var title: String?,
                  var description: String?,
                  var language: String?,
                  var imageUrl: String?,
                  var copyright: String?,
                  @SerializedName("omnyRssUrl") var showUrl: String?,
                  var episodes: List<PodcastEpisodeInfo>? = null,
                  val episodeCount: Int = 0,
                  var isFavourite: Boolean = false,
                  val category: String?,
                  var jsonCategory: String? = null,
                  val status: String? = null) {

    /**
     * Computed once on first access, so later changes to episodes do not show up here. A null
     * episode list gives an empty list.
     */
    val playList : List<MediaDescriptionCompat> by lazy { toPlayList() }

    private fun toPlayList(): MutableList<MediaDescriptionCompat> {
        val list = mutableListOf<MediaDescriptionCompat>()
        episodes?.forEach {
            MediaDescriptionCompat.Builder().also { builder ->
                builder.setDescription(it.description)
                builder.setMediaId(EpisodeKey(it.showId, it.mediaId).toString())
                builder.setIconUri(it.imageUrl?.let(Uri::parse))
                builder.setMediaUri(it.streamUrl?.let(Uri::parse))
                builder.setTitle(it.title)
                builder.setSubtitle(it.subtitle)
                builder.setExtras(Bundle().apply {
                    putString(MediaMetadataCompat.METADATA_KEY_ARTIST, it.channelTitle)
                    putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, it.imageUrl?.let(Uri::parse)?.toString())
                    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, it.imageUrl?.let(Uri::parse)?.toString())
                })
            }.build().apply {
                list.add(this)
            }
        }
        return list
    }

    fun findEpisodeByEpisodeId(episodeId: String?) = episodes?.find { episodeId == it.mediaId }

    /**
     * Returns null for a null index or an index outside the list.
     */
    fun findEpisodeByEpisodeIndex(episodeIndex: Int?): PodcastEpisodeInfo? = episodeIndex?.let { index ->
         return episodes?.getOrNull(index)
    }

    fun findEpisodeIndexByEpisodeId(episodeId: String?) = episodes?.indexOfFirst { it.mediaId == episodeId }

    /**
     * For example, episodeCount 12 with status "Active" gives "12 Episodes - Active". Count 0
     * gives just "Active", because the separator is only added after existing text.
     */
    fun getEpisodesAndStatus(): String {
        return with(StringBuilder()) {
            if (episodeCount > 0) {
                append("$episodeCount"); append(" Episodes")
            }
            status?.let {
                if(isNotBlank()) append(" - ")
                append(it)
            }
            toString()
        }
    }

    /**
     * True when the ids differ, when the episode counts differ, or when any position pairs
     * episodes with different mediaIds. With the same id, two empty lists or two null lists count
     * as unchanged.
     */
    fun hasChannelChanged(channelInfo: ChannelInfo): Boolean = channelInfo.run {
        (this@ChannelInfo.isSameChannelId(channelInfo.showId).and(channelInfo.episodes?.size == this@ChannelInfo.episodes?.size))
                .let {
                    if (it) {
                        this@ChannelInfo.episodes?.zip(channelInfo.episodes ?: listOf())?.run {
                            if (isNotEmpty()) all { pair -> pair.first.mediaId == pair.second.mediaId }
                            else it
                        } ?: it
                    } else it
                }
    }.let { !it }

    fun isSameChannelId(showId: String?) = this.showId == showId

    /**
     * A null showUrl is passed on as an empty string.
     */
    fun secureShowUrl() = PodcastUtil.toHttpsUrl(showUrl ?: "")

    /**
     * An id that is not in the list gives index -1, which, like null, only clears the current
     * playing flag.
     */
    fun updateCurrentlyPlayingEpisodeById(episodeId: String?) {
        episodeId?.let { findEpisodeIndexByEpisodeId(it) }?.let { updateCurrentlyPlayingEpisodeByIndex(it) }
            ?: updateCurrentlyPlayingEpisodeByIndex(null)
    }

    /**
     * Clears the first episode marked as playing, then marks the episode at the given index if it
     * is non-negative and in range.
     */
    fun updateCurrentlyPlayingEpisodeByIndex(episodeIndex: Int?) {
        episodes?.find { it.isPlaying }?.apply {
            isPlaying = false
        }
        if (episodeIndex != null && episodeIndex >= 0) episodes?.getOrNull(episodeIndex)?.isPlaying = true
    }

}
