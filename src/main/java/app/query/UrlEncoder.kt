package app.query

import java.net.URLEncoder

/**
 * Form-encodes a query key or value as UTF-8; null stays null.
 */
object UrlEncoder {
    /**
     * This is form encoding, so a space becomes "+", not "%20".
     */
    fun encode(value: String?): String? = value?.let { URLEncoder.encode(it, "UTF-8") }
}
