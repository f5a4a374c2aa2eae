package com.sylavel.api.content.model.livecoverage

import android.text.Html
import java.util.regex.Pattern
import serialization.ConfigKey

class LiveCoverage {

    data class Entries(
            @ConfigKey("entries") val entries: List<Content>?,
            @ConfigKey("latest_timestamp") val latestTimestamp: Long,
            @ConfigKey("refresh_interval") val refreshInterval: Int
    )

    data class Content(
            @ConfigKey("id") val id: String,
            @ConfigKey("type") val type: String,
            @ConfigKey("render") val render: String,
            @ConfigKey("headline") val headline: String?,
            @ConfigKey("content") val content: String,
            @ConfigKey("css_classes") val cssClasses: String,
            @ConfigKey("timestamp") val timestamp: Long,
            @ConfigKey("authors") val authors: List<Author>?,
            @ConfigKey("entry_time") val entryTime: Long,
            @ConfigKey("share_link") val shareLink: String,
            @ConfigKey("plain_body") val plainBody: List<PlainBody>?,
            @ConfigKey("key_event") val keyEvent: Boolean,
            @ConfigKey("key_event_content") val keyEventContent: String?,
            @ConfigKey("post_pinned_status") val postPinnedStatus: Boolean
    ) {

        /**
         * Null headline stays null; upper-casing uses the default locale.
         */
        val headlineInCap: String?
            get() = headline?.toUpperCase()

        val timestampString: String
            get() = timestamp.toString()

        val isKeyEvent: Boolean
            get() = keyEvent

        /**
         * An entry of type "delete" marks a post to remove rather than one to show.
         */
        val isTypeDelete: Boolean
            get() = type == "delete"
    }

    data class PlainBody(
            @ConfigKey("type") val type: String?,
            @ConfigKey("value") val value: String?
    ) {
        /**
         * Type checks are exact and case-sensitive, so a null or unknown type matches none of
         * them.
         */
        val isImage: Boolean
            get() = type == "image"
        val isOEmbed: Boolean
            get() = type == "oEmbed"

        val isText: Boolean
            get() = type == "text"
    }

    data class Author(
            @ConfigKey("id") val id: String,
            @ConfigKey("key") val key: String,
            @ConfigKey("name") val name: String,
            @ConfigKey("avatar") val avatar: String
    ) {
        // Image source taken from the avatar's HTML markup, or null if none is found
        val avatarUrl: String?
            get() {
                var avatarUrl: String? = null
                try {
                    // Lazy match takes the text between the first pair of single quotes after
                    // src=, so a double-quoted src is not found and yields null.
                    val p = Pattern.compile("src='(.*?)'")
                    val m = p.matcher(avatar)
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
