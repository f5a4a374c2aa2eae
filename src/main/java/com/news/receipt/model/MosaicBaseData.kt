package com.news.receipt.model

/**
 * The receipt service wraps every body and reply in "data"; errors come back under "errors".
 */
data class MosaicBaseData<T>(
    val data: T?,
    val errors: List<Any>?
)
