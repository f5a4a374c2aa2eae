package com.sylavel.handset;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.smedia.newspaper.ncntnews.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What the tests that start the program share: the stand-in server with the start data, started
 * before the class's applications (they build their services on its host), and the waits.
 */
public abstract class StartedApp {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started before any test's application, which builds its services on this server's host.
        server = StandInServer.startForApp(StandInServer.defaultData());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** A returning reader: onboarding and this version's what's new already seen, so the launcher opens the main screen. */
    static void returningReader() {
        Context context = ApplicationProvider.getApplicationContext();
        context.getSharedPreferences(context.getString(R.string.shared_preferences_name), Context.MODE_PRIVATE).edit()
                .putBoolean("onboarding_shown", true).putString("whats_new_version_key", "4.5.0").commit();
    }

    /**
     * Runs the main looper, moving its clock on (Compose frames come with the clock; spinners
     * animate for ever, so nothing waits for idle), until done.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 10 s of real time. Each pass moves the looper clock 20 ms, so clock-driven work such as
        // Compose frames runs.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            // The sleep lets background threads, such as network calls, make progress between
            // passes.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
