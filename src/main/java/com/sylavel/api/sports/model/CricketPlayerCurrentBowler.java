package com.sylavel.api.sports.model;

import java.util.List;

import annotations.ConfigKey;

/**
 * Holds the bowlers list alongside inherited player fields.
 */
public class CricketPlayerCurrentBowler extends CricketPlayer{

    @ConfigKey(value = "bowlers")
    private List<CricketPlayerBowler> bowlers;

    public List<CricketPlayerBowler> getBowlers() {
        return bowlers;
    }
}
