/*
 * Gson model for a batsman that adds batting order, dismissal details and nested batting stats to
 * the inherited player fields. Gson also fills the inherited fields, so one JSON object carries
 * both sets of keys.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

public class CricketPlayerBatsman extends CricketPlayer {

    @SerializedName(value = "batting_order")
    private int battingOrder;

    /**
     * Declared as the base CricketPlayer, so only the base fields of the bowler object are read
     * and any other keys in it are skipped.
     */
    @SerializedName(value = "bowler")
    private CricketPlayer bowler;

    @SerializedName(value = "fielder")
    private CricketPlayer fielder;

    /**
     * Boxed, so an absent key leaves null, which isNotOut() returns as is.
     */
    @SerializedName(value = "is_not_out")
    private Boolean isNotOut;

    @SerializedName(value = "is_striker")
    private Boolean isStriker;

    @SerializedName(value = "position_code")
    private String positionCode;

    /**
     * Mapped from how_out; the longer text comes from how_out_description and is returned by
     * getHowOutDescription.
     */
    @SerializedName(value = "how_out")
    private String howOut;

    @SerializedName(value = "how_out_description")
    private String howOutDesc;
    
    @SerializedName(value = "stats")
    private BatsmanStats stats;

    public int getBattingOrder() {
        return battingOrder;
    }
    public CricketPlayer getBowler() {
        return bowler;
    }
    public CricketPlayer getFielder() {
        return fielder;
    }
    public String getHowOutDescription() {
        return howOutDesc;
    }
    public BatsmanStats getStats() {
        return stats;
    }
    public Boolean isNotOut() {
        return isNotOut;
    }
    public Boolean isStriker() {
        return isStriker;
    }

    /**
     * Takes a primitive, so after this call isStriker is never null.
     */
    public void setStriker(boolean isStriker) {
        this.isStriker = isStriker;
    }

    /**
     * Non-static inner class holding batting figures; strikeRate is read from JSON as sent, not
     * worked out from runsScored and ballsFaced.
     */
    public class BatsmanStats {

        @SerializedName(value = "balls_faced")
        public int ballsFaced;

        @SerializedName(value = "fours")
        public int fours;

        @SerializedName(value = "minutes")
        public int minutes;

        @SerializedName(value = "runs_scored")
        public int runsScored;

        @SerializedName(value = "sixes")
        public int sixes;

        @SerializedName(value = "strike_rate")
        public float strikeRate;
    }
}
