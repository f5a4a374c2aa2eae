/*
 * Player model that adds a batsmen list read from the batsmen key, null when absent.
 */
package com.sylavel.api.sports.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CricketPlayerCurrentBatsman extends CricketPlayer{

    @SerializedName(value = "batsmen")
    private List<CricketPlayerBatsman> batsmen;

    public List<CricketPlayerBatsman> getBatsmen() {
        return batsmen;
    }
}
