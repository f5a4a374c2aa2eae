package com.sylavel.handset.utils

/**
 * The YouTube player API key of a brand. No key is shipped with this build, so every brand gets
 * an empty key (in-article YouTube videos play through their embed page instead).
 */
class ApiKeyUtils {
    companion object {
        private val youtubeApiKeys = emptyMap<String, String>()

        /**
         * Any brand missing from the map gets an empty string, never null.
         */
        fun getYoutubeApiKey(brand: String): String = youtubeApiKeys[brand] ?: ""
    }
}
