package com.sylavel.api.sports.model;

/**
 * Model class for the head to head record between two teams
 */
public class HeadToHead {
    /**
     * Boxed types, so a count absent from the source stays null; unboxing one throws.
     */
    private Integer drawn;
    private Integer lost;
    private Integer no_results;
    private Team opposing_team;
    private Integer played;
    private Team team;
    private Integer tied;
    /**
     * Holds whatever value the source supplies; it is not computed from won and played here.
     */
    private Float win_percentage;
    private Integer won;


    /**
     * @return Number of games drawn
     */
    public Integer getDrawn() {
        return drawn;
    }

    /**
     * @return Number of games lost
     */
    public Integer getLost() {
        return lost;
    }

    /**
     * @return Number of games ending with no result
     */
    public Integer getNo_results() {
        return no_results;
    }

    public Team getOpposing_team() {
        return opposing_team;
    }

    /**
     * @return Number of games played
     */
    public Integer getPlayed() {
        return played;
    }

    public Team getTeam() {
        return team;
    }

    /**
     * @return Number of games tied
     */
    public Integer getTied() {
        return tied;
    }

    /**
     * @return % of games won
     */
    public Float getWin_percentage() {
        return win_percentage;
    }

    /**
     * @return Number of games won
     */
    public Integer getWon() {
        return won;
    }

    public void setDrawn(Integer drawn) {
        this.drawn = drawn;
    }

    public void setLost(Integer lost) {
        this.lost = lost;
    }

    public void setNo_results(Integer no_results) {
        this.no_results = no_results;
    }

    public void setOpposing_team(Team opposing_team) {
        this.opposing_team = opposing_team;
    }

    public void setPlayed(Integer played) {
        this.played = played;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public void setTied(Integer tied) {
        this.tied = tied;
    }

    public void setWin_percentage(Float win_percentage) {
        this.win_percentage = win_percentage;
    }

    public void setWon(Integer won) {
        this.won = won;
    }
}
