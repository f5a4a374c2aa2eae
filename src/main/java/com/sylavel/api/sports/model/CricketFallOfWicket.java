package com.sylavel.api.sports.model;

import annotations.ConfigKey;

/**
 * One fall of wicket: the batsman out and the partner left not out at that score.
 */
public class CricketFallOfWicket {

    @ConfigKey(value = "ball")
    public int ball;

    @ConfigKey(value = "innings")
    public int innings;

    @ConfigKey(value = "legal_ball")
    public int legalBall;

    @ConfigKey(value = "over")
    public int over;

    /**
     * Stored as float, so an over-and-ball value is subject to float rounding.
     */
    @ConfigKey(value = "over_and_ball")
    public float overAndBall;

    @ConfigKey(value = "score")
    public int score;

    @ConfigKey(value = "team")
    public Team team;

    @ConfigKey(value = "wicket")
    public int wicket;

    @ConfigKey(value = "batsman")
    public CricketPlayerBatsman batsman;

    @ConfigKey(value = "not_out_batsman")
    public CricketPlayerBatsman notOutBatsMan;
}
