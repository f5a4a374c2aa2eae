/*
 * Model types for a live coverage feed, with fields bound to JSON keys through Gson's
 * @SerializedName. Entries holds a list of Content items, along with the latest timestamp and a
 * refresh interval. Each Content carries its Author list and PlainBody blocks. Derived properties
 * classify items by comparing string fields to fixed literals. Author also pulls an image URL out
 * of its avatar markup.
 */
package com.sylavel.api.content.model.livecoverage

import android.text.Html
import java.util.regex.Pattern
import com.google.gson.annotations.SerializedName

/**
 * LiveCoverage has no members of its own and serves only to group the nested types.
 */
class LiveCoverage {

    /**
     * entries is nullable, so callers must handle a null list as well as an empty one.
     */
    data class Entries(
            @SerializedName("entries") val entries: List<Content>?,
            @SerializedName("latest_timestamp") val latestTimestamp: Long,
            @SerializedName("refresh_interval") val refreshInterval: Int
    )

    data class Content(
            @SerializedName("id") val id: String,
            @SerializedName("type") val type: String,
            @SerializedName("render") val render: String,
            @SerializedName("headline") val headline: String?,
            @SerializedName("content") val content: String,
            @SerializedName("css_classes") val cssClasses: String,
            @SerializedName("timestamp") val timestamp: Long,
            @SerializedName("authors") val authors: List<Author>?,
            @SerializedName("entry_time") val entryTime: Long,
            @SerializedName("share_link") val shareLink: String,
            @SerializedName("plain_body") val plainBody: List<PlainBody>?,
            @SerializedName("key_event") val keyEvent: Boolean,
            @SerializedName("key_event_content") val keyEventContent: String?,
            @SerializedName("post_pinned_status") val postPinnedStatus: Boolean
    ) {

        /**
         * Uppercasing uses the device's default locale, so the result can differ by locale. It is
         * null whenever headline is null.
         */
        val headlineInCap: String?
            get() = headline?.uppercase(java.util.Locale.getDefault())

        val timestampString: String
            get() = timestamp.toString()

        val isKeyEvent: Boolean
            get() = keyEvent

        /**
         * The match is exact and case-sensitive, so "Delete" does not count as a delete.
         */
        val isTypeDelete: Boolean
            get() = type == "delete"
    }

    data class PlainBody(
            @SerializedName("type") val type: String?,
            @SerializedName("value") val value: String?
    ) {
        /**
         * A null type makes isImage, isOEmbed and isText all false.
         */
        val isImage: Boolean
            get() = type == "image"
        val isOEmbed: Boolean
            get() = type == "oEmbed"

        val isText: Boolean
            get() = type == "text"
    }

    data class Author(
            @SerializedName("id") val id: String,
            @SerializedName("key") val key: String,
            @SerializedName("name") val name: String,
            @SerializedName("avatar") val avatar: String
    ) {
        // Image source taken from the avatar's HTML markup, or null if none is found
        val avatarUrl: String?
            get() {
                var avatarUrl: String? = null
                try {
                    // Only single-quoted src attributes match, so src="x" yields null. The lazy
                    // group stops at the first closing quote.
                    val p = Pattern.compile("src='(.*?)'")
                    val m = p.matcher(avatar)
                    // Only the first src found is used.
                    if (m.find()) {
                        // The captured value is passed through Html.fromHtml so entities such as
                        // &amp; in the markup become plain characters in the URL.
                        val html = Html.fromHtml(m.group(1))
                        if (html != null) {
                            avatarUrl = html.toString()
                        }
                    }
                } catch (e: Exception) {
                }
                return avatarUrl
            }
    }
}
