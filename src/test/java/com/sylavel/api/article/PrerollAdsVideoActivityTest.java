/*
 * Robolectric tests for PrerollAdsVideoActivity against a StandInServer whose files live in a
 * per-test temporary folder. A @Before step writes the clip-2 video record there, and each test
 * starts the server on that folder. The play helper drives the main looper until the Brightcove
 * view emits a completed event. The checks read the emitted event types and the server's request
 * log: no ad request is made for this intent, and back closes the player instead of entering
 * picture-in-picture.
 */
package com.sylavel.api.article;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.brightcove.player.event.Event;
import com.brightcove.player.view.BaseVideoView;
import com.smedia.newspaper.ncntnews.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The player (opened from an article or the Watch tab, see ArticleVideoTest and WatchTabTest) without a preroll. */
@RunWith(RobolectricTestRunner.class)
public class PrerollAdsVideoActivityTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /** Both tests play clip-2, served by reference id from the stand-in's video catalogue. */
    @Before
    public void serveClip2() throws Exception {
        // The video record is a file whose path under the root carries the account and the
        // reference id. Its parent directories must exist before the write.
        Path file = data.getRoot().toPath().resolve("brightcove/accounts/1000000000001/videos/ref:clip-2");
        Files.createDirectories(file.getParent());
        Files.write(file, "{\"id\": \"clip-2\", \"duration\": 500, \"sources\": [{\"src\": \"{{standin}}/video/clip-2.mp4\"}]}"
                .getBytes(StandardCharsets.UTF_8));
    }

    /** Plays the intent's video in the player until the video completes; returns the player's events in order. */
    public static List<String> play(Intent intent) throws InterruptedException {
        ActivityController<PrerollAdsVideoActivity> player = Robolectric.buildActivity(PrerollAdsVideoActivity.class, intent).setup();
        BaseVideoView view = player.get().findViewById(R.id.brightcove_video_view);
        List<String> types = new ArrayList<>();
        // Real-time deadline of 15 seconds. It is checked at the top of each pass, so a video that
        // never completes fails with the events seen so far in the message.
        long end = System.currentTimeMillis() + 15_000;
        while (!types.contains("completed")) {
            assertTrue("timed out: " + types, System.currentTimeMillis() < end);
            // the stand-in player ticks on the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep lets work on other threads, such as network fetches, progress
            // between looper advances.
            Thread.sleep(20);
            // The list is rebuilt from the emitter on each pass instead of being appended to, so
            // it always matches the emitter's current record.
            types.clear();
            for (Event event : view.getEventEmitter().getEmittedEvents()) {
                types.add(event.getType());
            }
        }
        // The player is taken through pause, stop and destroy so that no activity outlives the
        // call.
        player.pause().stop().destroy();
        return types;
    }

    @Test
    public void aVideoWithoutASectionPlaysWithNoAdRequest() throws Exception {
        try (StandInServer server = StandInServer.startForApp(data.getRoot().toPath())) {
            Context context = ApplicationProvider.getApplicationContext();

            // With the null arguments here, the player must still report didPlay and must not emit
            // adsRequestForVideo. No request path the server saw may contain gampad.
            List<String> types = play(PrerollAdsVideoActivity.createIntent(context, "clip-2", null, 0, null));

            assertTrue(types.toString(), types.contains("didPlay") && !types.contains("adsRequestForVideo"));
            assertTrue(server.requests().stream().noneMatch(r -> r.path.contains("gampad")));
        }
    }

    @Test
    public void closingThePlayerWithBackDoesNotGoPictureInPicture() throws Exception {
        try (StandInServer server = StandInServer.startForApp(data.getRoot().toPath())) {
            Context context = ApplicationProvider.getApplicationContext();
            ActivityController<PrerollAdsVideoActivity> player = Robolectric.buildActivity(PrerollAdsVideoActivity.class,
                    PrerollAdsVideoActivity.createIntent(context, "clip-2", null, 0, "Clip")).setup();
            PrerollAdsVideoActivity activity = player.get();

            // Back is sent through the OnBackPressedDispatcher, so any callback the activity
            // registered there runs. Pausing afterwards lets the lifecycle step after a close run
            // before the checks.
            activity.getOnBackPressedDispatcher().onBackPressed();
            player.pause();

            assertTrue(activity.isFinishing());
            assertFalse(activity.isInPictureInPictureMode());
            player.stop().destroy();
        }
    }
}
