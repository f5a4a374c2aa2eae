/*
 * Holds Olympic data that Gson fills from the JSON keys named by the aliased SerializedName. The
 * class gives the data value equality over all three fields.
 */
package com.sylavel.handset.fragment

import com.google.gson.annotations.SerializedName as c_2

class OlympicData {
    @c_2("medal_tally")
    val medalTally: MedalTally? = null

    @c_2("sport_list")
    val sportList: List<Sport>? = null

    @c_2("event_schedule")
    val eventSchedule: Map<String, List<OlympicEvent>>? = null

    /**
     * Lists and maps compare element by element, but medalTally compares by identity, because
     * MedalTally overrides no equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is OlympicData) {
            return false
        }

        if (medalTally != other.medalTally) {
            return false
        }

        if (sportList != other.sportList) {
            return false
        }

        return if (eventSchedule != other.eventSchedule) {
            false
        } else true
    }

    /**
     * Null fields count as 0, which keeps the hash consistent with equals.
     */
    override fun hashCode(): Int {
        var result = medalTally?.hashCode() ?: 0
        result = 31 * result + (sportList?.hashCode() ?: 0)
        result = 31 * result + (eventSchedule?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OlympicData(medalTally=$medalTally, sportList=$sportList, eventSchedule=$eventSchedule)"
    }
}
