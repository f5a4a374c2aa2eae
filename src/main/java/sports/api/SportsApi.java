/*
 * Declares the sports data operations that the app can request. Each method takes a SportsRequest
 * carrying the ids, API key and optional URL it needs, returns nothing, and reports its outcome
 * later through the given callback. Holder supplies the one shared implementation, so all callers
 * go through the same Retrofit-backed instance and its lazily built HTTP service. Because that
 * service is built from the first request made, the first caller's URL choice affects every later
 * call.
 */
package sports.api;

import com.sylavel.api.sports.model.BallStats;
import com.sylavel.api.sports.model.CricketFallOfWicket;
import com.sylavel.api.sports.model.CricketPlayerBatsman;
import com.sylavel.api.sports.model.CricketPlayerBowler;
import com.sylavel.api.sports.model.CricketPlayerCurrentBatsman;
import com.sylavel.api.sports.model.CricketPlayerCurrentBowler;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Inning;
import com.sylavel.api.sports.model.SuperCoachPlayer;

import java.util.List;

import sportsclient.ApiCallback;
import sportsclient.BreakdownCallback;
import sportsclient.FixtureCallback;
import sportsclient.FixturesCallback;
import sportsclient.HeadToHeadCallback;
import sportsclient.LadderCallback;
import sportsclient.MatchCallback;
import sportsclient.PlayersInOutCallback;
import sportsclient.ReportCallback;
import sportsclient.RoundsCallback;
import sportsclient.SeriesCallback;
import sportsclient.SportDetailsCallback;
import sportsclient.SportsRequest;

public interface SportsApi {

    void loadPlayerStatistics(SportsRequest request, MatchCallback callback);

    void loadMatchDetails(SportsRequest request, SportDetailsCallback callback);

    void loadCurrentBatsmen(SportsRequest request, ApiCallback<CricketPlayerCurrentBatsman> callback);

    void loadCurrentBowlers(SportsRequest request, ApiCallback<CricketPlayerCurrentBowler> callback);

    void loadFallOfWickets(SportsRequest request, ApiCallback<List<CricketFallOfWicket>> callback);

    /**
     * Fixture lists use their own callback type, and the implementation reports failures there
     * without the request URL.
     */
    void loadFixtures(SportsRequest request, FixturesCallback callback);

    void loadInningStats(SportsRequest request, ApiCallback<Inning> callback);

    void loadPlayersInOut(SportsRequest request, PlayersInOutCallback callback);

    void loadFixture(SportsRequest request, FixtureCallback callback);

    void loadPlayers(SportsRequest request, MatchCallback callback);

    void loadSupercoachReport(SportsRequest request, ReportCallback callback);

    void loadMatchFixture(SportsRequest request, FixtureCallback callback);

    void loadFixturesByTeam(SportsRequest request, ApiCallback<List<Fixture>> callback);

    void loadLadder(SportsRequest request, LadderCallback callback);

    /**
     * Head to head is reported through the callback's onResponse with the raw Response rather than
     * a decoded body.
     */
    void loadHeadToHead(SportsRequest request, HeadToHeadCallback callback);

    void loadStatistics(SportsRequest request, MatchCallback callback);

    void loadSuperCoachPlayers(SportsRequest request, ApiCallback<List<SuperCoachPlayer>> callback);

    void loadBattingScorecards(SportsRequest request, ApiCallback<List<CricketPlayerBatsman>> callback);

    void loadCurrentSeason(SportsRequest request, SeriesCallback callback);

    void loadRounds(SportsRequest request, RoundsCallback callback);

    /**
     * Live fixtures are delivered as unparsed text, so the callback has to do its own parsing.
     */
    void loadLiveFixtures(SportsRequest request, ApiCallback<String> callback);

    void loadPlayByPlay(SportsRequest request, ApiCallback<List<BallStats>> callback);

    void loadPlayByPlayBreakdown(SportsRequest request, BreakdownCallback callback);

    void loadBowlingScorecards(SportsRequest request, ApiCallback<List<CricketPlayerBowler>> callback);

    /**
     * The JVM runs this nested class's static initializer once, when getInstance first touches it.
     * The single RetrofitSportsApi is therefore created on first use and shared by every caller.
     */
    class Holder {
        private static final SportsApi instance = new RetrofitSportsApi();

        public static SportsApi getInstance() {
            return instance;
        }
    }
}
