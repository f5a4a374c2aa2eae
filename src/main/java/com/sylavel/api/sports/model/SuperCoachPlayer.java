package com.sylavel.api.sports.model;

import java.util.Map;

/**
 * A player of the fantasy-coach players feed (embedding player_match_stats), with the points of
 * the round asked for.
 */
public class SuperCoachPlayer {
    private int id;
    private String firstName;
    private String lastName;
    private int points;
    private Team team;
    /** The player's match statistics, keyed by the round (fixture number) they were played in. */
    private Map<String, Object> playerMatchStats;

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getPoints() {
        return points;
    }

    public Team getTeam() {
        return team;
    }

    public boolean hasMatchStatsForFixture(int fixture) {
        // Map keys are the JSON object's string keys, so the fixture number is looked up as its
        // decimal text: fixture 7 checks key "7". A player without a stats map has stats for no
        // fixture.
        return playerMatchStats != null && playerMatchStats.containsKey(String.valueOf(fixture));
    }
}
