package com.sylavel.api.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.brightcove.player.event.Event;
import com.brightcove.player.view.BaseVideoView;
import com.smedia.newspaper.ncntnews.R;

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
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PrerollAdsVideoActivityTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private void write(String path, String text) throws Exception {
        Path file = data.getRoot().toPath().resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void idleUntil(BooleanSupplier check) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!check.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
    }

    private static List<String> types(BaseVideoView view) {
        List<String> types = new ArrayList<>();
        for (Event event : view.getEventEmitter().getEmittedEvents()) {
            types.add(event.getType());
        }
        return types;
    }

    @Test
    public void theVideoPlaysToItsEndAfterAnEmptyPreroll() throws Exception {
        // the catalogue's video (by reference id, PROD account) and an ad server with no ads
        write("brightcove/accounts/1000000000001/videos/ref:clip-1",
                "{\"id\": \"clip-1\", \"name\": \"Clip\", \"duration\": 1000, \"sources\": [{\"src\": \"{{standin}}/video/clip-1.mp4\"}]}");
        write("pubads.g.doubleclick.net/gampad/ads", "<VAST version=\"3.0\"/>");
        try (StandInServer server = StandInServer.startForApp(data.getRoot().toPath())) {
            Context context = ApplicationProvider.getApplicationContext();
            ActivityController<PrerollAdsVideoActivity> controller = Robolectric.buildActivity(PrerollAdsVideoActivity.class,
                    PrerollAdsVideoActivity.createIntent(context, "clip-1", "news/national", 0, "Clip title")).setup();
            PrerollAdsVideoActivity activity = controller.get();
            BaseVideoView view = activity.findViewById(R.id.brightcove_video_view);

            idleUntil(activity::isFinishing);

            List<String> types = types(view);
            assertTrue(types.toString(), types.indexOf("didFailToPlayAd") < types.indexOf("didPlay"));
            assertTrue(types.contains("progress"));
            assertEquals("completed", types.get(types.size() - 1));
            // the ad request names the video and the first segment of the section path
            StandInServer.Request adRequest = server.requests().stream()
                    .filter(r -> r.path.contains("gampad/ads")).findFirst().get();
            assertTrue(adRequest.query, adRequest.query.contains("vid=clip-1"));
            assertTrue(adRequest.query, adRequest.query.contains("vsec1%3Dnews%26"));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aVideoWithoutASectionPlaysWithNoAdRequest() throws Exception {
        write("brightcove/accounts/1000000000001/videos/ref:clip-2",
                "{\"id\": \"clip-2\", \"duration\": 500, \"sources\": [{\"src\": \"{{standin}}/video/clip-2.mp4\"}]}");
        try (StandInServer server = StandInServer.startForApp(data.getRoot().toPath())) {
            Context context = ApplicationProvider.getApplicationContext();
            ActivityController<PrerollAdsVideoActivity> controller = Robolectric.buildActivity(PrerollAdsVideoActivity.class,
                    PrerollAdsVideoActivity.createIntent(context, "clip-2", null, 0, null)).setup();
            PrerollAdsVideoActivity activity = controller.get();
            BaseVideoView view = activity.findViewById(R.id.brightcove_video_view);

            idleUntil(() -> types(view).contains("completed"));

            List<String> types = types(view);
            assertTrue(types.toString(), types.contains("didPlay") && !types.contains("adsRequestForVideo"));
            assertTrue(server.requests().stream().noneMatch(r -> r.path.contains("gampad")));
            controller.pause().stop().destroy();
        }
    }
}
