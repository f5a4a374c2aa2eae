/*
 * Holds one cricket innings as Gson reads it, mapping the snake_case JSON keys to camelCase
 * fields. Getters return the fields exactly as received, with nothing computed.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

public class Inning {
    /**
     * Byes, extras, leg byes, no balls and wides have getters but no setters, so only Gson
     * reflection or the default 0 supplies them.
     */
    @SerializedName("byes")
    private int byes;
    @SerializedName("extras")
    private int extras;
    @SerializedName("leg_byes")
    private int legByes;
    @SerializedName("no_balls")
    private int noBalls;
    private int number;
    /**
     * Stored as received, with no conversion to or from a count of balls.
     */
    private float overs;
    /**
     * Runs and totalRuns are separate keys, runs and total_runs; neither is derived from the other
     * or from extras.
     */
    private int runs;
    @SerializedName("total_runs")
    private int totalRuns;
    private int wickets;
    @SerializedName("wides")
    private int wides;
    /**
     * Primitive booleans default to false when the JSON omits the key, so a missing flag reads as
     * not all out.
     */
    @SerializedName("is_all_out")
    private boolean allOut;
    @SerializedName("is_current")
    private boolean current;
    @SerializedName("is_declared")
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
