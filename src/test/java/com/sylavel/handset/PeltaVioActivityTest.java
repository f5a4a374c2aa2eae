/*
 * Drives the match centre activity under Robolectric against the server that SportsStandIn.get()
 * returns. The tests check which tabs a fixture's sport gets, how a failed or late answer is
 * recovered, and that recreating the activity keeps one prematch screen. Each test builds the
 * launch intent from a fixture id, a sport and the State of Origin flag, and waits until the
 * ViewPager has an adapter. It then reads tab titles, fragment types, toasts or view state. Some
 * tests first register a route handler that breaks, holds back or trims one answer, and a handler
 * that returns null leaves that request to the server's usual data.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.smedia.newspaper.ncntnews.R;
import com.sylavel.handset.fragment.CricketPrematchFragment;
import com.sylavel.handset.fragment.RoadblockFragment;
import com.sylavel.handset.fragment.SuperCoachFragment2;
import com.sylavel.handset.fragment.TeamStatsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import sports.SportsStandIn;
import standin.StandInServer;

/** The match centre as a section's live widget opens it; which tabs a sport gets, the fantasy tab when unpaid, and a fixture the feed lacks. */
@RunWith(RobolectricTestRunner.class)
public class PeltaVioActivityTest {

    /** Starts the match centre as SectionFragment2 starts it from a scorecard widget. */
    private static PeltaVioActivity start(String fixtureId, String sport) {
        // The flag is false here; only the State of Origin test passes true.
        return start(fixtureId, sport, false);
    }

    /** The same, for a State of Origin match when isSOO is set. */
    private static PeltaVioActivity start(String fixtureId, String sport, boolean isSOO) {
        // Called before the activity exists, so the server is up before the activity's first
        // request.
        SportsStandIn.get();
        // Fresco must be initialised before any of its image views inflate, so it is set up before
        // the activity is built.
        Fresco.initialize(ApplicationProvider.getApplicationContext());
        // These are the same extra keys that SectionScorecardTest finds on the widget's started
        // intent.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PeltaVioActivity.class)
                .putExtra("extra_fixture_id", fixtureId)
                .putExtra("extra_sport", sport)
                .putExtra("extra_isSOO", isSOO);
        // setup() takes the activity through create, start, resume and visible, so the pager view
        // exists on return, though its tabs may not yet.
        return Robolectric.buildActivity(PeltaVioActivity.class, intent).setup().get();
    }

    /** The match centre as above, once its tabs are loaded. */
    private static PeltaVioActivity openMatch(String fixtureId, String sport) throws InterruptedException {
        PeltaVioActivity activity = start(fixtureId, sport);
        ViewPager pager = activity.findViewById(R.id.match_center_pager);
        // The adapter is null until the tabs are built, and reading the count before this wait
        // would throw a NullPointerException.
        SportsStandIn.await(() -> pager.getAdapter() != null);
        return activity;
    }

    @Test
    public void aLiveAflMatchHasStatsTabsAndTheFantasyTabRoadblockedWhenUnpaid() throws Exception {
        PeltaVioActivity activity = openMatch("301", "afl");
        ViewPager pager = activity.findViewById(R.id.match_center_pager);

        // the scoreboard: quarter-time break, Richmond leading
        assertEquals("Qtr Time", ((TextView) activity.findViewById(R.id.textview_match_status)).getText().toString());
        // The score is looked up inside the team A block because each team block reuses the
        // textview_score id, and a lookup on the whole activity would return the first one in the
        // tree.
        assertEquals("27", ((TextView) activity.findViewById(R.id.layout_team_a).findViewById(R.id.textview_score)).getText().toString());
        // AFL, live: team stats, player stats, then the fantasy-coach tab behind the subscription
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Team Stats", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Player Stats", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("SuperCoach", pager.getAdapter().getPageTitle(2).toString());
        // getItem has the adapter build the fragment for page 2 without attaching it, so the test
        // sees which type an unpaid reader is given there.
        assertTrue(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2) instanceof RoadblockFragment);
    }

    @Test
    public void aFinishedOneDayInternationalHasTheCricketTabsWithItsOwnFantasyTab() throws Exception {
        ViewPager pager = openMatch("501", "cricket").findViewById(R.id.match_center_pager);

        // cricket: scorecard and play by play; series 9 (ODI) adds the cricket fantasy tab, open unpaid
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Scorecard", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Play by Play", pager.getAdapter().getPageTitle(1).toString());
        // Here page 2 is the fantasy fragment itself, not RoadblockFragment.
        assertTrue(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2) instanceof SuperCoachFragment2);
    }

    @Test
    public void aLiveMatchsTeamStatsThatFailOnceLoadAtTheNextPoll() throws Exception {
        StandInServer server = SportsStandIn.get();
        // getAndSet(true) returns the old value, so the first team stats request sees false and
        // gets the body "{", which cannot parse. Every later request sees true and gets null.
        AtomicBoolean failed = new AtomicBoolean();
        // the first team stats answer does not parse; later ones are the stand-in data
        server.handle("sports/stats/3.0/api/afl/matches/AFL2024R3M1/stats",
                (request, s) -> failed.getAndSet(true) ? null : StandInServer.Response.json("{"));
        ViewPager pager = openMatch("301", "afl").findViewById(R.id.match_center_pager);
        // instantiateItem returns the fragment the pager already made for page 0, and requireView
        // throws if that fragment has no view yet.
        RecyclerView stats = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).requireView()
                .findViewById(R.id.teamStatsRecyclerView);
        // Waiting for any toast and then checking its text shows that the first load failed.
        SportsStandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Team Stats could not be loaded", ShadowToast.getTextOfLatestToast());

        // the live match polls every 30 seconds
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // A non-null adapter on the recycler is taken as the stats having loaded at that poll.
        SportsStandIn.await(() -> stats.getAdapter() != null);
    }

    @Test
    public void aStateOfOriginMatchsTeamStatsShowWhenTheNewsRouteAnswersLastWithNoStories() throws Exception {
        StandInServer server = SportsStandIn.get();
        // Held by the news handler until the test has seen the team stats come in.
        CountDownLatch statsIn = new CountDownLatch(1);
        // the State of Origin news route answers after the team stats, with no stories
        server.handle("wp-json/content/v1/newscorpau_get_content_by_route/", (request, s) -> {
            // Only the origin route is held, and every other route gets null, the server's usual
            // answer.
            if (!request.query.contains("route=origin")) return null;
            try {
                // The wait is capped at 30 seconds, so a test that fails before countDown does not
                // leave the server thread blocked for good.
                statsIn.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return StandInServer.Response.json("{\"results\": []}");
        });
        ViewPager pager = start("301", "afl", true).findViewById(R.id.match_center_pager);
        SportsStandIn.await(() -> pager.getAdapter() != null);
        // Page 0 of this match is cast straight to TeamStatsFragment, so a different first tab
        // fails here with a ClassCastException.
        TeamStatsFragment teamStats = (TeamStatsFragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView stats = teamStats.requireView().findViewById(R.id.teamStatsRecyclerView);

        // One pending request means the team stats are in while the news request is still held;
        // countDown then lets the empty news answer arrive last.
        SportsStandIn.await(() -> teamStats.getPendingRequests() == 1);
        statsIn.countDown();
        // At zero pending both answers are handled, so the recycler is checked only after the
        // empty news result has arrived.
        SportsStandIn.await(() -> teamStats.getPendingRequests() == 0);

        assertNotNull(stats.getAdapter());
    }

    @Test
    public void aLiveMatchWithNoStartDateShowsItsScoreboard() throws Exception {
        StandInServer server = SportsStandIn.get();
        AtomicBoolean served = new AtomicBoolean();
        // the first answer for the match leaves out its start date; later ones are the stand-in data
        server.handle("sports/stats/3.0/api/afl/fixtures/301", (request, s) -> served.getAndSet(true) ? null
                : StandInServer.Response.json(new String(Files.readAllBytes(s.data().resolve("sports/stats/3.0/api/afl/fixtures/301")),
                        StandardCharsets.UTF_8).replace("\"match_start_date\": \"2024-03-28T19:40:00+1100\",", "")));
        PeltaVioActivity activity = openMatch("301", "afl");

        assertEquals("Qtr Time", ((TextView) activity.findViewById(R.id.textview_match_status)).getText().toString());
    }

    @Test
    public void aFixtureTheFeedLacksShowsTheErrorMessage() throws Exception {
        // openMatch would wait on a pager adapter, so start is used and only the toast is awaited.
        start("999", "afl");

        SportsStandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTurnedPreMatchTestKeepsOneHeadToHeadScreen() throws Exception {
        SportsStandIn.get();
        Fresco.initialize(ApplicationProvider.getApplicationContext());
        // The intent is built here rather than through start because the test needs the
        // ActivityController in order to recreate the activity.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PeltaVioActivity.class)
                .putExtra("extra_fixture_id", "502")
                .putExtra("extra_sport", "cricket")
                .putExtra("extra_isSOO", false);
        ActivityController<PeltaVioActivity> controller = Robolectric.buildActivity(PeltaVioActivity.class, intent).setup();
        // Waits until exactly one prematch screen is shown before turning, so the later count is
        // compared against a known start.
        SportsStandIn.await(() -> prematchScreens(controller.get()) == 1);

        // recreate destroys the activity and builds a new one from its saved state, as a rotation
        // does. Restored fragments come back from that state, so a screen that the new activity
        // adds again would make a second one.
        controller.recreate();
        // The progress bar id belongs to another module's R, so it is named in full.
        View progressBar = controller.get().findViewById(com.sollario.readerui.R.id.progressBar);
        // A GONE progress bar is taken as the new activity having finished loading.
        SportsStandIn.await(() -> progressBar.getVisibility() == View.GONE);
        // idle runs whatever the main looper still has queued, such as pending fragment
        // transactions, before the count.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, prematchScreens(controller.get()));
    }

    private static long prematchScreens(PeltaVioActivity activity) {
        // getFragments lists only fragments added directly to the activity's manager, not child
        // fragments, so a prematch screen nested inside another fragment is not counted.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CricketPrematchFragment).count();
    }
}
