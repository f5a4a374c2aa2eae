/*
 * Read-only reply holding a match id and its teams, taken from match_id and teams. With no
 * setters, only Gson reflection fills it.
 */
package com.sylavel.api.sports.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PlayerIOResponse implements Serializable {
    @SerializedName("match_id")
    private String matchId;
    @SerializedName("teams")
    private List<Team> teams;

    public String getMatchId() {
        return matchId;
    }

    public List<Team> getTeams() {
        return teams;
    }
}
