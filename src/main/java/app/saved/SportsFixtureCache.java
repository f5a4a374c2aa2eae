/*
 * Keeps per-name caches of sports data for a series: the current season, fixtures of the current
 * round, live results and upcoming pre-match start times. Fixture, result and time lists sit
 * behind weak references, so a collected list is treated as missing and fetched again.
 * getFixtures, getFixturesWithSeries and getPreMatchTimes first make sure the series is fresh
 * through loadSeries, which queues callers so that concurrent requests share one season request,
 * and then build requests from the series and season ids. Request parameters, transformer and
 * widget id set through the setters are read each time a request is built, so they apply to
 * requests made after they are set.
 */
package app.saved;

import flags.FlagResolver;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.service.SportsError;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Function;
import sports.api.SportsApi;
import sportsclient.ApiCallback;
import sportsclient.FixturesCallback;
import sportsclient.SeriesCallback;
import sportsclient.SportsRequest;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.Response;

public class SportsFixtureCache {

    /**
     * One cache per name; getInstance creates an entry on first lookup and keeps it for the
     * process lifetime.
     */
    private static Map<String,SportsFixtureCache> instances = new HashMap<>();

    /**
     * Series id sent by loadSeries; 1 unless setDefaultSeriesId changes it.
     */
    private int defaultSeriesId = 1;
    /**
     * Expects an RFC 822 offset such as +1000; shared by parseDate and fetchFixturesWithSeries.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    /**
     * Used with matches(), so the whole string must be digits, colon, digits, for example "45:30".
     */
    private Pattern timePattern = Pattern.compile("[0-9]+:[0-9]+");

    public Function<List<Fixture>, List<Fixture>> transformer;

    private WeakReference<List<Fixture>> fixturesRef;
    private WeakReference<List<Fixture>> resultsRef;
    private WeakReference<List<Long>> preMatchTimesRef;
    private Series series;
    /**
     * Round number at the last fixtures fetch; a different current round in the series marks
     * fixtures stale.
     */
    private int currentRound;

    /**
     * A non-empty queue means a season request is already in flight; both queues are drained
     * together by loadSeries.
     */
    private List<Runnable> pendingRunnables = new ArrayList<>();
    private List<Runnable> pendingErrorRunnables = new ArrayList<>();

    private long fixturesFetchedAt,seriesFetchedAt,resultsFetchedAt;

    private String productId;
    private String sportCode;
    private String competitionType;
    private String widgetId;

    /**
     * Returns 0 when parsing fails, including for a null date.
     */
    private long parseDate(String date) {
        long timestamp = 0;
        try {
            timestamp = dateFormat.parse(date).getTime();
        } catch (Exception e) {}
        return timestamp;
    }

    private SportsFixtureCache() {
    }

    public static SportsFixtureCache getInstance(String name) {
        SportsFixtureCache instance = instances.get(name);
        if (instance==null) {
            instance = new SportsFixtureCache();
            instances.put(name,instance);
        }
        return instance;
    }

    /**
     * Without a series this reports fresh, so fetchFixtures returns the cache instead of building
     * a request from a null series. Only the first fixture whose start has passed and that is not
     * post-match decides by age: fetched 40 s ago gives stale, 20 s ago gives fresh. If no such
     * fixture exists, the list stays fresh until the round changes or it is collected.
     */
    private boolean isFixturesStale() {
        if (series==null) {
            return false;
        }
        if (currentRound != series.getCurrentSeason().getCurrentRoundNumber()) {
            return true;
        }
        List<Fixture> fixtures = fixturesRef == null ? null : fixturesRef.get();
        if (fixtures==null) {
            return true;
        }
        long now = System.currentTimeMillis();
        for (Fixture fixture : fixtures) {
            if (fixture.getMatchStartDateMillis() < now && !fixture.isPostMatch()) {
                // A live or pre-match fixture has started - need to update within 30 secs
                if (now - fixturesFetchedAt > 30*1000) {
                    return true;
                }
                else {
                    return false;
                }
            }
        }
        return false;
    }

    private boolean isResultsStale() {
        // Results expire 30 s after the last successful fetch, or as soon as the list is
        // collected.
        return (resultsRef==null || resultsRef.get()==null) || (System.currentTimeMillis() - resultsFetchedAt > 30*1000);
    }

    private boolean isSeriesStale() {
        // Series expire after 30 minutes (1,800,000 ms).
        return series==null || (System.currentTimeMillis() - seriesFetchedAt > 30*60*1000);
    }

    public void fetchFixtures(final Consumer<List<Fixture>> callback) {
        if (isFixturesStale()) {
            SportsRequest request = new SportsRequest();
            request.setProductId(productId);
            request.setSportCode(sportCode);
            request.setCompetitionType(competitionType);
            request.setSeriesId(series.getId());
            request.setSeasonId(series.getCurrentSeason().getId());
            // For these two widgets the round is left out, so the request covers the whole season.
            if (!"widget_scorecard_ashes".equals(widgetId) && !"widget_scorecard_bbl".equals(widgetId)) {
                request.setRoundNumber(series.getCurrentSeason().getCurrentRoundNumber());
            }

            SportsApi.Holder.getInstance().loadFixtures(request, new FixturesCallback() {
                @Override
                public void onSuccess(List<Fixture> fixtures, Response response) {
                    List<Fixture> existingFixtures = null;
                    if (fixturesRef != null) {
                        existingFixtures = fixturesRef.get();
                    }
                    // The ordering check pairs old and new fixtures by index, so a list of a
                    // different size is not compared.
                    if (existingFixtures != null && existingFixtures.size() != fixtures.size()) {
                        // We have an incomplete update from the server
                        existingFixtures = null;
                    }
                    int updateIndex = 0;
                    for (Fixture fixture : fixtures) {
                        try {
                            if (fixture.getVenue() != null) {
                                fixture.getVenue().setCode(FlagResolver.resolveCode(fixture.getSport(), fixture.getVenue().getId()));
                            }
                            long millis = fixture.getMatchStartTimestamp();
                            fixture.setMatchStartDateMillis(millis);
                            if (fixture.getMatchTime() != null && timePattern.matcher(fixture.getMatchTime()).matches()) {
                                String[] parts = fixture.getMatchTime().split(":");
                                if (parts.length == 2) {
                                    // "45:30" becomes 45*100+30 = 4530, a number that
                                    // isOrderedUpdate can compare across updates.
                                    fixture.setMatchTimeInt(Integer.parseInt(parts[0]) * 100 + Integer.parseInt(parts[1]));
                                }
                            }
                            // Ensure that we don't get a backwards move in time
                            if ("league".equals(competitionType) && existingFixtures != null && !isOrderedUpdate(existingFixtures.get(updateIndex), fixture)) {
                                // For league competitions a fixture that moved backwards rejects
                                // the whole update: the old list is delivered and neither the
                                // cache nor fixturesFetchedAt changes, so the next call fetches
                                // again.
                                dispatch(callback, existingFixtures);
                                return;
                            }
                        } catch (Exception e) {}
                        // Also runs after an exception in the try, so the index stays aligned with
                        // the existing list.
                        updateIndex++;
                    }
                    if (transformer!=null) {
                        fixtures = transformer.apply(fixtures);
                    }
                    // The cache, round and timestamp are updated together, which resets every rule
                    // in isFixturesStale.
                    fixturesRef = new WeakReference<>(fixtures);
                    currentRound = series.getCurrentSeason().getCurrentRoundNumber();
                    fixturesFetchedAt = System.currentTimeMillis();
                    dispatch(callback, fixtures);
                }

                @Override
                public void onError(SportsError error) {
                    dispatch(callback, null);
                }
            });
        } else {
            dispatch(callback,fixturesRef == null ? null : fixturesRef.get());
        }
    }

    /**
     * Same flow as fetchFixtures, except the start time is parsed from the date string and no
     * ordering check is applied before the list is cached; the current series is passed to the
     * callback.
     */
    public void fetchFixturesWithSeries(final BiConsumer<List<Fixture>, Series> callback) {
        if (isFixturesStale()) {
            SportsRequest request = new SportsRequest();
            request.setProductId(productId);
            request.setSportCode(sportCode);
            request.setCompetitionType(competitionType);
            request.setSeriesId(series.getId());
            request.setSeasonId(series.getCurrentSeason().getId());
            if (!"widget_scorecard_ashes".equals(widgetId) && !"widget_scorecard_bbl".equals(widgetId)) {
                request.setRoundNumber(series.getCurrentSeason().getCurrentRoundNumber());
            }

            SportsApi.Holder.getInstance().loadFixtures(request, new FixturesCallback() {
                @Override
                public void onSuccess(List<Fixture> fixtures, Response response) {
                    List<Fixture> existingFixtures = null;
                    if (fixturesRef != null) {
                        existingFixtures = fixturesRef.get();
                    }
                    if (existingFixtures != null && existingFixtures.size() != fixtures.size()) {
                        //We have an incomplete update from the server
                    }

                    for (Fixture fixture : fixtures) {
                        try {
                            if (fixture.getVenue() != null) {
                                fixture.getVenue().setCode(FlagResolver.resolveCode(fixture.getSport(), fixture.getVenue().getId()));
                            }
                            // A parse failure skips the rest of this fixture's setup, leaving its
                            // millis and match time unset.
                            long millis = dateFormat.parse(fixture.getMatchStartDate()).getTime();
                            fixture.setMatchStartDateMillis(millis);
                            if (fixture.getMatchTime() != null && timePattern.matcher(fixture.getMatchTime()).matches()) {
                                String[] parts = fixture.getMatchTime().split(":");
                                if (parts.length == 2) {
                                    fixture.setMatchTimeInt(Integer.parseInt(parts[0]) * 100 + Integer.parseInt(parts[1]));
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (transformer!=null) {
                        fixtures = transformer.apply(fixtures);
                    }
                    fixturesRef = new WeakReference<>(fixtures);
                    currentRound = series.getCurrentSeason().getCurrentRoundNumber();
                    fixturesFetchedAt = System.currentTimeMillis();
                    dispatchWithSeries(callback, fixtures, series);
                }

                @Override
                public void onError(SportsError error) {
                    // On error the callback still receives whatever series is cached.
                    dispatchWithSeries(callback, null, series);
                }
            });
        } else {
            dispatchWithSeries(callback,fixturesRef == null ? null : fixturesRef.get(), series);
        }
    }

    /**
     * Returns false only when newFix would show a live match earlier than oldFix did. Example:
     * same live fixture, both in period 2, old time 4530 and new time 4410 gives false. A change
     * of id, a new post-match state, or two non-live states are always accepted.
     */
    private boolean isOrderedUpdate(Fixture oldFix, Fixture newFix) {

        if (!oldFix.isLiveMatch() && !newFix.isLiveMatch()) {
            // Not live fixtures- no reason to worry
            return true;
        }
        if (oldFix.getId()!=newFix.getId()) {
            return true;
        }
        if (newFix.isPostMatch()) {
            return true;
        }
        if (oldFix.isPostMatch()) {
            // Prevent backwards moves from post-match to anything earlier
            return false;
        }
        // Otherwise, need to check period or timing
        if (oldFix.period > newFix.period) {
            return false;
        } else if (oldFix.isHalfTime() && !newFix.isHalfTime() && oldFix.period==newFix.period) {
            return false;
        } else if (oldFix.getMatchTimeInt() > newFix.getMatchTimeInt()) {
            return false;
        }
        return true;
    }

    /**
     * True for pre-match or live fixtures whose scheduled start has passed.
     */
    public static boolean isInProgress(Fixture fixture) {
        if (fixture != null) {
            long now = System.currentTimeMillis();
            if ((fixture.isPreMatch() || fixture.isLiveMatch()) && fixture.getMatchStartDateMillis() < now) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the original start date rather than matchStartDateMillis.
     */
    public static boolean hasStartedLiveMatch(List<Fixture> fixtures) {
        if (fixtures != null) {
            long now = System.currentTimeMillis();
            for (Fixture fixture : fixtures) {
                if (fixture.getOriginalMatchStartDate().getTime() < now) {
                    if (fixture.isLiveMatch()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The series is loaded first because fetchFixtures needs its ids; if the season request fails
     * the callback gets null.
     */
    public void getFixtures(final Consumer<List<Fixture>> callback) {
        if (isSeriesStale()) {
            loadSeries(new Runnable() {
                public void run() {
                    fetchFixtures(callback);
                }
            }, new Runnable() {
                public void run() {
                    dispatch(callback, null);
                }
            });
        } else {
            fetchFixtures(callback);
        }
    }

    public void getFixturesWithSeries(final BiConsumer<List<Fixture>, Series> callback) {
        if (isSeriesStale()) {
            loadSeries(new Runnable() {
                public void run() {
                    fetchFixturesWithSeries(callback);
                }
            }, new Runnable() {
                public void run() {
                    dispatchWithSeries(callback, null, series);
                }
            });
        } else {
            fetchFixturesWithSeries(callback);
        }
    }

    /**
     * Results need no series; they come from the live fixtures endpoint and are cached separately.
     */
    public void getResults(final Consumer<List<Fixture>> callback) {
        if (isResultsStale()) {
            SportsRequest request = new SportsRequest();
            request.setProductId(productId);
            request.setSportCode(sportCode);
            request.setCompetitionType(competitionType);
            SportsApi.Holder.getInstance().loadLiveFixtures(request, new ApiCallback<String>() {
                @Override
                public void onError(final SportsError error, final String message) {
                    dispatch(callback, null);
                }

                @Override
                public void onSuccess(Response<String> response) {
                    if (response.isSuccessful()) {
                        try {
                            // Builds the ArrayList<Fixture> type so that Gson creates Fixture
                            // elements.
                            ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, Fixture.class);
                            List<Fixture> fixtures = new Gson().fromJson(response.body(), type);

                            resultsRef = new WeakReference<>(fixtures);
                            resultsFetchedAt = System.currentTimeMillis();
                            dispatch(callback, fixtures);
                        } catch (JsonSyntaxException e) {
                            dispatch(callback, null);
                        }
                    } else {
                        // A non-2xx response or malformed JSON delivers null and keeps the old
                        // cache and timestamp.
                        dispatch(callback, null);
                    }
                }
            });
        } else {
            // Not stale implies resultsRef held a list at the check.
            dispatch(callback,resultsRef.get());
        }
    }

    private static boolean isAfter(long now, Long time) {
        return time > now;
    }

    /**
     * A cached list is filtered down to times still in the future and stored back, so [now-1000,
     * now+5000] becomes [now+5000]. While that list survives no fetch happens, even when it is
     * empty or the series is stale.
     */
    public void getPreMatchTimes(final Consumer<List<Long>> callback) {
        if (preMatchTimesRef != null && preMatchTimesRef.get()!=null) {
            final long now = System.currentTimeMillis();
            preMatchTimesRef = new WeakReference<>(Stream.of(preMatchTimesRef.get()).filter(l -> isAfter(now, l)).collect(Collectors.toList()));
            dispatch(callback,preMatchTimesRef.get());
        }
        else if (isSeriesStale()) {
            loadSeries(new Runnable() {
                public void run() {
                    fetchPreMatchTimes(callback);
                }
            }, new Runnable() {
                public void run() {
                    dispatch(callback, null);
                }
            });
        } else {
            fetchPreMatchTimes(callback);
        }
    }

    /**
     * Requests every fixture of the current season, not only the current round, and keeps the
     * start times of pre-match ones. Times that failed to parse become 0 and are dropped by the
     * next filtering in getPreMatchTimes.
     */
    private void fetchPreMatchTimes(final Consumer<List<Long>> callback) {
        SportsRequest request = new SportsRequest();
        request.setProductId(productId);
        request.setSportCode(sportCode);
        request.setCompetitionType(competitionType);
        request.setSeriesId(series.getId());
        request.setSeasonId(series.getCurrentSeason().getId());

        SportsApi.Holder.getInstance().loadFixtures(request, new FixturesCallback() {
            @Override
            public void onSuccess(List<Fixture> fixtures, Response response) {
                preMatchTimesRef = new WeakReference<>(Stream.of(fixtures)
                        .filter(Fixture::isPreMatch)
                        .map(fixture -> parseDate(fixture.getMatchStartDate()))
                        .collect(Collectors.toList()));
                dispatch(callback, preMatchTimesRef.get());
            }

            @Override
            public void onError(SportsError error) {
                dispatch(callback, null);
            }
        });
    }

    /**
     * Null callbacks are ignored, so callers may fetch only to warm the cache.
     */
    private <T> void dispatch(Consumer<List<T>> callback, List<T> data) {
        if (callback!=null) {
            callback.accept(data);
        }
    }

    private <T> void dispatchWithSeries(BiConsumer<List<T>,Series> callback, List<T> data, Series series) {
        if (callback!=null) {
            callback.accept(data,series);
        }
    }

    /**
     * Coalesces season requests: only the first caller sends one, and later callers just enqueue.
     * For example, two getFixtures calls before a response lead to one request and then both
     * fetches run in order. Success runs every success runnable and discards the error ones,
     * failure does the reverse, and the emptied queues let the next call start a new request.
     */
    public void loadSeries(Runnable onSuccess, Runnable onError) {
        pendingRunnables.add(onSuccess);
        pendingErrorRunnables.add(onError);
        if (pendingRunnables.size()>1) {
            return;
        }
        SportsRequest request = new SportsRequest();
        request.setProductId(productId);
        request.setSportCode(sportCode);
        request.setCompetitionType(competitionType);
        // The season is always looked up by defaultSeriesId, not by the id of a series loaded
        // earlier.
        request.setSeriesId(defaultSeriesId);
        SportsApi.Holder.getInstance().loadCurrentSeason(request, new SeriesCallback() {
            @Override
            public void onSuccess(Series series, Response response) {
                // Stored before the runnables run, because they build requests from this series.
                SportsFixtureCache.this.series = series;
                seriesFetchedAt = System.currentTimeMillis();
                while (pendingRunnables.size()>0) {
                    pendingRunnables.remove(0).run();
                }
                pendingErrorRunnables.clear();
            }

            @Override
            public void onError(SportsError error, String message) {
                while (pendingErrorRunnables.size()>0) {
                    pendingErrorRunnables.remove(0).run();
                }
                pendingRunnables.clear();
            }
        });
    }

    /**
     * Copied into each request as it is built.
     */
    public void setRequestParams(String productId, String competitionType, String sportCode) {
        this.productId = productId;
        this.competitionType = competitionType;
        this.sportCode = sportCode;
    }

    public void setTransformer(Function<List<Fixture>, List<Fixture>> transformer) {
        this.transformer = transformer;
    }

    public void setDefaultSeriesId(int seriesId) {
        this.defaultSeriesId = seriesId;
    }

    /**
     * Two ids make fixture requests skip the round number.
     */
    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }
}
