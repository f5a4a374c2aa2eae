package com.sollario.reader_sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;

/**
 * The reader SDK starts only when the licence service accepts its key: the key is checked at the
 * init endpoint, and a refusal cancels the start (the verdict is false and the managers are
 * dropped).
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderLicenceTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void aKeyTheLicenceServiceRefusesStopsTheStart() throws Exception {
        // Saved before the server starts and restored in finally, so the host property does not
        // carry into other tests.
        String host = System.getProperty(StandInServer.HOST_PROPERTY);
        try (StandInServer server = StandInServer.startForApp(data.getRoot().toPath())) {
            Application app = ApplicationProvider.getApplicationContext();
            CountDownLatch answered = new CountDownLatch(1);
            // Starts true, so the assert below passes only if the callback set false.
            AtomicBoolean verdict = new AtomicBoolean(true);
            ReaderManager manager = new ReaderManager(app);
            ReaderManagerInstance.init(manager, "a-key-of-the-test", isSuccess -> {
                verdict.set(isSuccess);
                answered.countDown();
            });

            // The start runs on the SDK's threads and posts to the main thread, so the main looper
            // is run while waiting.
            long deadline = System.currentTimeMillis() + 20000;
            // Polls in 50 ms steps until the 20 s deadline; a timeout leaves the count at 1 and
            // fails the next assert.
            while (!answered.await(50, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper();
            }
            assertTrue(answered.getCount() == 0);
            assertFalse(verdict.get());
            // A refusal leaves no partly started manager behind.
            assertFalse(manager.isInitialized());
            assertNull(manager.getEndpointManager());
            // The key travels as a query parameter of the init request.
            assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("epaper/init") && r.query.contains("key=a-key-of-the-test")));
        } finally {
            if (host == null) {
                System.clearProperty(StandInServer.HOST_PROPERTY);
            } else {
                System.setProperty(StandInServer.HOST_PROPERTY, host);
            }
        }
    }

    @Test
    public void anEmptyKeyIsRefusedWithAVerdict() {
        Application app = ApplicationProvider.getApplicationContext();
        AtomicBoolean verdict = new AtomicBoolean(true);
        CountDownLatch answered = new CountDownLatch(1);
        // The key the app ships (ps_api_key) is empty.
        ReaderManagerInstance.init(new ReaderManager(app), "", isSuccess -> {
            verdict.set(isSuccess);
            answered.countDown();
        });

        // No waiting and no looper run here: the verdict must arrive before init returns.
        assertTrue(answered.getCount() == 0);
        assertFalse(verdict.get());
    }
}
