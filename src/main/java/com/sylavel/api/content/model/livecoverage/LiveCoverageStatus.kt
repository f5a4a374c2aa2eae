/*
 * Serializable status of a live coverage embed. The status string maps to three exclusive flags,
 * and the iframe source is reduced to its scheme and host.
 */
package com.sylavel.api.content.model.livecoverage

import java.io.Serializable
import java.util.regex.Pattern
import com.google.gson.annotations.SerializedName

data class LiveCoverageStatus(@SerializedName("iframeSrc") val iFrameSrc: String?,
                              @SerializedName("status") val status: String?) : Serializable {
    /**
     * A null or unrecognised status makes all three flags false.
     */
    val isEnabled: Boolean
        get() = status == "enable"

    val isDisabled: Boolean
        get() = status == "disable"

    val isArchived: Boolean
        get() = status == "archive"

    // Scheme and host part of the iframe source
    val baseUrl: String?
        get() {
            if (iFrameSrc == null) return null
            // The match is anchored at the start and stops before the first slash after the host.
            // A source without an http or https prefix gives null.
            val p = Pattern.compile("^(https?://[^/]*)")
            val m = p.matcher(iFrameSrc)
            return if (m.find()) m.group(1) else null
        }
}
