package sportsclient;

/**
 * What one sports feed request asks for. RetrofitSportsApi reads the fields by these names; the
 * callers also set several of them under other names (setBaseUrl, setEndPoint, setPath,
 * setRoundNumber, ...), which land in the same fields.
 */
public class SportsRequest {
    private String apiKey;
    private String sport;
    private String matchId;
    private String fixtureId;
    /** -1 means no round. */
    private int round = -1;
    /** A base URL (ending in "/") or a full URL template, see RetrofitSportsApi. */
    private String url;
    /**
     * Ids left unset stay 0, unlike round's -1.
     */
    private int seriesId;
    private int seasonId;
    private int teamId;
    private int opponentTeamId;
    private String teamCode;
    private String opponentCode;
    private String codePrefix;
    private String fixtureFilter;
    private String fixtureFilterValue;

    public String getApiKey() { return apiKey; }
    public void setApiKey(String apiKey) { this.apiKey = apiKey; }

    public String getSport() { return sport; }
    public void setSport(String sport) { this.sport = sport; }
    /**
     * Path and sport are one field: setting either replaces the other.
     */
    public String getPath() { return sport; }
    public void setPath(String path) { this.sport = path; }

    public String getMatchId() { return matchId; }
    public void setMatchId(String matchId) { this.matchId = matchId; }

    public String getFixtureId() { return fixtureId; }
    public void setFixtureId(String fixtureId) { this.fixtureId = fixtureId; }

    public int getRound() { return round; }
    public void setRound(int round) { this.round = round; }
    public int getRoundNumber() { return round; }
    public void setRoundNumber(int roundNumber) { this.round = roundNumber; }
    /** Cricket innings are asked for in the round slot of the path. */
    public int getInnings() { return round; }
    /**
     * Setting innings replaces the round or round number, and the reverse.
     */
    public void setInnings(int innings) { this.round = innings; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /**
     * url, base URL, endpoint and product id share one field; the last setter called wins.
     */
    public String getBaseUrl() { return url; }
    public void setBaseUrl(String baseUrl) { this.url = baseUrl; }
    public void setEndPoint(String endPoint) { this.url = endPoint; }
    public void setEndpoint(String endpoint) { this.url = endpoint; }

    public int getSeriesId() { return seriesId; }
    public void setSeriesId(int seriesId) { this.seriesId = seriesId; }

    public int getSeasonId() { return seasonId; }
    public void setSeasonId(int seasonId) { this.seasonId = seasonId; }

    public int getTeamId() { return teamId; }
    public void setTeamId(int teamId) { this.teamId = teamId; }
    /**
     * Team A and team B are the team and opponent fields under other names.
     */
    public int getTeamAId() { return teamId; }
    public void setTeamAId(int teamAId) { this.teamId = teamAId; }

    public int getOpponentTeamId() { return opponentTeamId; }
    public void setOpponentTeamId(int opponentTeamId) { this.opponentTeamId = opponentTeamId; }
    public int getTeamBId() { return opponentTeamId; }
    public void setTeamBId(int teamBId) { this.opponentTeamId = teamBId; }

    public String getTeamCode() { return teamCode; }
    public void setTeamCode(String teamCode) { this.teamCode = teamCode; }
    /**
     * The home and away codes overwrite the team and opponent codes.
     */
    public void setHomeTeamCode(String homeTeamCode) { this.teamCode = homeTeamCode; }

    public String getOpponentCode() { return opponentCode; }
    public void setOpponentCode(String opponentCode) { this.opponentCode = opponentCode; }
    public void setAwayTeamCode(String awayTeamCode) { this.opponentCode = awayTeamCode; }

    public String getCodePrefix() { return codePrefix; }
    public void setCodePrefix(String codePrefix) { this.codePrefix = codePrefix; }

    public String getFixtureFilter() { return fixtureFilter; }
    public void setFixtureFilter(String fixtureFilter) { this.fixtureFilter = fixtureFilter; }

    public String getFixtureFilterValue() { return fixtureFilterValue; }
    public void setFixtureFilterValue(String fixtureFilterValue) { this.fixtureFilterValue = fixtureFilterValue; }

    /*
     * SportsFixtureCache hands on what SectionFragment2 gives its setRequestParams (the widget's
     * endpoint, path and the scores key) under these three names; its "league" check reads the path.
     */
    public void setProductId(String productId) { this.url = productId; }
    public void setCompetitionType(String competitionType) { this.sport = competitionType; }
    /**
     * The scores key ends up in apiKey, read through getApiKey.
     */
    public void setSportCode(String sportCode) { this.apiKey = sportCode; }
}
