package com.sylavel.handset.fragment

import com.google.gson.annotations.SerializedName

/**
 * Holds up to eight group tables, A to H. A group stays null when its key is missing, and only
 * deserialization can set it.
 */
class GroupStandings {
    @SerializedName("groupA")
    var groupA: List<TeamStanding>? = null
        private set

    @SerializedName("groupB")
    var groupB: List<TeamStanding>? = null
        private set

    @SerializedName("groupC")
    var groupC: List<TeamStanding>? = null
        private set

    @SerializedName("groupD")
    var groupD: List<TeamStanding>? = null
        private set

    @SerializedName("groupE")
    var groupE: List<TeamStanding>? = null
        private set

    @SerializedName("groupF")
    var groupF: List<TeamStanding>? = null
        private set

    @SerializedName("groupG")
    var groupG: List<TeamStanding>? = null
        private set

    @SerializedName("groupH")
    var groupH: List<TeamStanding>? = null
        private set

}
