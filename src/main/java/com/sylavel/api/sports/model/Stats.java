/*
 * Holds one team's or player's match figures, plus a ladder team's position and win, loss and draw
 * counts. With no setters or constructor, each field keeps its Java default (0, 0f or null) unless
 * field-level deserialization fills it. The getters only read, so an instance never changes once
 * built.
 */
package com.sylavel.api.sports.model;

import java.io.Serializable;

/**
 * A team's or player's match statistics (AFL and rugby league counts).
 */
public class Stats implements Serializable {
    /**
     * AFL and rugby league counts share one class, so a figure the feed leaves out for a sport
     * reads as 0, and the getters cannot tell that apart from a real zero.
     */
    private int tackles;
    private int disposals;
    private int runMetres;
    private int marks;
    private int tackleBusts;
    private int kicks;
    private int goals;
    private int fantasyPoints;
    private int insideFifty;
    private int hitouts;
    private int handballs;
    private int freesFor;
    private int contestedPossessions;
    private int clearances;
    private int tries;
    private int possessionPercentage;
    private int possessionLast10;
    private int penaltiesAwarded;
    private int offLoads;
    private int missedTackles;
    private int lineBreaks;
    private int kickMetres;
    private int errors;
    private int runs;
    /**
     * A float rather than a count; a missing value reads as 0.0f, not null.
     */
    private float disposalsEffectivePercentage;
    /** A ladder team's season record. */
    private String position;
    /**
     * Ints, so a missing record reads as 0 wins, losses and draws, while position, a String, is
     * null when missing.
     */
    private int won;
    private int lost;
    private int drawn;
    /**
     * A float like disposalsEffectivePercentage, read through getTerritory; a missing value reads
     * as 0.0f.
     */
    private float territory;

    public int getTackles() {
        return tackles;
    }

    public int getDisposals() {
        return disposals;
    }

    public int getRunMetres() {
        return runMetres;
    }

    public int getMarks() {
        return marks;
    }

    public int getTackleBusts() {
        return tackleBusts;
    }

    public int getKicks() {
        return kicks;
    }

    public int getGoals() {
        return goals;
    }

    public int getFantasyPoints() {
        return fantasyPoints;
    }

    public int getInsideFifty() {
        return insideFifty;
    }

    public int getHitouts() {
        return hitouts;
    }

    public int getHandballs() {
        return handballs;
    }

    public int getFreesFor() {
        return freesFor;
    }

    public int getContestedPossessions() {
        return contestedPossessions;
    }

    public int getClearances() {
        return clearances;
    }

    public int getTries() {
        return tries;
    }

    public int getPossessionPercentage() {
        return possessionPercentage;
    }

    public int getPossessionLast10() {
        return possessionLast10;
    }

    public int getPenaltiesAwarded() {
        return penaltiesAwarded;
    }

    public int getOffLoads() {
        return offLoads;
    }

    public int getMissedTackles() {
        return missedTackles;
    }

    public int getLineBreaks() {
        return lineBreaks;
    }

    public int getKickMetres() {
        return kickMetres;
    }

    public int getErrors() {
        return errors;
    }

    public int getRuns() {
        return runs;
    }

    public float getDisposalsEffectivePercentage() {
        return disposalsEffectivePercentage;
    }

    public float getTerritory() {
        return territory;
    }

    /**
     * Null when no position was given, unlike the numeric getters, which fall back to 0.
     */
    public String getPosition() {
        return position;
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
}
