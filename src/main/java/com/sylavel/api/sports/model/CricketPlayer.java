package com.sylavel.api.sports.model;

import annotations.ConfigKey;

/**
 * Common player fields; fullName, innings and surname have no getters.
 */
public class CricketPlayer {

    @ConfigKey(value = "full_name")
    private String fullName;

    /**
     * Primitive, so a missing "id" reads as 0.
     */
    @ConfigKey(value = "id")
    private int id;

    @ConfigKey(value = "innings")
    private int innings;

    @ConfigKey(value = "short_name")
    private String shortName;

    @ConfigKey(value = "surname")
    private String surname;

    @ConfigKey(value = "team")
    private Team team;


    public int getId() {
        return id;
    }
    public String getShortName() {
        return shortName;
    }
    public Team getTeam() {
        return team;
    }
}
