/*
 * Base Gson model for a cricket player, extended by the batsman, bowler and current-player
 * classes, which inherit these keys.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

public class CricketPlayer {

    @SerializedName(value = "full_name")
    private String fullName;

    /**
     * id and innings are primitives, so a missing key reads as 0 rather than null.
     */
    @SerializedName(value = "id")
    private int id;

    @SerializedName(value = "innings")
    private int innings;

    @SerializedName(value = "short_name")
    private String shortName;

    @SerializedName(value = "surname")
    private String surname;

    @SerializedName(value = "team")
    private Team team;


    public int getId() {
        return id;
    }
    public String getShortName() {
        return shortName;
    }
    public Team getTeam() {
        return team;
    }
}
