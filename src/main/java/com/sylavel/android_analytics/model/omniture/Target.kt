/*
 * Holds a client code and timeout; both may be null.
 */
package com.sylavel.android_analytics.model.omniture

data class Target(
    var clientCode: String?,
    var timeout: Int?
)
