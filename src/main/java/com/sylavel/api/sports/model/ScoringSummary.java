/*
 * Snapshot of a match's scoring state, mapped from snake_case JSON: status, clock text, period,
 * extra-time and period flags, round, venue and both teams. Every field carries @Expose, so a Gson
 * built to exclude unexposed fields still reads and writes all of them. Unlike Fixture, it offers
 * no status helpers, and strings come back untouched.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ScoringSummary {
    /**
     * Typed Object, so Gson keeps whatever JSON shape arrives: null, a String, a Double, a list or
     * a map. Callers must check the runtime type before using the value.
     */
    @Expose
    @SerializedName("match_end_date")
    private Object matchEndDate;
    @Expose
    @SerializedName("match_id")
    private String matchId;
    @Expose
    @SerializedName("match_start_date")
    private String matchStartDate;
    @Expose
    @SerializedName("match_status")
    private String matchStatus;
    @Expose
    @SerializedName("match_time")
    private String matchTime;
    /**
     * 0 when the key is absent, which cannot be told apart from a real period 0.
     */
    @Expose
    @SerializedName("period")
    private int period;
    /**
     * Both flags read false when their keys are missing.
     */
    @Expose
    @SerializedName("extra_time")
    private boolean extraTime;
    @Expose
    @SerializedName("period_in_progress")
    private boolean periodInProgress;
    /**
     * Also typed Object, so it takes the same untyped handling as matchEndDate.
     */
    @Expose
    @SerializedName("pool")
    private Object pool;
    @Expose
    @SerializedName("round")
    private Round round;
    @Expose
    @SerializedName("team_A")
    private Team teamA;
    @Expose
    @SerializedName("team_B")
    private Team teamB;
    @Expose
    @SerializedName("venue")
    private Venue venue;

    public Object getMatchEndDate() {
        return matchEndDate;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getMatchStartDate() {
        return matchStartDate;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public int getPeriod() {
        return period;
    }

    public Object getPool() {
        return pool;
    }

    public Round getRound() {
        return round;
    }

    public Team getTeamA() {
        return teamA;
    }

    public Team getTeamB() {
        return teamB;
    }

    public Venue getVenue() {
        return venue;
    }

    public boolean isExtraTime() {
        return extraTime;
    }

    public boolean isPeriodInProgress() {
        return periodInProgress;
    }

    public void setExtraTime(boolean extraTime) {
        this.extraTime = extraTime;
    }

    public void setMatchEndDate(Object matchEndDate) {
        this.matchEndDate = matchEndDate;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMatchStartDate(String matchStartDate) {
        this.matchStartDate = matchStartDate;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setPeriodInProgress(boolean periodInProgress) {
        this.periodInProgress = periodInProgress;
    }

    public void setPool(Object pool) {
        this.pool = pool;
    }

    public void setRound(Round round) {
        this.round = round;
    }

    public void setTeamA(Team teamA) {
        this.teamA = teamA;
    }

    public void setTeamB(Team teamB) {
        this.teamB = teamB;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }
}
