/*
 * Declares Retrofit GET calls on the stats feed. Each method returns a Call that the caller must
 * execute or enqueue. The reply is turned into the named type by whatever converter the Retrofit
 * instance was built with. Most paths open with a {sport} segment, so those calls need the sport
 * text, the ids and the key. The cricket calls fix the sport in the path, and
 * listStringLiveFixtures hands back the raw body as text.
 */
package com.sylavel.api.sports.json;

import com.sylavel.api.sports.model.AFLSupercoachReport;
import com.sylavel.api.sports.model.BallStats;
import com.sylavel.api.sports.model.Breakdown;
import com.sylavel.api.sports.model.CricketFallOfWicket;
import com.sylavel.api.sports.model.CricketPlayerBatsman;
import com.sylavel.api.sports.model.CricketPlayerBowler;
import com.sylavel.api.sports.model.CricketPlayerCurrentBatsman;
import com.sylavel.api.sports.model.CricketPlayerCurrentBowler;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.HeadToHeadResponse;
import com.sylavel.api.sports.model.Inning;
import com.sylavel.api.sports.model.Ladder;
import com.sylavel.api.sports.model.Match;
import com.sylavel.api.sports.model.PlayerIOResponse;
import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.model.SportDetails;
import com.sylavel.api.sports.model.SuperCoachPlayer;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The stats feed's endpoints, relative to the feed's base URL (".../3.0/api/"). The key goes in
 * the "userkey" query parameter. The SuperCoach endpoints take a full URL.
 */
public interface SportsRetrofitService {

    @GET("{sport}/matches/{matchId}/playerstats")
    Call<Match> getPlayerStatistics(@Path("sport") String sport, @Path("matchId") String matchId, @Query("userkey") String apiKey);

    @GET("{sport}/matches/{matchId}/details")
    Call<SportDetails> getMatchDetails(@Path("sport") String sport, @Path("matchId") String matchId, @Query("userkey") String apiKey);

    /**
     * The sport segment is fixed to cricket here, so these calls take no sport argument. A matchId
     * containing a slash is encoded rather than adding a path level.
     */
    @GET("cricket/matches/{matchId}/currentbatsmen")
    Call<CricketPlayerCurrentBatsman> getCricketCurrentBatsmen(@Path("matchId") String matchId, @Query("userkey") String apiKey);

    @GET("cricket/matches/{matchId}/currentbowlers")
    Call<CricketPlayerCurrentBowler> getCricketCurrentBowlers(@Path("matchId") String matchId, @Query("userkey") String apiKey);

    /**
     * innings is an int written in decimal, so innings 2 gives
     * cricket/matches/{matchId}/innings/2/fallofwickets, and the reply is read as a list.
     */
    @GET("cricket/matches/{matchId}/innings/{innings}/fallofwickets")
    Call<List<CricketFallOfWicket>> getCricketFallOfWickets(@Path("matchId") String matchId, @Path("innings") int innings, @Query("userkey") String apiKey);

    @GET("cricket/matches/{matchId}/innings/{innings}/stats")
    Call<Inning> getCricketInningStats(@Path("matchId") String matchId, @Path("innings") int innings, @Query("userkey") String apiKey);

    @GET("cricket/matches/{matchId}/innings/{innings}/batting")
    Call<List<CricketPlayerBatsman>> getCricketBattingScorecardsForInning(@Path("matchId") String matchId, @Path("innings") int innings, @Query("userkey") String apiKey);

    @GET("cricket/matches/{matchId}/innings/{innings}/bowling")
    Call<List<CricketPlayerBowler>> getCricketBowlingScorecardsForInning(@Path("matchId") String matchId, @Path("innings") int innings, @Query("userkey") String apiKey);

    @GET("cricket/matches/{matchId}/playbyplay")
    Call<List<BallStats>> getPlayByPlay(@Path("matchId") String matchId, @Query("userkey") String apiKey);

    /**
     * Unlike the other series calls, the series and season ids here are ints, and filter and value
     * are two free path segments. Neither may be null, since Retrofit rejects a null path value.
     */
    @GET("{sport}/series/{seriesId}/seasons/{seasonId}/fixtures/{filter}/{value}")
    Call<List<Fixture>> listFixtures(@Path("sport") String sport, @Path("seriesId") int seriesId, @Path("seasonId") int seasonId,
                                     @Path("filter") String filter, @Path("value") String value, @Query("userkey") String apiKey);

    /**
     * Two overloads share this name. This one narrows the results to one round, and the next
     * covers the whole season; Java picks between them by argument count (five versus four).
     */
    @GET("{sport}/series/{seriesId}/seasons/{seasonId}/rounds/{round}/fixturesandresults")
    Call<List<Fixture>> listFixturesAndResults(@Path("sport") String sport, @Path("seriesId") String seriesId, @Path("seasonId") String seasonId,
                                               @Path("round") String round, @Query("userkey") String apiKey);

    @GET("{sport}/series/{seriesId}/seasons/{seasonId}/fixturesandresults")
    Call<List<Fixture>> listFixturesAndResults(@Path("sport") String sport, @Path("seriesId") String seriesId, @Path("seasonId") String seasonId,
                                               @Query("userkey") String apiKey);

    @GET("{sport}/series/{seriesId}/seasons/{seasonId}/teams/{teamId}/fixturesandresults")
    Call<List<Fixture>> listFixturesAndResultsByTeam(@Path("sport") String sport, @Path("seriesId") String seriesId, @Path("seasonId") String seasonId,
                                                     @Path("teamId") String teamId, @Query("userkey") String apiKey);

    @GET("{sport}/series/{seriesId}/seasons/{seasonId}/ladder")
    Call<Ladder> listLadderResults(@Path("sport") String sport, @Path("seriesId") String seriesId, @Path("seasonId") String seasonId, @Query("userkey") String apiKey);

    @GET("{sport}/series/{seriesId}/seasons/{seasonId}/rounds")
    Call<List<Round>> listRounds(@Path("sport") String sport, @Path("seriesId") String seriesId, @Path("seasonId") String seasonId, @Query("userkey") String apiKey);

    @GET("{sport}/series/{seriesId}/currentseason")
    Call<Series> listCurrentSeason(@Path("sport") String sport, @Path("seriesId") String seriesId, @Query("userkey") String apiKey);

    /**
     * All three ids are ints here, so the team and opponent must be numeric ids, unlike the String
     * ids of most other calls.
     */
    @GET("{sport}/series/{seriesId}/teams/{teamId}/headtohead/{opponentId}")
    Call<HeadToHeadResponse> getHeadToHead(@Path("sport") String sport, @Path("seriesId") int seriesId, @Path("teamId") int teamId,
                                           @Path("opponentId") int opponentTeamId, @Query("userkey") String apiKey);

    @GET("{sport}/matches/{matchId}/teams/{teamId}/playersinout")
    Call<PlayerIOResponse> getPlayersInOut(@Path("sport") String sport, @Path("matchId") String matchId, @Path("teamId") int teamId, @Query("userkey") String apiKey);

    /**
     * Looks a fixture up by its own id, while getMatchFixture below takes a match id; both return
     * one Fixture.
     */
    @GET("{sport}/fixtures/{fixtureId}")
    Call<Fixture> getFixture(@Path("sport") String sport, @Path("fixtureId") String fixtureId, @Query("userkey") String apiKey);

    @GET("{sport}/matches/{matchId}/fixture")
    Call<Fixture> getMatchFixture(@Path("sport") String sport, @Path("matchId") String matchId, @Query("userkey") String apiKey);

    /**
     * Players, stats and the player stats above all map to the same Match type, so each reply
     * fills that one class.
     */
    @GET("{sport}/matches/{matchId}/players")
    Call<Match> listPlayers(@Path("sport") String sport, @Path("matchId") String matchId, @Query("userkey") String apiKey);

    @GET("{sport}/matches/{matchId}/stats")
    Call<Match> getStatistics(@Path("sport") String sport, @Path("matchId") String matchId, @Query("userkey") String apiKey);

    @GET("{sport}/matches/{matchId}/playbyplaybreakdown")
    Call<Breakdown> getPlaybyplayBreakdown(@Path("sport") String sport, @Path("matchId") String matchId, @Query("userkey") String apiKey);

    /**
     * Returned as raw text rather than a model, so the caller parses it. This needs a converter on
     * the Retrofit instance that can produce a String.
     */
    @GET("{sport}/livefixtures")
    Call<String> listStringLiveFixtures(@Path("sport") String sport, @Query("userkey") String apiKey);

    @GET
    Call<AFLSupercoachReport> getAFLSupercoachStats(@Url String url);

    /**
     * The same full-URL rule applies here, and the reply is read as a list of players.
     */
    @GET
    Call<List<SuperCoachPlayer>> getCricketBBLAllPlayers(@Url String url);
}
