/*
 * Holds eight nullable lists of TeamStanding, one for each of the JSON keys groupA to groupH. Gson
 * maps each key to the property of the same name. A group whose key is absent stays null.
 */
package com.sylavel.handset.fragment

import com.google.gson.annotations.SerializedName as ConfigKey

class GroupStandings {
    @ConfigKey("groupA")
    var groupA: List<TeamStanding>? = null
        /**
         * Gson writes the backing field by reflection, so the private setter does not block
         * deserialization, while other code can only read the list.
         */
        private set

    @ConfigKey("groupB")
    var groupB: List<TeamStanding>? = null
        private set

    @ConfigKey("groupC")
    var groupC: List<TeamStanding>? = null
        private set

    @ConfigKey("groupD")
    var groupD: List<TeamStanding>? = null
        private set

    @ConfigKey("groupE")
    var groupE: List<TeamStanding>? = null
        private set

    @ConfigKey("groupF")
    var groupF: List<TeamStanding>? = null
        private set

    @ConfigKey("groupG")
    var groupG: List<TeamStanding>? = null
        private set

    @ConfigKey("groupH")
    var groupH: List<TeamStanding>? = null
        private set

}
