/*
 * Implements the sports data calls over HTTP with Retrofit. Each load method takes a
 * SportsRequest, makes sure the shared Retrofit service exists, picks the matching endpoint using
 * values read from the request, and enqueues it so the result comes back later through the
 * caller's callback. The service is built once, on the first call, together with its OkHttp
 * client, Gson settings and main-thread callback executor, and every later call reuses it. Typed
 * callbacks get the decoded body through onSuccess, while generic ApiCallback users get the raw
 * Retrofit Response through one shared adapter. Failures that Retrofit reports through onFailure
 * are wrapped in SportsError.
 */
package sports.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sylavel.api.config.ServerHost;
import com.sylavel.api.sports.json.MatchTypeDeserializer;
import com.sylavel.api.sports.json.SportsRetrofitService;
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
import com.sylavel.api.sports.model.MatchType;
import com.sylavel.api.sports.model.PlayerIOResponse;
import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.model.SportDetails;
import com.sylavel.api.sports.model.SuperCoachPlayer;
import com.sylavel.api.sports.service.SportsError;

import logging.Logger;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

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

public class RetrofitSportsApi implements SportsApi {
    /**
     * Null until the first load call. initService fills it from that first request and it is never
     * rebuilt, so a base URL taken from one request's URL stays in force for all later requests.
     */
    private SportsRetrofitService service;
    /**
     * Default base URL. Retrofit's builder rejects a base URL whose path does not end in "/",
     * which is why a request URL only replaces this one when it ends in "/".
     */
    private String baseUrl = ServerHost.url("sports/stats/3.0/api/");

    static {
        Logger.forClass(RetrofitSportsApi.class);
    }

    /**
     * Adapts a generic ApiCallback to Retrofit's Callback, and a null callback is allowed, in
     * which case the result is dropped. Every HTTP reply, including 4xx and 5xx statuses, goes to
     * onResponse with the full Response, so the caller must check the status and body itself.
     * onError only sees what Retrofit reports through onFailure.
     */
    private <T> Callback<T> createCallback(final ApiCallback<T> callback) {
        return new Callback<T>() {
            @Override
            public void onFailure(Call<T> call, Throwable error) {
                if (callback != null) {
                    // call.request() still gives the requested URL even when no response arrived,
                    // so the error can name the endpoint.
                    callback.onError(new SportsError(error), call.request().url().toString());
                }
            }

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        };
    }

    /**
     * Builds the Retrofit service for this instance. The request matters here only for its URL,
     * which can replace the default base URL.
     */
    private void initService(SportsRequest request) {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC logs each request line and the response status, not headers or bodies. As a
        // network interceptor it sees the requests that actually go out on the wire.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(interceptor)
                .build();


        // LOWER_CASE_WITH_UNDERSCORES maps a JSON key such as match_id onto a Java field named
        // matchId. MatchType values are read by their own deserializer instead.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(MatchType.class, new MatchTypeDeserializer())
                .create();

        // A request URL ending in "/" replaces the default base URL
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(request.getUrl() != null && request.getUrl().endsWith("/") ? request.getUrl() : baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                // Retrofit's own choice on Android; named so the JVM under tests answers there too
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();

        // The endpoint methods come from the annotated SportsRetrofitService interface, and every
        // load method below calls through this one proxy.
        service = retrofit.create(SportsRetrofitService.class);
    }

    /**
     * Methods like this one wrap their typed callback directly. Failures become onError with the
     * request URL, and every HTTP reply becomes onSuccess with the body and the Response; Retrofit
     * gives a null body for a non-2xx status. The callback must not be null here, unlike with
     * createCallback.
     */
    @Override
    public void loadPlayerStatistics(SportsRequest request, final MatchCallback callback) {

        // Every load method starts with this check, so whichever call comes first, of any kind,
        // decides the base URL.
        if (service == null) {
            initService(request);
        }

        Callback<Match> retrofitCallback = new Callback<Match>() {
            @Override
            public void onFailure(Call<Match> call, Throwable error) {
                callback.onError(new SportsError(error), call.request().url().toString());
            }

            @Override
            public void onResponse(Call<Match> call, Response<Match> response) {
                callback.onSuccess(response.body(), response);
            }
        };
        service.getPlayerStatistics(request.getSport(), request.getMatchId(), request.getApiKey()).enqueue(retrofitCallback);
    }

    @Override
    public void loadMatchDetails(SportsRequest request, final SportDetailsCallback callback) {

        if (service == null) {
            initService(request);
        }

        Callback<SportDetails> retrofitCallback = new Callback<SportDetails>() {
            @Override
            public void onFailure(Call<SportDetails> call, Throwable error) {
                callback.onError(new SportsError(error), call.request().url().toString());
            }

            @Override
            public void onResponse(Call<SportDetails> call, Response<SportDetails> response) {
                callback.onSuccess(response.body(), response);
            }
        };
        service.getMatchDetails(request.getSport(), request.getMatchId(), request.getApiKey()).enqueue(retrofitCallback);
    }

    @Override
    public void loadCurrentBatsmen(SportsRequest request, ApiCallback<CricketPlayerCurrentBatsman> callback) {

        if (service == null) {
            initService(request);
        }
        // Goes through the shared adapter, so the caller receives the raw Response rather than a
        // decoded body.
        service.getCricketCurrentBatsmen(request.getMatchId(), request.getApiKey()).enqueue(createCallback(callback));
    }

    @Override
    public void loadCurrentBowlers(SportsRequest request, ApiCallback<CricketPlayerCurrentBowler> callback) {
        if (service == null) {
            initService(request);
        }

        service.getCricketCurrentBowlers(request.getMatchId(), request.getApiKey()).enqueue(createCallback(callback));
    }

    @Override
    public void loadFallOfWickets(SportsRequest request, ApiCallback<List<CricketFallOfWicket>> callback) {

        if (service == null) {
            initService(request);
        }
        // The request's round value is sent alongside the match id here, as it is for inning stats
        // and for both scorecard calls.
        service.getCricketFallOfWickets(request.getMatchId(), request.getRound(), request.getApiKey()).enqueue(createCallback(callback));
    }

    /**
     * Unlike most methods here, failures go to the callback's onFailure without the request URL.
     */
    @Override
    public void loadFixtures(SportsRequest request, final FixturesCallback callback) {

        if (service == null) {
            initService(request);
        }

        Callback<List<Fixture>> retrofitCallback = new Callback<List<Fixture>>() {
            @Override
            public void onFailure(Call<List<Fixture>> call, Throwable error) {
                callback.onFailure(new SportsError(error));
            }

            @Override
            public void onResponse(Call<List<Fixture>> call, Response<List<Fixture>> response) {
                callback.onSuccess(response.body(), response);
            }
        };

        retrofit2.Call<List<Fixture>> callFixtures = null;
        // Three endpoint shapes are chosen in order. A fixture filter wins over everything else
        // and passes the ids unconverted, together with the filter name and value. Otherwise a
        // round other than -1 is added, for example round 4 sends "4". Otherwise, with round -1,
        // the round is left out of the call.
        if (request.getFixtureFilter() != null) {
            callFixtures = service.listFixtures(request.getSport(), request.getSeriesId(), request.getSeasonId(), request.getFixtureFilter(), request.getFixtureFilterValue(), request.getApiKey());
        } else if (request.getRound() != -1) {
            callFixtures = service.listFixturesAndResults(request.getSport(), String.valueOf(request.getSeriesId()), String.valueOf(request.getSeasonId()), String.valueOf(request.getRound()), request.getApiKey());
        } else {
            callFixtures = service.listFixturesAndResults(request.getSport(), String.valueOf(request.getSeriesId()), String.valueOf(request.getSeasonId()), request.getApiKey());
        }

        callFixtures.enqueue(retrofitCallback);
    }

    @Override
    public void loadInningStats(SportsRequest request, ApiCallback<Inning> callback) {


        if (service == null) {
            initService(request);
        }

        service.getCricketInningStats(request.getMatchId(), request.getRound(), request.getApiKey()).enqueue(createCallback(callback));
    }

    @Override
    public void loadPlayersInOut(SportsRequest request, final PlayersInOutCallback callback) {
        if (service == null) {
            initService(request);
        }


        Callback<PlayerIOResponse> retrofitCallback = new Callback<PlayerIOResponse>() {
            @Override
            public void onFailure(Call<PlayerIOResponse> call, Throwable error) {
                callback.onError(new SportsError(error), call.request().url().toString());
            }

            @Override
            public void onResponse(
                    Call<PlayerIOResponse> call, Response<PlayerIOResponse> response) {
                callback.onSuccess(response.body(), response);
            }
        };
        // In-and-out players are requested for one team of the match, taken from the request's
        // team id.
        service.getPlayersInOut(request.getSport(), request.getMatchId(), request.getTeamId(), request.getApiKey()).enqueue(retrofitCallback);
    }

    @Override
    public void loadFixture(SportsRequest request, final FixtureCallback callback) {

        if (service == null) {
            initService(request);
        }

        Callback<Fixture> retrofitCallback = new Callback<Fixture>() {
            @Override
            public void onFailure(Call<Fixture> call, Throwable error) {
                callback.onError(new SportsError(error), call.request().url().toString());
            }

            @Override
            public void onResponse(Call<Fixture> call, Response<Fixture> response) {
                callback.onSuccess(response.body(), response);
            }
        };
        // Looks the fixture up by the request's fixture id, whereas loadMatchFixture uses the
        // match id.
        service.getFixture(request.getSport(), request.getFixtureId(), request.getApiKey()).enqueue(retrofitCallback);
    }

    @Override
    public void loadPlayers(SportsRequest request, final MatchCallback callback) {
        if (service == null) {
            initService(request);
        }

        Callback<Match> retrofitCallback = new Callback<Match>() {
            @Override
            public void onFailure(Call<Match> call, Throwable error) {
                callback.onError(new SportsError(error), call.request().url().toString());
            }

            @Override
            public void onResponse(Call<Match> call, Response<Match> response) {
                callback.onSuccess(response.body(), response);
            }
        };
        service.listPlayers(request.getSport(), request.getMatchId(), request.getApiKey()).enqueue(retrofitCallback);
    }

    @Override
    public void loadSupercoachReport(SportsRequest request, final ReportCallback callback) {
        if (service == null) {
            initService(request);
        }

        // The match id is joined from the request's parts; rounds 1-9 are zero-padded
        String formattedMatchId = "";
        // All three codes must be present. If any of them is null, the id stays empty and the
        // placeholder below is replaced by nothing.
        if (request.getCodePrefix() != null && request.getTeamCode() != null && request.getOpponentCode() != null) {
            String formattedRound = String.valueOf(request.getRound());
            // Only rounds 1 to 9 get a leading zero. Round 3 gives "03", round 12 stays "12", and
            // round 0 or a negative round is used as it is.
            if (request.getRound() < 10 && request.getRound() > 0) {
                formattedRound = "0" + request.getRound();
            }
            // For example, match id 5, prefix "P", round 3, team code "A" and opponent code "B"
            // give "5P03-A-B".
            formattedMatchId = request.getMatchId() + request.getCodePrefix() + formattedRound + "-" + request.getTeamCode() + "-" + request.getOpponentCode();
        }

        String withMatchId = ServerHost.url("sports/coach/{matchid}.json");
        // A request URL replaces the whole template, not just the base, and needs its own
        // {matchid} placeholder. Without one, the replace below leaves it unchanged.
        if (request.getUrl() != null) {
            withMatchId = request.getUrl();
        }
        withMatchId = withMatchId.replace("{matchid}", formattedMatchId);


        Callback<AFLSupercoachReport> retrofitCallback = new Callback<AFLSupercoachReport>() {
            @Override
            public void onFailure(Call<AFLSupercoachReport> call, Throwable error) {
                callback.onError(new SportsError(error), call.request().url().toString());
            }

            @Override
            public void onResponse(Call<AFLSupercoachReport> call, Response<AFLSupercoachReport> response) {
                callback.onSuccess(response.body(), response);
            }
        };
        // The finished URL string goes to the service as a whole, so the base URL does not decide
        // where this report is fetched from.
        service.getAFLSupercoachStats(withMatchId).enqueue(retrofitCallback);
    }

    @Override
    public void loadMatchFixture(SportsRequest request, final FixtureCallback callback) {
        if (service == null) {
            initService(request);
        }

        Callback<Fixture> retrofitCallback = new Callback<Fixture>() {
            @Override
            public void onFailure(Call<Fixture> call, Throwable error) {
                callback.onError(new SportsError(error), call.request().url().toString());
            }

            @Override
            public void onResponse(Call<Fixture> call, Response<Fixture> response) {
                // A missing body is reported through onError, so a caller waiting on it always
                // gets either success or error.
                if (response == null || response.body() == null) {
                    callback.onError(new SportsError(new IllegalStateException("No match fixture in response")), call.request().url().toString());
                    return;
                }
                callback.onSuccess(response.body(), response);
            }
        };

        service.getMatchFixture(request.getSport(), request.getMatchId(), request.getApiKey()).enqueue(retrofitCallback);
    }

    @Override
    public void loadFixturesByTeam(SportsRequest request, final ApiCallback<List<Fixture>> callback) {
        if (service == null) {
            initService(request);
        }

        // The series, season and team ids are turned into strings with String.valueOf before they
        // reach the service.
        service.listFixturesAndResultsByTeam(request.getSport(), String.valueOf(request.getSeriesId()), String.valueOf(request.getSeasonId()), String.valueOf(request.getTeamId()), request.getApiKey()).enqueue(createCallback(callback));
    }

    @Override
    public void loadLadder(SportsRequest request, final LadderCallback callback) {

        if (service == null) {
            initService(request);
        }

        Callback<Ladder> retrofitCallback = new Callback<Ladder>() {
            @Override
            public void onFailure(Call<Ladder> call, Throwable error) {
                callback.onError(new SportsError(error), call.request().url().toString());
            }

            @Override
            public void onResponse(Call<Ladder> call, Response<Ladder> response) {
                callback.onSuccess(response.body(), response);
            }
        };

        // The ladder is keyed by sport, series and season, and has no round or team.
        service.listLadderResults(request.getSport(), String.valueOf(request.getSeriesId()), String.valueOf(request.getSeasonId()), request.getApiKey()).enqueue(retrofitCallback);
    }

    @Override
    public void loadHeadToHead(SportsRequest request, final HeadToHeadCallback callback) {
        if (service == null) {
            initService(request);
        }
        Callback<HeadToHeadResponse> retrofitCallback = new Callback<HeadToHeadResponse>() {
            @Override
            public void onFailure(Call<HeadToHeadResponse> call, Throwable error) {
                callback.onError(new SportsError(error), call.request().url().toString());
            }

            @Override
            public void onResponse(Call<HeadToHeadResponse> call, Response<HeadToHeadResponse> response) {
                // Head to head hands the caller the whole Response through onResponse instead of
                // splitting out the body, so the status and null-body checks are left to the
                // callback.
                callback.onResponse(response);
            }
        };
        service.getHeadToHead(request.getSport(), request.getSeriesId(), request.getTeamId(), request.getOpponentTeamId(), request.getApiKey()).enqueue(retrofitCallback);
    }

    @Override
    public void loadStatistics(SportsRequest request, final MatchCallback callback) {
        if (service == null) {
            initService(request);
        }

        Callback<Match> retrofitCallback = new Callback<Match>() {
            @Override
            public void onFailure(Call<Match> call, Throwable error) {
                callback.onError(new SportsError(error), call.request().url().toString());
            }

            @Override
            public void onResponse(Call<Match> call, Response<Match> response) {
                callback.onSuccess(response.body(), response);
            }
        };
        service.getStatistics(request.getSport(), request.getMatchId(), request.getApiKey()).enqueue(retrofitCallback);
    }

    @Override
    public void loadSuperCoachPlayers(SportsRequest request, ApiCallback<List<SuperCoachPlayer>> callback) {
        if (service == null) {
            initService(request);
        }

        // The URL is a format string that takes the round number
        String url;
        // With no request URL, a built-in template is formatted, so round 5 ends in "round=5". A
        // request URL is formatted the same way, so any literal percent sign in it must be written
        // as %%, or String.format throws.
        if (request.getUrl() == null) {
            url = ServerHost.url("sports/players/api/bbl/classic/v1/players-cf?embed=player_match_stats&round=%s");
            url = String.format(url, request.getRound());
            service.getCricketBBLAllPlayers(url).enqueue(createCallback(callback));
        } else {
            url = request.getUrl();
            service.getCricketBBLAllPlayers(String.format(url, request.getRound())).enqueue(createCallback(callback));
        }
    }

    @Override
    public void loadBattingScorecards(SportsRequest request, ApiCallback<List<CricketPlayerBatsman>> callback) {
        if (service == null) {
            initService(request);
        }
        service.getCricketBattingScorecardsForInning(request.getMatchId(), request.getRound(), request.getApiKey()).enqueue(createCallback(callback));
    }

    @Override
    public void loadCurrentSeason(SportsRequest request, final SeriesCallback callback) {
        if (service == null) {
            initService(request);
        }
        Callback<Series> retrofitCallback = new Callback<Series>() {
            @Override
            public void onFailure(Call<Series> call, Throwable error) {
                callback.onError(new SportsError(error), call.request().url().toString());
            }

            @Override
            public void onResponse(Call<Series> call, Response<Series> response) {
                callback.onSuccess(response.body(), response);
            }
        };
        // The current season is looked up from the sport and series only, without a season id.
        service.listCurrentSeason(request.getSport(), String.valueOf(request.getSeriesId()), request.getApiKey()).enqueue(retrofitCallback);
    }

    @Override
    public void loadRounds(SportsRequest request, final RoundsCallback callback) {
        if (service == null) {
            initService(request);
        }
        Callback<List<Round>> retrofitCallback = new Callback<List<Round>>() {
            @Override
            public void onFailure(Call<List<Round>> call, Throwable error) {
                callback.onError(new SportsError(error), call.request().url().toString());
            }

            @Override
            public void onResponse(Call<List<Round>> call, Response<List<Round>> response) {
                callback.onSuccess(response.body(), response);
            }
        };
        // Rounds are listed for one sport, series and season, with ids sent as strings.
        service.listRounds(request.getSport(), String.valueOf(request.getSeriesId()), String.valueOf(request.getSeasonId()), request.getApiKey()).enqueue(retrofitCallback);
    }

    @Override
    public void loadLiveFixtures(SportsRequest request, ApiCallback<String> callback) {
        if (service == null) {
            initService(request);
        }

        // Live fixtures come back as raw text through the scalars converter, not as decoded
        // objects.
        service.listStringLiveFixtures(request.getSport(), request.getApiKey()).enqueue(createCallback(callback));
    }

    @Override
    public void loadPlayByPlay(SportsRequest request, ApiCallback<List<BallStats>> callback) {

        if (service == null) {
            initService(request);
        }
        // Play by play is keyed only by match id, with no sport segment, like the cricket-named
        // endpoints here.
        service.getPlayByPlay(request.getMatchId(), request.getApiKey()).enqueue(createCallback(callback));
    }

    @Override
    public void loadPlayByPlayBreakdown(SportsRequest request, final BreakdownCallback callback) {
        if (service == null) {
            initService(request);
        }
        Callback<Breakdown> retrofitCallback = new Callback<Breakdown>() {
            @Override
            public void onFailure(Call<Breakdown> call, Throwable error) {
                callback.onError(new SportsError(error), call.request().url().toString());
            }

            @Override
            public void onResponse(Call<Breakdown> call, Response<Breakdown> response) {
                callback.onSuccess(response.body(), response);
            }
        };
        // The breakdown, unlike plain play by play, includes the sport in its call.
        service.getPlaybyplayBreakdown(request.getSport(), request.getMatchId(), request.getApiKey()).enqueue(retrofitCallback);
    }

    @Override
    public void loadBowlingScorecards(SportsRequest request, ApiCallback<List<CricketPlayerBowler>> callback) {

        if (service == null) {
            initService(request);
        }
        // Uses the same match id and round pair as the batting scorecards, decoded into bowler
        // rows.
        service.getCricketBowlingScorecardsForInning(request.getMatchId(), request.getRound(), request.getApiKey()).enqueue(createCallback(callback));
    }
}
