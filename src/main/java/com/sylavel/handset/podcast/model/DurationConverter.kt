/*
 * Parses duration text from XML into a number of seconds for tikxml.
 */
package com.sylavel.handset.podcast.model

import com.tickaroo.tikxml.TypeConverter

class DurationConverter : TypeConverter<Long> {

    /**
     * Null text gives 0. Parts that are not numbers make toLong throw.
     */
    override fun read(value: String?): Long = value?.let {
        var hours = 0L
        var mins = 0L
        var sec = 0L
        it.split(":")
            .run {
                // Three or more parts are read as h:m:s, and any extra parts are ignored. For
                // example, "1:02:03" gives 3600+120+3=3723.
                if (size > 2) {
                    hours = get(0).toLong()
                    mins = get(1).toLong()
                    sec = get(2).toLong()
                } else if (size == 2) {
                    mins = get(0).toLong()
                    sec = get(1).toLong()
                } else {
                    sec = get(0).toLong()
                }
            }
        sec + mins * 60 + hours * 3600
    } ?: 0

    /**
     * Writing always returns an empty string.
     */
    override fun write(value: Long?): String = ""
}
