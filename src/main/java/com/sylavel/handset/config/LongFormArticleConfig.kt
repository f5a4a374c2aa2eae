package com.sylavel.handset.config

import zi.c_2

/**
 * No default for linkedKeywords, so config data must supply linked_keywords.
 */
data class LongFormArticleConfig(
    @c_2("isEnabled") val isEnabled: Boolean = false,
    @c_2("linked_keywords") val linkedKeywords: ArrayList<String>,
)
