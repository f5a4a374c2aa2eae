package com.sylavel.api.sports.model;

import java.io.Serializable;
import java.util.List;

/**
 * A team as the feed gives it inside a fixture, match, ladder or head-to-head record: its score
 * and innings in a fixture, its players and statistics in a match, its record in a ladder.
 */
public class Team implements Serializable {
    /**
     * One shape for every context: fields a context does not send keep their defaults, 0 or null,
     * so check the object references (innings, stats, players) before use.
     */
    private int id;
    private String code;
    private String name;
    private String shortName;
    private int score;
    private Inning firstInning;
    private Inning secondInning;
    private Stats stats;
    private List<Player> players;
    /**
     * Ladder record fields are read-only, unlike the fields above, which have setters.
     */
    private int played;
    private int won;
    private int lost;
    private int drawn;
    /** In a play-by-play ball: the number of the innings the team is batting. */
    private int innings;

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

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public Inning getFirstInning() {
        return firstInning;
    }

    public void setFirstInning(Inning firstInning) {
        this.firstInning = firstInning;
    }

    public Inning getSecondInning() {
        return secondInning;
    }

    public void setSecondInning(Inning secondInning) {
        this.secondInning = secondInning;
    }

    public Stats getStats() {
        return stats;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public void setPlayers(List<Player> players) {
        this.players = players;
    }

    public int getPlayed() {
        return played;
    }

    public int getWon() {
        return won;
    }

    public int getLost() {
        return lost;
    }

    public int getDrawn() {
        return drawn;
    }

    /**
     * Stays 0 when the team was not read from a play-by-play ball.
     */
    public int getInnings() {
        return innings;
    }
}
