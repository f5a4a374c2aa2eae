package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One match's two teams with their players and statistics (players, player statistics and team
 * statistics endpoints).
 */
public class Match implements Serializable {
    private String matchId;
    /**
     * Gson matches these fields by the feed's keys team_A and team_B, so the Java field names can
     * change without touching parsing.
     */
    @SerializedName("team_A")
    private Team teamA;
    @SerializedName("team_B")
    private Team teamB;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public Team getTeamA() {
        return teamA;
    }

    public void setTeamA(Team teamA) {
        this.teamA = teamA;
    }

    public Team getTeamB() {
        return teamB;
    }

    public void setTeamB(Team teamB) {
        this.teamB = teamB;
    }
}
