/*
 * Runs SplashScreenActivity and captures the intent it starts, then builds MainActivity from that
 * intent. The onboarding_shown flag and the whats_new_version_key value are written to shared
 * preferences before launch. The bottom bar then selects the edition item and the main looper is
 * idled. The checks walk from the navigation host's TodaysPaperFragment to the NewsstandFragment
 * in its editionContainer. They then read the reader SDK singleton, the refresh and scroll views,
 * and the paths the server recorded. The server host system property is saved first and put back
 * in finally.
 */
package com.sylavel.handset.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.smedia.newspaper.ncntnews.R;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.readerui.fragment.NewsstandFragment;
import com.sylavel.handset.MainActivity;
import com.sylavel.handset.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import standin.StandInServer;

/**
 * From the launcher, the main screen's Today's Paper tab hands over to the e-paper SDK: the newsstand fills the tab
 * and the SDK starts behind its licence check. The app ships no licence key, so the check refuses:
 * the SDK stays not ready, the newsstand keeps its loading state and no edition is requested.
 */
@RunWith(RobolectricTestRunner.class)
public class TodaysPaperFragmentTest {

    /** Starts the launcher and returns the intent of the screen it opens next (the main screen). */
    private static Intent launch() throws InterruptedException {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Polls for up to 15 seconds. Each pass advances the main looper by 100 ms, checks for a
        // started activity, then sleeps 20 ms of real time before trying again.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        // If the splash screen starts nothing in time, the test fails here instead of hanging.
        throw new AssertionError("the splash screen opened no screen");
    }

    @Test
    public void theTabEntersTheReaderAndIsRefusedWithoutALicenceKey() throws Exception {
        // The previous value is kept so the finally block can restore it, or clear the property if
        // it was unset, once the server has run.
        String host = System.getProperty(StandInServer.HOST_PROPERTY);
        try (StandInServer server = StandInServer.startForApp(StandInServer.defaultData())) {
            Context context = ApplicationProvider.getApplicationContext();
            // commit() writes synchronously, so both values are stored before the splash screen
            // and main screen start.
            context.getSharedPreferences(context.getString(R.string.shared_preferences_name), Context.MODE_PRIVATE).edit()
                    .putBoolean("onboarding_shown", true).putString("whats_new_version_key", "4.5.0").commit();
            // The main screen is built from the captured intent, so it gets whatever extras the
            // splash screen set.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
            BottomNavigationView bar = main.findViewById(R.id.bottom_navbar);
            bar.setSelectedItemId(R.id.bottom_nav_item_edition);
            // Idling the main looper runs the work the tab selection posted, so the fragment
            // lookup below sees the selected tab.
            ShadowLooper.idleMainLooper();

            Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            assertTrue(tab instanceof TodaysPaperFragment);
            Fragment newsstand = tab.getChildFragmentManager().findFragmentById(R.id.editionContainer);
            assertTrue(newsstand instanceof NewsstandFragment);
            // A non-null newsstand manager shows the newsstand fragment has set itself up inside
            // the tab.
            assertNotNull(((NewsstandFragment) newsstand).getMNewsstandManager());

            assertNotNull(ReaderManagerInstance.getInstance());
            // The SDK singleton exists but reports not initialised.
            assertFalse(ReaderManagerInstance.getInstance().isInitialized());
            SwipeRefreshLayout refresh = main.findViewById(R.id.ps_newsstand_swipeRefresh);
            // A spinning refresh indicator and an INVISIBLE scroll container together make up the
            // newsstand's loading state.
            assertTrue(refresh.isRefreshing());
            assertEquals(View.INVISIBLE, main.findViewById(R.id.ps_newsstand_scrollContainer).getVisibility());
            // No recorded request path starts with epaper/.
            assertTrue(server.requests().stream().noneMatch(r -> r.path.startsWith("epaper/")));
        } finally {
            if (host == null) {
                System.clearProperty(StandInServer.HOST_PROPERTY);
            } else {
                System.setProperty(StandInServer.HOST_PROPERTY, host);
            }
        }
    }
}
