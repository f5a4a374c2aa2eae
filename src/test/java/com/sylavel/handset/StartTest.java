/*
 * Tests where the launcher goes by starting the splash activity and taking the first intent it
 * starts. A returning reader reaches the main screen after the app config and the site map are
 * requested. An earlier stored what's-new version sends the reader to what's new, carrying the
 * main screen's intent. A fresh install goes to onboarding. One test registers a server handler
 * that answers 503 while configDown is set, so that the splash screen shows its failure dialog,
 * whose positive button fetches again.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.config.ConfigManager;
import com.sylavel.commonui.whatsnew.WhatsNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import java.time.Duration;

import standin.StandInServer;

/** From the launcher, Splash loads the startup config and opens the screen it chooses. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends StartedApp {
    /** While set, the app config is not served, as with the config host down. */
    private static volatile boolean configDown;

    /**
     * This is the preferences file named by the app's string resource, where tests seed flags such
     * as "onboarding_shown" before they launch.
     */
    private static SharedPreferences prefs() {
        Context context = ApplicationProvider.getApplicationContext();
        return context.getSharedPreferences(context.getString(R.string.shared_preferences_name), Context.MODE_PRIVATE);
    }

    /** Starts the launcher and returns the intent of the screen it opens next. */
    static Intent launch() throws InterruptedException {
        // setup() takes the splash screen through create, start and resume, so its startup work
        // begins here.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The deadline is 15 seconds of real time. Each pass idles the main looper for 100 ms of
        // its time and then sleeps 20 ms, so work on other threads can finish.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity consumes the intent, so a later read on this shadow will not
            // see it again.
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the splash screen opened no screen");
    }

    /**
     * This is true if any request recorded so far has a path ending in the given suffix, whatever
     * comes before it.
     */
    private static boolean requested(String path) {
        return server.requests().stream().anyMatch(r -> r.path.endsWith(path));
    }

    @Test
    public void launchLoadsTheConfigAndOpensTheMainScreen() throws Exception {
        returningReader();

        Intent next = launch();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(requested("4.5.0/app_config.json"));
        assertTrue(requested("section-config/sitemap.json"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.bottom_navbar));
    }

    @Test
    public void aNewVersionShowsWhatsNewBeforeTheMainScreen() throws Exception {
        // Marks onboarding as seen and stores "4.4.0" as the last what's-new version, so the
        // splash screen picks what's new over the main screen.
        prefs().edit().putBoolean("onboarding_shown", true).putString("whats_new_version_key", "4.4.0").commit();

        Intent next = launch();

        assertEquals(WhatsNewActivity.class.getName(), next.getComponent().getClassName());
        // The main screen's intent rides along as an extra, for what's new to open next.
        Intent after = next.getParcelableExtra("NEXT_SCREEN_INTENT");
        assertEquals(MainActivity.class.getName(), after.getComponent().getClassName());

        // each item shows only the parts it has: the first no image or button, the second a button
        RecyclerView list = Robolectric.buildActivity(WhatsNewActivity.class, next).setup().get().findViewById(R.id.whatsNewRV);
        // The list fills in after setup, so the test waits for all three item views before
        // checking them.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.whatsNewImage).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.whatsNewButton).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.whatsNewButton).getVisibility());
    }

    @Test
    public void theFirstLaunchShowsOnboarding() throws Exception {
        // Nothing is seeded in the preferences, so the splash screen treats this as a first
        // launch.
        Intent next = launch();

        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tryingAgainAfterAFailedConfigFetchOpensTheMainScreen() throws Exception {
        returningReader();
        ConfigManager.getInstance(ApplicationProvider.getApplicationContext()).reset();
        // While configDown is set, the handler answers 503; otherwise it returns null and leaves
        // the config to be served.
        server.handle("your-firebase-project-id-prod.firebaseapp.com/4.5.0/app_config.json", (request, s) -> configDown
                ? new StandInServer.Response(503, "text/plain", "down".getBytes(StandardCharsets.UTF_8)) : null);
        // The flag is set before the splash screen is built, so its first fetch fails.
        configDown = true;
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // The flag is cleared before the retry button is pressed, so the second fetch succeeds.
        configDown = false;
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent in place, so the get on the next line still finds it.
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
