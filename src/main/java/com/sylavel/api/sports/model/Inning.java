package com.sylavel.api.sports.model;

import json.ConfigKey;

public class Inning {
    /**
     * Getters exist for byes, extras and the other extras fields, but only some of them have
     * setters.
     */
    @ConfigKey("byes")
    private int byes;
    @ConfigKey("extras")
    private int extras;
    @ConfigKey("leg_byes")
    private int legByes;
    @ConfigKey("no_balls")
    private int noBalls;
    private int number;
    /**
     * Stored as a float, so part overs keep whatever decimal form the source sends.
     */
    private float overs;
    private int runs;
    /**
     * Mapped from total_runs and kept separate from runs; the two are not reconciled here.
     */
    @ConfigKey("total_runs")
    private int totalRuns;
    private int wickets;
    @ConfigKey("wides")
    private int wides;
    @ConfigKey("is_all_out")
    private boolean allOut;
    @ConfigKey("is_current")
    private boolean current;
    @ConfigKey("is_declared")
    private boolean declared;

    public int getByes() {
        return byes;
    }

    public int getExtras() {
        return extras;
    }

    public int getLegByes() {
        return legByes;
    }

    public int getNoBalls() {
        return noBalls;
    }

    public int getNumber() {
        return number;
    }

    public float getOvers() {
        return overs;
    }

    public int getRuns() {
        return runs;
    }

    public int getTotalRuns() {
        return totalRuns;
    }

    public int getWickets() {
        return wickets;
    }

    public int getWides() {
        return wides;
    }

    public boolean isAllOut() {
        return allOut;
    }

    public boolean isCurrent() {
        return current;
    }

    public boolean isDeclared() {
        return declared;
    }

    public void setAllOut(boolean allOut) {
        this.allOut = allOut;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public void setDeclared(boolean declared) {
        this.declared = declared;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOvers(float overs) {
        this.overs = overs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public void setTotalRuns(int totalRuns) {
        this.totalRuns = totalRuns;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }
}
