/*
 * Describes the feed's object tree, from rss to channel to items, through TikXml annotations that
 * name each element and attribute, plus a converter that turns RSS date text into a Date. The
 * classes hold mutable, mostly nullable fields, so an adapter can create an empty object and set
 * each value as its element is met. A tag missing from the feed leaves its field at the default.
 */
package com.sylavel.handset.podcast.api.model

import com.sylavel.handset.podcast.model.DurationConverter
import com.tickaroo.tikxml.TypeConverter
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A channel's RSS feed: `<rss><channel>…<item>…</item></channel></rss>`. Read by the TikXml
 * adapters next to these classes (`AcastRss$$TypeAdapter` and friends).
 */
@Xml(name = "rss")
class AcastRss {
    @Element(name = "channel")
    var acastChannel: AcastChannel? = null
}

@Xml(name = "channel")
class AcastChannel {
    @PropertyElement var title: String? = null
    @PropertyElement var description: String? = null
    @PropertyElement var language: String? = null
    @PropertyElement var copyright: String? = null
    @Element(name = "image") var acastImage: AcastImage? = null
    /**
     * Stays null, not empty, when the feed has no category tags, so readers must check for null.
     */
    @Element(name = "itunes:category") var categoryList: List<AcastCategory>? = null
    /**
     * Defaults to an empty list, so a channel without items reads as zero episodes rather than
     * null.
     */
    @Element(name = "item") var episodes: List<AcastEpisode> = emptyList()
}

@Xml(name = "image")
class AcastImage {
    @PropertyElement var url: String? = null
}

@Xml(name = "itunes:category")
class AcastCategory {
    @Attribute var text: String? = null
}

@Xml(name = "item")
class AcastEpisode {
    @PropertyElement(name = "acast:episodeId") var episodeId: String? = null
    @PropertyElement var title: String? = null
    @PropertyElement(name = "itunes:subtitle") var subTitle: String? = null
    @PropertyElement var description: String? = null
    /** Seconds, from `hh:mm:ss`, `mm:ss` or `ss`. */
    @PropertyElement(name = "itunes:duration", converter = DurationConverter::class) var duration: Long? = null
    @PropertyElement(name = "pubDate", converter = RssDateConverter::class) var publishDate: Date? = null
    @PropertyElement(name = "itunes:explicit") var explicit: String? = null
    @PropertyElement(name = "itunes:episodeType") var episodeType: String? = null
    /**
     * Starts as an empty enclosure, so an item without one still has an object whose url is null.
     */
    @Element(name = "enclosure") var acastEnclosure: AcastEnclosure = AcastEnclosure()
    /**
     * Has no annotation and no case in AcastEpisode$$TypeAdapter, so reading a feed leaves it
     * null.
     */
    var channelId: String? = null
}

@Xml(name = "enclosure")
class AcastEnclosure {
    @Attribute var url: String? = null
}

/**
 * RSS dates (RFC 822, e.g. "Tue, 03 Jun 2025 10:15:00 +0000"); an unreadable date gives null.
 */
class RssDateConverter : TypeConverter<Date?> {
    /**
     * Text is trimmed before parsing, and null input gives null without parsing. Locale.US keeps
     * English day and month names parseable whatever the device language. Each call creates its
     * own SimpleDateFormat, so no instance of that non-thread-safe class is shared.
     */
    override fun read(value: String?): Date? = value?.trim()?.let {
        try {
            SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(it)
        } catch (e: java.text.ParseException) {
            null
        }
    }

    /**
     * Writes the same pattern back, and a null date becomes an empty string.
     */
    override fun write(value: Date?): String =
        value?.let { SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(it) } ?: ""
}
