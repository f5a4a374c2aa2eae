/*
 * Covers the home weather card, the WeatherActivity forecast it opens and ChangeLocationActivity,
 * on the server StartedApp shares for the class. Activities are built through start(), which
 * records each controller so closeScreens can tear it down after the test. Tests reach the card
 * through homeList and card, open the forecast with openForecast, drive suggestions through
 * search, suggestions and onlySuggestion, and check both the screens and the queries the server
 * logged in requests(). Every wait goes through HomeTest.waitFor, polling a condition while the
 * app loads.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.article.component.SectionItem;
import com.news.weather.model.WeatherLocation;
import com.sylavel.api.article.component.WeatherStripItem;
import com.sylavel.handset.fragment.SectionFragment2;
import com.sylavel.handset.weather.ChangeLocationActivity;
import com.sylavel.handset.weather.WeatherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import adapters.ArticleAdapter;
import io.reactivex.plugins.RxJavaPlugins;
import app.module.weatherlocation.LocationProvider;
import app.module.weatherlocation.WeatherLocationStore;

/** The weather card on the home section, the forecast it opens and the change of its location. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest extends StartedApp {
    /**
     * A fresh list for each test, since JUnit makes a new instance per test method.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Screens left running would stay registered on the event bus for the next test. */
    @After
    public void closeScreens() {
        // Pause, stop and destroy run in lifecycle order for every screen this test started.
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible before
        // it is recorded.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static void layout(RecyclerView list) {
        // A RecyclerView binds rows only during layout; exact 1080 by 4000 specs give it a fixed
        // size with room for the rows the tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The home section's list on the main screen, started from the launcher, once its rows are built. */
    private RecyclerView homeList() throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        // The same preferences StartedApp.returningReader writes; commit() stores them
        // synchronously, before MainActivity starts from the launcher intent.
        context.getSharedPreferences(context.getString(R.string.shared_preferences_name), Context.MODE_PRIVATE).edit()
                .putBoolean("onboarding_shown", true).putString("whats_new_version_key", "4.5.0").commit();
        MainActivity main = start(MainActivity.class, StartTest.launch());
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The section fragment is added to the nav host's child manager later, so the first child
        // is read only after the wait and cast to SectionFragment2.
        HomeTest.waitFor(() -> !tab.getChildFragmentManager().getFragments().isEmpty());
        SectionFragment2 section = (SectionFragment2) tab.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = section.getView().findViewById(R.id.section_recycler);
        HomeTest.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Waits until the weather card shows the given temperature and returns its view. */
    private static View card(RecyclerView list, String temperature) throws InterruptedException {
        List<SectionItem> rows = ((ArticleAdapter) list.getAdapter()).getItems();
        int position = -1;
        // Walking from the end down keeps the lowest index holding a WeatherStripItem: for rows
        // [A, weather, B, weather] i = 3 sets 3, then i = 1 sets 1; with none, position stays -1.
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i) instanceof WeatherStripItem) position = i;
        }
        int card = position;
        HomeTest.waitFor(() -> {
            // Each poll lays the list out again so the card's holder is bound and its text current
            // when read.
            layout(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(card);
            return holder != null && temperature.equals(text(holder.itemView, R.id.weather_current_text_view));
        });
        return list.findViewHolderForAdapterPosition(card).itemView;
    }

    /** Taps the card and starts the forecast screen it asks for, once its lists are filled. */
    private WeatherActivity openForecast(RecyclerView list) throws InterruptedException {
        // The click is taken once the card shows 24°; the started intent is read from the
        // application's shadow, not the main activity's.
        card(list, "24°").findViewById(R.id.weather_layout).performClick();
        Intent intent = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), intent.getComponent().getClassName());
        WeatherActivity weather = start(WeatherActivity.class, intent);
        RecyclerView weekly = weather.findViewById(R.id.weeklyList);
        // Only the weekly list is awaited; the hourly count is checked by the test itself.
        HomeTest.waitFor(() -> weekly.getAdapter().getItemCount() > 0);
        return weather;
    }

    private static SearchView search(Activity change) {
        return change.findViewById(R.id.searchLocation);
    }

    private static RecyclerView suggestions(Activity change) {
        return change.findViewById(R.id.suggestionsList);
    }

    /** Waits until the suggestions list holds exactly one row and returns it. */
    private static View onlySuggestion(Activity change) throws InterruptedException {
        RecyclerView list = suggestions(change);
        // Any count but exactly 1 keeps the wait going; the list is then laid out so row 0 has a
        // holder.
        HomeTest.waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void theCardShowsTodaysWeatherAndOpensTheForecastWithItsHourlyAndWeeklyLists() throws Exception {
        WeatherActivity weather = openForecast(homeList());

        assertEquals("Sydney", text(weather.getWindow().getDecorView(), R.id.placeName));
        assertEquals("Partly cloudy. Light winds.", text(weather.getWindow().getDecorView(), R.id.weatherDescription));
        RecyclerView hourly = weather.findViewById(R.id.hourlyList);
        RecyclerView weekly = weather.findViewById(R.id.weeklyList);
        assertEquals(3, hourly.getAdapter().getItemCount());
        assertEquals(7, weekly.getAdapter().getItemCount());
        layout(weekly);
        assertEquals("Tuesday", text(weekly.findViewHolderForAdapterPosition(0).itemView, R.id.forecastDay));
        // Some logged query must start with lc=624& and carry pdf=twc; 624 is the code the store
        // holds when no location was changed, as the unknown-place test asserts.
        assertTrue(server.requests().stream().anyMatch(r -> r.query != null && r.query.startsWith("lc=624&") && r.query.contains("pdf=twc")));
    }

    @Test
    public void aPostcodeChangesTheLocationOfTheForecastAndTheCard() throws Exception {
        RecyclerView home = homeList();
        WeatherActivity weather = openForecast(home);

        weather.findViewById(R.id.edit).performClick();
        ShadowActivity.IntentForResult request = shadowOf(weather).getNextStartedActivityForResult();
        // The forecast screen asks for a result with request code 7; the change screen opens with
        // 8 suggestions before any query.
        assertEquals(7, request.requestCode);
        ChangeLocationActivity change = start(ChangeLocationActivity.class, request.intent);
        assertEquals(8, suggestions(change).getAdapter().getItemCount());

        // The second argument false leaves the query unsubmitted, so the suggestions come from the
        // text change alone.
        search(change).setQuery("3000", false);
        View melbourne = onlySuggestion(change);
        assertEquals("Melbourne, VIC", text(melbourne, R.id.location));
        melbourne.performClick();

        // Picking the suggestion finishes the screen with RESULT_OK and saves code 5594 in
        // WeatherLocationStore.
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("5594", new WeatherLocationStore(change).load().getCode());
        // The result is delivered to the forecast screen by hand with the request's intent; it
        // then shows Melbourne, and the still-open home card turns to 19°.
        shadowOf(weather).receiveResult(request.intent, Activity.RESULT_OK, null);
        HomeTest.waitFor(() -> "Melbourne".equals(text(weather.getWindow().getDecorView(), R.id.placeName)));
        card(home, "19°");
    }

    @Test
    public void aPlaceTheServerDoesNotKnowEmptiesTheSuggestionsAndTheNextSearchStillRuns() throws Exception {
        ChangeLocationActivity change = start(ChangeLocationActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ChangeLocationActivity.class));

        search(change).setQuery("Atlantis", false);
        HomeTest.waitFor(() -> suggestions(change).getAdapter().getItemCount() == 0);

        // A request naming Atlantis did go out, yet the stored code stays 624: an empty answer
        // changes no location.
        assertTrue(server.requests().stream().anyMatch(r -> r.query != null && r.query.contains("ln=Atlantis")));
        assertEquals("624", new WeatherLocationStore(change).load().getCode());

        // A second search on the same screen still yields the Melbourne suggestion after the empty
        // one.
        search(change).setQuery("Melbourne", false);
        assertEquals("Melbourne, VIC", text(onlySuggestion(change), R.id.location));
    }

    @Test
    public void theCurrentLocationIsLookedUpOnceThePermissionIsGranted() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ChangeLocationActivity change = start(ChangeLocationActivity.class, new Intent(app, ChangeLocationActivity.class));

        change.findViewById(R.id.currentLocation).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(change).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is granted in the shadow application and the result is passed to the
        // activity by hand with PERMISSION_GRANTED.
        change.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The fix goes to the best enabled provider for the same criteria LocationProvider builds,
        // so it arrives where the app's own lookup chooses.
        Location here = new Location(manager.getBestProvider(new LocationProvider(app).createCriteria(), true));
        here.setLatitude(-33.8688);
        here.setLongitude(151.2093);
        shadowOf(manager).simulateLocation(here);

        assertEquals("Sydney, NSW", text(onlySuggestion(change), R.id.location));
        // The suggestion comes from a coordinate lookup: a logged query carries latlon=1 and the
        // simulated latitude.
        assertTrue(server.requests().stream().anyMatch(r -> r.query != null && r.query.contains("latlon=1") && r.query.contains("lat=-33.8688")));
    }

    @Test
    public void aPresetPlaceTheServerHasNoForecastForLeavesTheForecastScreenOpen() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava cannot deliver are collected here instead of reaching its default handler;
        // reset() in finally restores the default for later tests.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // The location is saved before the screen starts, so its first load asks for code
            // 3943.
            new WeatherLocationStore(app).save(new WeatherLocation("Canberra", "ACT", "2601", "3943"));
            WeatherActivity weather = start(WeatherActivity.class, new Intent(app, WeatherActivity.class));
            SwipeRefreshLayout refresh = weather.findViewById(R.id.srl);
            // The wait ends once the refresh indicator has stopped and a query starting with
            // lc=3943& is logged.
            HomeTest.waitFor(() -> !refresh.isRefreshing() && server.requests().stream().anyMatch(r -> r.query != null && r.query.startsWith("lc=3943&")));

            // The error list doubles as the assertion message, so any collected Throwable is
            // printed on failure.
            assertTrue(errors.toString(), errors.isEmpty());
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
