/*
 * Gson reads a team route and a list of linked routes from JSON here; either may be null.
 */
package com.sylavel.handset.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TeamsCarousalConfig(
    @SerializedName("team_route")
    val teamRoute: String? = null,

    @SerializedName("linked_routes")
    val linkedRoutes: List<String>? = null
)
