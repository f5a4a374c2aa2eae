package com.sylavel.api.sports.model;

import annotations.ConfigKey;

/**
 * Batsman with dismissal details; bowler and fielder are only the base player type.
 */
public class CricketPlayerBatsman extends CricketPlayer {

    @ConfigKey(value = "batting_order")
    private int battingOrder;

    @ConfigKey(value = "bowler")
    private CricketPlayer bowler;

    @ConfigKey(value = "fielder")
    private CricketPlayer fielder;

    /**
     * Boxed so an absent value stays null rather than false.
     */
    @ConfigKey(value = "is_not_out")
    private Boolean isNotOut;

    @ConfigKey(value = "is_striker")
    private Boolean isStriker;

    @ConfigKey(value = "position_code")
    private String positionCode;

    /**
     * Has no getter, unlike howOutDesc.
     */
    @ConfigKey(value = "how_out")
    private String howOut;

    @ConfigKey(value = "how_out_description")
    private String howOutDesc;
    
    @ConfigKey(value = "stats")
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
    /**
     * May return null; unboxing it into a boolean throws.
     */
    public Boolean isNotOut() {
        return isNotOut;
    }
    public Boolean isStriker() {
        return isStriker;
    }

    /**
     * Takes a primitive, so once set the field can no longer return to null through this method.
     */
    public void setStriker(boolean isStriker) {
        this.isStriker = isStriker;
    }

    /**
     * Inner, not static, so each instance holds a reference to its batsman.
     */
    public class BatsmanStats {

        @ConfigKey(value = "balls_faced")
        public int ballsFaced;

        @ConfigKey(value = "fours")
        public int fours;

        @ConfigKey(value = "minutes")
        public int minutes;

        @ConfigKey(value = "runs_scored")
        public int runsScored;

        @ConfigKey(value = "sixes")
        public int sixes;

        /**
         * Float as parsed; not recomputed from runs and balls here.
         */
        @ConfigKey(value = "strike_rate")
        public float strikeRate;
    }
}
