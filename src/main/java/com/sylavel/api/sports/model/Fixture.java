/*
 * Holds one fixture read from JSON, with Gson names for the snake_case keys, and derives dates and
 * match phase from two raw strings. The start date string goes through a per-instance parser to
 * give a display date, epoch milliseconds, a Date, or a future-game flag. The status string is
 * compared against the status constants for the pre-match, post-match, live and break checks.
 * Derived values are recomputed from the current strings on each call, except the future flag,
 * which is cached once it is true.
 */
package com.sylavel.api.sports.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import com.google.gson.annotations.SerializedName;

public class Fixture implements Serializable {
    /**
     * Status text as the feed sends it. Most checks compare with equalsIgnoreCase, but the switch
     * in isPreMatch needs an exact match.
     */
    private static final String STATUS_IN_PROGRESS = "In Progress";
    private static final String STATUS_FULL_TIME = "Full Time";
    private static final String STATUS_COMPLETE = "Complete";
    private static final String STATUS_STUMPS = "Stumps";
    private static final String STATUS_DRINKS_BREAK = "Drinks Break";
    private static final String STATUS_LUNCH_BREAK = "Lunch Break";
    private static final String STATUS_TEA_BREAK = "Tea Break";
    private static final String STATUS_RAIN_DELAY = "Rain Delay";
    private static final String STATUS_PRE_GAME = "Pre Game";
    private static final String STATUS_PRE_RACE = "Pre Race";
    private static final String STATUS_PRE_MATCH = "Pre Match";
    private static final String STATUS_PRE_TOURNEY = "Pre Tourney";
    private static final String STATUS_QTR_TIME = "Qtr Time";
    private static final String STATUS_HALF_TIME = "Half Time";
    private static final String STATUS_3QTR_TIME = "3 Qtr Time";
    private static final String REGEXP_START_DATE = "((19|20)\\d{2})-([1-9]|0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|3[01])T(?:[01]\\d|2[0123]):(?:[012345]\\d):(?:[012345]\\d)";
    private int day;
    @SerializedName("fixture_id")
    private int id;
    private int innings;
    private int internalMatchId;
    private int matchNumber;
    private int matchTimeInt;
    /**
     * Public with no accessors, like matchEndDate, pool and shortScoreSummary, so code reads and
     * sets it directly.
     */
    public int period;
    private int session;
    @SerializedName("is_final")
    private boolean finalMatch;
    /**
     * Gson can set this from a futureGame key. Once it is true, isFutureGame returns it without
     * parsing again.
     */
    private boolean futureGame;
    /**
     * Not transient, so both Gson and Java serialization carry this value.
     */
    @SerializedName("is_clock_running")
    private int clockRunning;
    private String discipline;
    private String division;
    @SerializedName("islive_end_date")
    private String liveEndDate;
    @SerializedName("match_end_date")
    public String matchEndDate;
    private String matchId;
    private String matchName;
    private String matchSortingDate;
    private String matchStartDate;
    /**
     * Set only through its setter. getMatchStartTimestamp parses matchStartDate and neither reads
     * nor updates this field.
     */
    private long matchStartDateMillis;
    private String matchStatus;
    private String matchTime;
    /**
     * Output pattern: a two-digit day, the month abbreviation in the default locale, and a
     * four-digit year. Only getFormattedStartDate uses it.
     */
    private SimpleDateFormat requiredDateFormatter = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Input pattern for matchStartDate, which needs a numeric zone offset such as +1000 right
     * after the seconds; a string with no zone fails to parse. All four start-date methods share
     * this one instance.
     */
    private SimpleDateFormat providedDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    @SerializedName("pool")
    public String pool;
    private String sport;
    @SerializedName("short_score_summary")
    public String shortScoreSummary;
    private Round round;
    private Season season;
    private Series series;
    private Venue venue;
    private MatchType matchType;
    @SerializedName("team_A")
    private Team teamA;
    @SerializedName("team_B")
    private Team teamB;
    private FixtureType fixtureType;


    public Fixture() {
        // Gson builds fixtures through this no-argument constructor, so deserialized objects get
        // the zone too. Parsing honours the offset in the string, so the zone shapes only the
        // output. For example, 23:30 at +0000 lands on the next morning in Sydney, which is always
        // ahead of UTC, and getFormattedStartDate shows that next day.
        providedDateFormatter.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
        requiredDateFormatter.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
    }

    public int getClockRunning() {
        return clockRunning;
    }

    public int getDay() {
        return day;
    }

    public String getDiscipline() {
        return discipline;
    }

    public String getDivision() {
        return division;
    }

    public String getFormattedStartDate() {
        // Parses the string, then reformats it in Sydney time; a malformed string prints a stack
        // trace and gives an empty string. Only ParseException is caught, so a start date must be
        // set before calling.
        try {
            Date date = providedDateFormatter.parse(getMatchStartDate());
            return requiredDateFormatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public int getId() {
        return id;
    }

    public int getInnings() {
        return innings;
    }

    public int getInternalMatchId() {
        return internalMatchId;
    }

    public String getLiveEndDate() {
        return liveEndDate;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getMatchName() {
        return matchName;
    }

    public int getMatchNumber() {
        return matchNumber;
    }

    public String getMatchSortingDate() {
        return matchSortingDate;
    }

    public String getMatchStartDate() {
        return matchStartDate;
    }

    public long getMatchStartDateMillis() {
        return matchStartDateMillis;
    }

    /**
     * Returns epoch milliseconds, or 0 when the start date is missing or parsing fails, so callers
     * cannot tell a bad date from the epoch.
     */
    public long getMatchStartTimestamp() {
        // Checked first so that a missing date returns 0 without printing a stack trace.
        if (getMatchStartDate() == null) return 0;
        try {
            Date date = providedDateFormatter.parse(getMatchStartDate());
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /*
            Match status:

            PRE GAME: "Pre Match", "Pre Game", "Pre Race", "Pre Tourney"
            POST GAME: "Full Time", "Complete"
            Any other status counts as live.
         */
    public String getMatchStatus() {
        return matchStatus;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public int getMatchTimeInt() {
        return matchTimeInt;
    }

    public MatchType getMatchType() {
        return matchType;
    }

    /**
     * Any Exception, including one from a null start date, prints a stack trace and gives null.
     * The outer catch silently swallows anything else thrown, such as an Error, and execution
     * falls through to the final null.
     */
    public Date getOriginalMatchStartDate() {
        try {
            try {
                return providedDateFormatter.parse(getMatchStartDate());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    public Round getRound() {
        return round;
    }

    public Season getSeason() {
        return season;
    }

    public Series getSeries() {
        return series;
    }

    public int getSession() {
        return session;
    }

    public String getSport() {
        return sport;
    }

    public Team getTeamA() {
        return teamA;
    }

    public Team getTeamB() {
        return teamB;
    }

    public Venue getVenue() {
        return venue;
    }

    public boolean is3QtrTime() {
        return STATUS_3QTR_TIME.equalsIgnoreCase(matchStatus);
    }

    public boolean isBreakTime() {
        // Counts only quarter, half, three-quarter and stumps statuses; drinks, lunch, tea and
        // rain-delay text are not breaks here.
        return isQtrTime() || isHalfTime() || is3QtrTime() || isStumps();
    }

    public boolean isFinalMatch() {
        return finalMatch;
    }

    public boolean isFutureGame() {
        // Sticky: once true, it stays true even after the start time passes.
        if (futureGame) return futureGame;
        if (getMatchStartDate() == null) return false;

        try {
            Date date = providedDateFormatter.parse(getMatchStartDate());

            // Compared with the wall clock at call time. A start at or before now returns false
            // and leaves the flag unset, so the next call parses again.
            if (System.currentTimeMillis() < date.getTime()) {
                futureGame = true;
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isHalfTime() {
        return STATUS_HALF_TIME.equalsIgnoreCase(matchStatus);
    }

    public boolean isInProgress() {
        return STATUS_IN_PROGRESS.equalsIgnoreCase(matchStatus);
    }

    public boolean isLiveMatch() {
        // Live means any non-null status that is neither pre nor post, so 'Half Time', 'Stumps' or
        // an unknown text all count as live.
        if (matchStatus == null) return false;
        return !isPreMatch() && !isPostMatch();
    }

    public boolean isPostMatch() {
        // Full Time and Complete, compared ignoring case, are the only finished statuses.
        if (matchStatus == null) return false;
        return STATUS_FULL_TIME.equalsIgnoreCase(matchStatus) || STATUS_COMPLETE.equalsIgnoreCase(matchStatus);
    }

    public boolean isPreMatch() {
        if (matchStatus == null) return false;
        // A switch on strings is case-sensitive, so 'Pre Match' counts as pre-match but 'pre
        // match' does not, and isLiveMatch then reports it as live. The null check above is needed
        // because a switch on a null string throws NullPointerException.
        switch (matchStatus) {
            case STATUS_PRE_MATCH:
            case STATUS_PRE_GAME:
            case STATUS_PRE_RACE:
            case STATUS_PRE_TOURNEY:
                return true;
            default:
                return false;
        }
    }

    public boolean isQtrTime() {
        return STATUS_QTR_TIME.equalsIgnoreCase(matchStatus);
    }

    public boolean isStumps() {
        return STATUS_STUMPS.equalsIgnoreCase(matchStatus);
    }

    public void setClockRunning(int clockRunning) {
        this.clockRunning = clockRunning;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDiscipline(String discipline) {
        this.discipline = discipline;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public void setFinalMatch(boolean finalMatch) {
        this.finalMatch = finalMatch;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInnings(int innings) {
        this.innings = innings;
    }

    public void setInternalMatchId(int internalMatchId) {
        this.internalMatchId = internalMatchId;
    }

    public void setLiveEndDate(String liveEndDate) {
        this.liveEndDate = liveEndDate;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public void setMatchNumber(int matchNumber) {
        this.matchNumber = matchNumber;
    }

    public void setMatchSortingDate(String matchSortingDate) {
        this.matchSortingDate = matchSortingDate;
    }

    public void setMatchStartDate(String matchStartDate) {
        this.matchStartDate = matchStartDate;
    }

    public void setMatchStartDateMillis(long matchStartDateMillis) {
        this.matchStartDateMillis = matchStartDateMillis;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public void setMatchTimeInt(int matchTimeInt) {
        this.matchTimeInt = matchTimeInt;
    }

    public void setMatchType(MatchType matchType) {
        this.matchType = matchType;
    }

    public void setRound(Round round) {
        this.round = round;
    }

    public void setSeason(Season season) {
        this.season = season;
    }

    public void setSeries(Series series) {
        this.series = series;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    public void setTeamA(Team teamA) {
        this.teamA = teamA;
    }

    public void setTeamB(Team teamB) {
        this.teamB = teamB;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }
}
