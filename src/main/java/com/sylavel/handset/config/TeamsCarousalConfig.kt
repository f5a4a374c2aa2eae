package com.sylavel.handset.config

import androidx.annotation.Keep
import zi.c_2

/**
 * Keep stops shrinking from renaming fields the c_2 keys bind.
 */
@Keep
data class TeamsCarousalConfig(
    @c_2("team_route")
    val teamRoute: String? = null,

    @c_2("linked_routes")
    val linkedRoutes: List<String>? = null
)
