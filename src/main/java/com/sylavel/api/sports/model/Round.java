/*
 * Describes one round of a competition: its number, its names, how many matches it has, and flags
 * for final, grand final and playoff rounds. With no SerializedName, Gson expects keys spelled
 * like the fields, including the is prefix, such as isGrandFinal, while the boolean setters drop
 * that prefix. Unset ints read as 0 and unset flags read as false.
 */
package com.sylavel.api.sports.model;

import java.io.Serializable;

public class Round implements Serializable {
    private boolean isFinal;
    private boolean isGrandFinal;
    private boolean isPlayoff;
    private int matchesInRound;
    private int number;
    private String name;
    private String shortName;

    public int getMatchesInRound() {
        return matchesInRound;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public String getShortName() {
        return shortName;
    }

    public boolean isFinal() {
        return isFinal;
    }

    public boolean isGrandFinal() {
        return isGrandFinal;
    }

    public boolean isPlayoff() {
        return isPlayoff;
    }

    public void setFinal(boolean aFinal) {
        isFinal = aFinal;
    }

    public void setGrandFinal(boolean grandFinal) {
        isGrandFinal = grandFinal;
    }

    public void setMatchesInRound(int matchesInRound) {
        this.matchesInRound = matchesInRound;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPlayoff(boolean playoff) {
        isPlayoff = playoff;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
