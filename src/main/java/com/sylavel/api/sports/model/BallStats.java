/*
 * Gson model for one ball; unannotated fields use JSON keys identical to their names, such as
 * no_balls and total_runs.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

public class BallStats {

    public String commentary;

    public int innings;

    @SerializedName(value = "legalBall")
    public int legalBall;

    public int no_balls;

    public int over;

    public Team team;

    public int total_runs;

    public boolean is_wicket;

    public int wides;
}
