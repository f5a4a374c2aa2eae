/*
 * Holds a league ladder as a round plus its list of teams, and can look up one team by its code.
 */
package com.sylavel.api.sports.model;

import java.io.Serializable;
import java.util.List;

public class Ladder implements Serializable {
    Round round;
    List<Team> teams;

    public Round getRound() {
        return round;
    }

    public Team getTeam(String teamCode) {
        // Returns null for a null or empty list or a null code. Otherwise it returns the first
        // team whose code equals teamCode exactly and case-sensitively, so later duplicates are
        // never reached.
        if (teams == null || teams.size() <= 0 || teamCode == null) return null;
        for (Team team : teams) {
            if (teamCode.equals(team.getCode())) {
                return team;
            }
        }
        return null;
    }

    public List<Team> getTeams() {
        return teams;
    }

    public void setRound(Round round) {
        this.round = round;
    }

    public void setTeams(List<Team> teams) {
        this.teams = teams;
    }
}
