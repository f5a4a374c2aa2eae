/*
 * Holds a competition's id, code, name and current season as plain getter and setter pairs, and no
 * setter checks its input. The round under way comes through the season's getCurrentRound, which
 * returns null when no round matches.
 */
package com.sylavel.api.sports.model;

import java.io.Serializable;

/**
 * A competition (league, tour, tournament) and its current season.
 */
public class Series implements Serializable {
    private int id;
    private String code;
    private String name;
    /**
     * May be null, so callers must check it before asking for the season's rounds or current
     * round.
     */
    private Season currentSeason;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Season getCurrentSeason() {
        return currentSeason;
    }

    public void setCurrentSeason(Season currentSeason) {
        this.currentSeason = currentSeason;
    }
}
