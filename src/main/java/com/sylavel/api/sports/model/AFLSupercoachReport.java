/*
 * Gson model for a report whose Report holds a list of Squad, each holding a list of Player. Every
 * field carries a SerializedName equal to its own name, which fixes the JSON key even if Gson is
 * set up with another field naming policy. All numeric and flag fields are boxed, so a key missing
 * from the JSON leaves null rather than zero.
 */
package com.sylavel.api.sports.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AFLSupercoachReport {
    /**
     * The only top-level key; squads and players are reached through getReport.
     */
    @SerializedName(value = "report")
    private Report report;

    public Report getReport() {
        return report;
    }
    public void setReport(Report report) {
        this.report = report;
    }

    /**
     * One player row inside a squad's player list, filled by Gson through reflection on its
     * private fields.
     */
    public class Player {

        @SerializedName(value = "jumperNumber")
        private Integer jumperNumber;

        @SerializedName(value = "playerFirstName")
        private String playerFirstName;

        @SerializedName(value = "playerId")
        private Integer playerId;

        @SerializedName(value = "playerSurname")
        private String playerSurname;

        @SerializedName(value = "rankingPoints")
        private Integer rankingPoints;

        @SerializedName(value = "seasonAverage")
        private Integer seasonAverage;

        @SerializedName(value = "squadCode")
        private String squadCode;

        @SerializedName(value = "squadName")
        private String squadName;

        /**
         * Returns the boxed value; assigning it to an int when the key was missing throws
         * NullPointerException on unboxing, and the same holds for the other Integer getters.
         */
        public Integer getJumperNumber() {
            return jumperNumber;
        }
        public String getPlayerFirstName() {
            return playerFirstName;
        }
        public Integer getPlayerId() {
            return playerId;
        }
        public String getPlayerSurname() {
            return playerSurname;
        }
        public Integer getRankingPoints() {
            return rankingPoints;
        }
        public Integer getSeasonAverage() {
            return seasonAverage;
        }
        public String getSquadCode() {
            return squadCode;
        }
        public String getSquadName() {
            return squadName;
        }
        public void setJumperNumber(Integer jumperNumber) {
            this.jumperNumber = jumperNumber;
        }
        public void setPlayerFirstName(String playerFirstName) {
            this.playerFirstName = playerFirstName;
        }
        public void setPlayerId(Integer playerId) {
            this.playerId = playerId;
        }
        public void setPlayerSurname(String playerSurname) {
            this.playerSurname = playerSurname;
        }
        public void setRankingPoints(Integer rankingPoints) {
            this.rankingPoints = rankingPoints;
        }
        public void setSquadCode(String squadCode) {
            this.squadCode = squadCode;
        }
        public void setSquadName(String squadName) {
            this.squadName = squadName;
        }
    }
    /**
     * Holds the report id, its name and the squads taking part.
     */
    public class Report {

        /**
         * Long, so ids beyond the int range still fit; null when the key is absent.
         */
        @SerializedName(value = "reportId")
        private Long reportId;

        @SerializedName(value = "reportName")
        private String reportName;

        /**
         * Stays null, not an empty list, when the JSON has no squad key; check before iterating.
         */
        @SerializedName(value = "squad")
        private List<Squad> squad = null;

        public Long getReportId() {
            return reportId;
        }
        public String getReportName() {
            return reportName;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this report.
         */
        public List<Squad> getSquad() {
            return squad;
        }
        public void setReportId(Long reportId) {
            this.reportId = reportId;
        }
        public void setReportName(String reportName) {
            this.reportName = reportName;
        }

        public void setSquad(List<Squad> squad) {
            this.squad = squad;
        }
    }

    /**
     * One squad in the report, carrying its identifiers and its player rows.
     */
    public class Squad {

        /**
         * Boxed Boolean with three states: true, false, or null when the key is missing.
         */
        @SerializedName(value = "isHomeSquad")
        private Boolean isHomeSquad;

        @SerializedName(value = "squadCode")
        private String squadCode;

        @SerializedName(value = "squadId")
        private Integer squadId;

        @SerializedName(value = "squadName")
        private String squadName;

        /**
         * Null, not empty, when the key is absent, as with Report.squad.
         */
        @SerializedName(value = "player")
        private List<Player> player = null;

        /**
         * Using this directly in an if condition throws NullPointerException when the flag is
         * null.
         */
        public Boolean getIsHomeSquad() {
            return isHomeSquad;
        }
        public List<Player> getPlayer() {
            return player;
        }
        public String getSquadCode() {
            return squadCode;
        }
        public Integer getSquadId() {
            return squadId;
        }
        public String getSquadName() {
            return squadName;
        }
        public void setIsHomeSquad(Boolean isHomeSquad) {
            this.isHomeSquad = isHomeSquad;
        }
        public void setPlayer(List<Player> player) {
            this.player = player;
        }
        public void setSquadCode(String squadCode) {
            this.squadCode = squadCode;
        }
        public void setSquadId(Integer squadId) {
            this.squadId = squadId;
        }
        public void setSquadName(String squadName) {
            this.squadName = squadName;
        }
    }

}
