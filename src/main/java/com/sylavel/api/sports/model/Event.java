package com.sylavel.api.sports.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Match event; every field carries Exposed as well as a ConfigKey naming its JSON key.
 */
public class Event {
    @Expose
    @SerializedName(value = "code")
    private String code;
    @Expose
    @SerializedName(value = "display_time")
    private String displayTime;
    @Expose
    @SerializedName(value = "name")
    private String name;
    /**
     * Primitive ints here read as 0 when their key is absent.
     */
    @Expose
    @SerializedName(value = "period")
    private int period;
    @Expose
    @SerializedName(value = "player")
    private Player player;
    @Expose
    @SerializedName(value = "sequence_no")
    private int sequenceNo;
    @Expose
    @SerializedName(value = "team")
    private Team team;
    /**
     * Key is "team_A_score" with capital A; matching depends on that exact case.
     */
    @Expose
    @SerializedName(value = "team_A_score")
    private int teamAScore;
    @Expose
    @SerializedName(value = "team_B_score")
    private int teamBScore;
    @Expose
    @SerializedName(value = "time")
    private int time;
    /**
     * Untyped, so the video id is kept as whatever JSON value arrives.
     */
    @Expose
    @SerializedName(value = "video_id")
    private Object videoId;

    /**
     *
     * @return
     *     The code
     */
    public String getCode() {
        return code;
    }

    /**
     *
     * @param code
     *     The code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     *
     * @return
     *     The displayTime
     */
    public String getDisplayTime() {
        return displayTime;
    }

    /**
     *
     * @param displayTime
     *     The display_time
     */
    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    /**
     *
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     *     The period
     */
    public int getPeriod() {
        return period;
    }

    /**
     *
     * @param period
     *     The period
     */
    public void setPeriod(int period) {
        this.period = period;
    }

    /**
     *
     * @return
     *     The player
     */
    public Player getPlayer() {
        return player;
    }

    /**
     *
     * @param player
     *     The player
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    /**
     *
     * @return
     *     The sequenceNo
     */
    public int getSequenceNo() {
        return sequenceNo;
    }

    /**
     *
     * @param sequenceNo
     *     The sequence_no
     */
    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    /**
     *
     * @return
     *     The team
     */
    public Team getTeam() {
        return team;
    }

    /**
     *
     * @param team
     *     The team
     */
    public void setTeam(Team team) {
        this.team = team;
    }

    /**
     *
     * @return
     *     The teamAScore
     */
    public int getTeamAScore() {
        return teamAScore;
    }

    /**
     *
     * @param teamAScore
     *     The team_A_score
     */
    public void setTeamAScore(int teamAScore) {
        this.teamAScore = teamAScore;
    }

    /**
     *
     * @return
     *     The teamBScore
     */
    public int getTeamBScore() {
        return teamBScore;
    }

    /**
     *
     * @param teamBScore
     *     The team_B_score
     */
    public void setTeamBScore(int teamBScore) {
        this.teamBScore = teamBScore;
    }

    /**
     *
     * @return
     *     The time
     */
    public int getTime() {
        return time;
    }

    /**
     *
     * @param time
     *     The time
     */
    public void setTime(int time) {
        this.time = time;
    }

    /**
     *
     * @return
     *     The videoId
     */
    public Object getVideoId() {
        return videoId;
    }

    /**
     *
     * @param videoId
     *     The video_id
     */
    public void setVideoId(Object videoId) {
        this.videoId = videoId;
    }

}
