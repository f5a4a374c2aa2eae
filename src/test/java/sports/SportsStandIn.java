package sports;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

import standin.StandInServer;

/**
 * The stand-in server for the sports tests, started once (SportsApi builds its Retrofit service
 * once, on the host set at that moment) from the project's data folder.
 */
public final class SportsStandIn {
    private static StandInServer server;

    private SportsStandIn() {
    }

    /**
     * synchronized, so that two first calls cannot start two servers.
     */
    public static synchronized StandInServer get() {
        if (server == null) {
            try {
                server = StandInServer.startForApp(StandInServer.defaultData());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // The host property is set on every call, not only when the server starts.
        System.setProperty(StandInServer.HOST_PROPERTY, server.url());
        return server;
    }

    /** Runs the main looper (where Retrofit hands its answers) until done counts down, at most 30 s (a loaded machine is slow). */
    public static void await(CountDownLatch done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        // Each 20 ms without a countdown, the main looper is idled. The timeout is checked after
        // idling.
        while (!done.await(20, TimeUnit.MILLISECONDS)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer from the stand-in server");
        }
    }

    /** Runs the main looper as above until done holds (a thread watches it, as the views fill on the main looper). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // The condition is watched on another thread while this thread keeps idling the main
        // looper.
        new Thread(() -> {
            while (!done.getAsBoolean()) Thread.yield();
            latch.countDown();
        }).start();
        await(latch);
    }
}
