package com.sylavel.api.sports.model;

import annotations.ConfigKey;

/**
 * Bowler with current-spell flag and bowling figures.
 */
public class CricketPlayerBowler extends CricketPlayer {

    @ConfigKey(value = "bowling_position")
    private int bowlingPosition;

    /**
     * Boxed; isBowling returns null when the key is absent.
     */
    @ConfigKey(value = "is_bowling")
    private Boolean isBowling;

    @ConfigKey(value = "stats")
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
     * Inner, not static, tied to its enclosing bowler.
     */
    public class BowlerStats {

        @ConfigKey(value = "balls")
        public int balls;

        @ConfigKey(value = "economy_rate")
        public float economyRate;

        @ConfigKey(value = "maidens")
        public int maidens;

        @ConfigKey(value = "no_balls")
        public int noBalls;

        @ConfigKey(value = "overs")
        public int overs;

        /**
         * Float combining overs and balls; kept separately from the int overs and balls.
         */
        @ConfigKey(value = "overs_and_balls")
        public float oversAndBalls;

        @ConfigKey(value = "runs_conceded")
        public int runsConceded;

        @ConfigKey(value = "wickets")
        public int wickets;

        @ConfigKey(value = "wides")
        public int wides;

    }
}
