/*
 * Gson model for a bowler that adds bowling position, a bowling flag and nested bowling figures to
 * the inherited player fields.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

public class CricketPlayerBowler extends CricketPlayer {

    @SerializedName(value = "bowling_position")
    private int bowlingPosition;

    /**
     * Boxed, so it is null when the key is absent, and setIsBowling can also set it back to null.
     */
    @SerializedName(value = "is_bowling")
    private Boolean isBowling;

    @SerializedName(value = "stats")
    private BowlerStats stats;

    public int getBowlingPosition() {
        return bowlingPosition;
    }
    public BowlerStats getStats() {
        return stats;
    }
    public Boolean isBowling() {
        return isBowling;
    }

    public void setIsBowling(Boolean isBowling){
        this.isBowling = isBowling;
    }

    /**
     * Bowling figures as sent; economyRate and oversAndBalls are floats taken from JSON, and
     * nothing here derives them from balls or runsConceded.
     */
    public class BowlerStats {

        @SerializedName(value = "balls")
        public int balls;

        @SerializedName(value = "economy_rate")
        public float economyRate;

        @SerializedName(value = "maidens")
        public int maidens;

        @SerializedName(value = "no_balls")
        public int noBalls;

        @SerializedName(value = "overs")
        public int overs;

        @SerializedName(value = "overs_and_balls")
        public float oversAndBalls;

        @SerializedName(value = "runs_conceded")
        public int runsConceded;

        @SerializedName(value = "wickets")
        public int wickets;

        @SerializedName(value = "wides")
        public int wides;

    }
}
