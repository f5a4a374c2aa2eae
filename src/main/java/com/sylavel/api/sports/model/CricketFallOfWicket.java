/*
 * Gson model for a fall of wicket, giving the over, ball and score when it fell, plus the
 * dismissed batsman and the batsman left not out.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

public class CricketFallOfWicket {

    @SerializedName(value = "ball")
    public int ball;

    @SerializedName(value = "innings")
    public int innings;

    @SerializedName(value = "legal_ball")
    public int legalBall;

    @SerializedName(value = "over")
    public int over;

    /**
     * A float, unlike the int over and ball fields; the primitive ints read 0 when their keys are
     * missing.
     */
    @SerializedName(value = "over_and_ball")
    public float overAndBall;

    @SerializedName(value = "score")
    public int score;

    @SerializedName(value = "team")
    public Team team;

    @SerializedName(value = "wicket")
    public int wicket;

    @SerializedName(value = "batsman")
    public CricketPlayerBatsman batsman;

    @SerializedName(value = "not_out_batsman")
    public CricketPlayerBatsman notOutBatsMan;
}
