package com.sylavel.handset.fragment

import com.google.gson.annotations.SerializedName

/**
 * One row of a group table, read by SerializedName names. A missing key leaves its default: an empty
 * string or 0.
 */
open class TeamStanding(@SerializedName("c_TeamShort") val nation: String = "",
                        @SerializedName("n_Matches") val matches: Int = 0,
                        @SerializedName("n_MatchesWon") val matchesWon: Int = 0,
                        @SerializedName("n_MatchesDrawn") val matchesDrawn: Int = 0,
                        @SerializedName("n_MatchesLost") val matchesLost: Int = 0,
                        @SerializedName("n_GoalsFor") val goalsFor: Int = 0,
                        @SerializedName("n_Points") val points: Int = 0)
