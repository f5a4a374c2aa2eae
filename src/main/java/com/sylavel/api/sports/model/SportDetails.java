package com.sylavel.api.sports.model;

import java.io.Serializable;

import json.ConfigKey;

/**
 * Additional data pertaining to a match.
 */
public class SportDetails implements Serializable {
    /**
     * Only crowd, referees, surface and weather have getters. The remaining fields are held but
     * not exposed.
     */
    private String crowd;
    private String matchId;
    private String referees;
    private String sideline;
    private String surface;
    private String weather;
    @ConfigKey("video_referees")
    private String videoReferees;
    @ConfigKey("season")
    private Season season;
    @ConfigKey("series")
    private Series series;

    public String getCrowd() {
        return crowd;
    }

    public String getReferees() {
        return referees;
    }

    public String getSurface() {
        return surface;
    }

    public String getWeather() {
        return weather;
    }
}
