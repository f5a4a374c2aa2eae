/*
 * Player model that adds a bowlers list read from the bowlers key, null when absent.
 */
package com.sylavel.api.sports.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CricketPlayerCurrentBowler extends CricketPlayer{

    @SerializedName(value = "bowlers")
    private List<CricketPlayerBowler> bowlers;

    public List<CricketPlayerBowler> getBowlers() {
        return bowlers;
    }
}
