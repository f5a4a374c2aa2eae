/*
 * One team's row in a group table, read by Gson from the short keys named in each annotation.
 */
package com.sylavel.handset.fragment

import com.google.gson.annotations.SerializedName as ConfigKey

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and any key
 * missing from the JSON keeps its empty string or zero.
 */
open class TeamStanding(@ConfigKey("c_TeamShort") val nation: String = "",
                        @ConfigKey("n_Matches") val matches: Int = 0,
                        @ConfigKey("n_MatchesWon") val matchesWon: Int = 0,
                        @ConfigKey("n_MatchesDrawn") val matchesDrawn: Int = 0,
                        @ConfigKey("n_MatchesLost") val matchesLost: Int = 0,
                        @ConfigKey("n_GoalsFor") val goalsFor: Int = 0,
                        @ConfigKey("n_Points") val points: Int = 0)
