/*
 * Holds extra match-day details such as crowd, officials, surface and weather as plain strings,
 * plus season and series. With no setters, Gson fills every field by reflection, and only crowd,
 * referees, surface and weather have getters.
 */
package com.sylavel.api.sports.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Additional data pertaining to a match.
 */
public class SportDetails implements Serializable {
    private String crowd;
    private String matchId;
    private String referees;
    private String sideline;
    private String surface;
    private String weather;
    @SerializedName("video_referees")
    private String videoReferees;
    @SerializedName("season")
    private Season season;
    @SerializedName("series")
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
