package com.sylavel.api.sports.model;

import java.util.List;

import annotations.ConfigKey;

/**
 * Holds the batsmen list; inherits unused single-player fields.
 */
public class CricketPlayerCurrentBatsman extends CricketPlayer{

    @ConfigKey(value = "batsmen")
    private List<CricketPlayerBatsman> batsmen;

    public List<CricketPlayerBatsman> getBatsmen() {
        return batsmen;
    }
}
