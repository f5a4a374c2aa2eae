/*
 * Maps each build environment to an integer code, with PROD as 0.
 */
package com.sylavel.handset.utils

enum class BuildEnvironment(val value: Int) {
    SIT(1),
    UAT(2),
    PROD(0)
}
