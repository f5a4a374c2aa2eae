/*
 * Carries one player's identity, team, position and selection details, plus a Stats object. Values
 * come through the setters or from Gson, which matches JSON keys to the camelCase field names
 * since no SerializedName is given.
 */
package com.sylavel.api.sports.model;

import java.io.Serializable;

public class Player implements Serializable {
    /**
     * Gson reads a JSON key named isCaptain into this field. The accessors drop the prefix, so
     * isCaptain() and setCaptain() both reach it, and isInterchange works the same way.
     */
    private boolean isCaptain;
    private boolean isInterchange;
    private int id;
    /**
     * Primitive ints default to 0 when the key is absent, so a jumper number, position order or
     * team id of 0 may mean the value was never supplied.
     */
    private int jumperNumber;
    private int positionOrder;
    private int teamId;
    private String fullName;
    private String nationality;
    private String inOrOut;
    private String otherNames;
    private String positionCode;
    private String positionDescription;
    private String shortName;
    private String surname;
    private String teamCode;
    /**
     * Boxed, so these stay null rather than false when the JSON omits them. No getter or setter
     * exposes them here.
     */
    private Boolean seriesDebut;
    private Boolean teamDebut;
    /**
     * Nested object that Gson fills from a stats key.
     */
    private Stats stats;
    

    public String getFullName() {
        return fullName;
    }

    public int getId() {
        return id;
    }

    public String getInOrOut() {
        return inOrOut;
    }

    public int getJumperNumber() {
        return jumperNumber;
    }

    public String getNationality() {
        return nationality;
    }

    public String getOtherNames() {
        return otherNames;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public String getPositionDescription() {
        return positionDescription;
    }

    public int getPositionOrder() {
        return positionOrder;
    }

    public String getShortName() {
        return shortName;
    }

    public Stats getStats() {
        return stats;
    }

    public String getSurname() {
        return surname;
    }

    public String getTeamCode() {
        return teamCode;
    }

    public int getTeamId() {
        return teamId;
    }

    public boolean isCaptain() {
        return isCaptain;
    }

    public boolean isInterchange() {
        return isInterchange;
    }

    public void setCaptain(boolean captain) {
        isCaptain = captain;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInterchange(boolean interchange) {
        isInterchange = interchange;
    }

    public void setJumperNumber(int jumperNumber) {
        this.jumperNumber = jumperNumber;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setOtherNames(String otherNames) {
        this.otherNames = otherNames;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public void setPositionDescription(String positionDescription) {
        this.positionDescription = positionDescription;
    }

    public void setPositionOrder(int positionOrder) {
        this.positionOrder = positionOrder;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setTeamCode(String teamCode) {
        this.teamCode = teamCode;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }
}
