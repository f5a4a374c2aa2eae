/*
 * Holds the string keys for four fragments as compile-time constants in a companion object, so
 * callers need no instance.
 */
package com.sollario.readerui.component

open class AvailableFragments {
    companion object {
        const val FRAGMENT_SETTINGS = "settings"
        const val FRAGMENT_CACHE_OPTIONS = "cacheOptions"
        const val FRAGMENT_DOWNLOAD_OPTIONS = "downloadOptions"
        const val FRAGMENT_AUTO_DELETE = "autoDelete"
    }
}
