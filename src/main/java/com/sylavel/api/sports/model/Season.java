package com.sylavel.api.sports.model;

import java.io.Serializable;
import java.util.List;

/**
 * A season of a series, with its rounds and the round under way.
 */
public class Season implements Serializable {
    private int id;
    private int year;
    private int currentRoundNumber;
    private List<Round> rounds;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getCurrentRoundNumber() {
        return currentRoundNumber;
    }

    public void setCurrentRoundNumber(int currentRoundNumber) {
        this.currentRoundNumber = currentRoundNumber;
    }

    public List<Round> getRounds() {
        return rounds;
    }

    public void setRounds(List<Round> rounds) {
        this.rounds = rounds;
    }

    /** The round under way: the one of {@link #getRounds()} numbered currentRoundNumber, else null. */
    public Round getCurrentRound() {
        // With no rounds list there is no current round, and null is returned.
        if (rounds != null) {
            for (Round round : rounds) {
                // Matched by round number, not list position; if numbers repeat, the first in the
                // list wins. When currentRoundNumber was never set it is 0, which finds a round
                // only if one is numbered 0.
                if (round.getNumber() == currentRoundNumber) {
                    return round;
                }
            }
        }
        return null;
    }
}
