/*
 * Plays a Watch-tab video end to end on the server StartedApp starts once for the class. The test
 * registers a handler that answers the content-by-route endpoint for route=video with VIDEO_ROUTE,
 * keeps a fixed video record for w-1, starts the main screen, switches to the watch tab and waits
 * for its grid. Clicking the first cell must start PrerollAdsVideoActivity with that video's
 * originId and an ad URL naming the section; PrerollAdsVideoActivityTest.play then drives the
 * player and returns the event types it saw.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.article.PrerollAdsVideoActivity;
import com.sylavel.api.article.PrerollAdsVideoActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.StandInServer;

/** Video from the Watch tab: the app config's watch section lists its videos; a tap plays one after its preroll. */
@RunWith(RobolectricTestRunner.class)
public class WatchTabTest extends StartedApp {
    /** The watch route's content: an ad slot and two videos. */
    private static final String VIDEO_ROUTE = "{\"results\": ["
            + "{\"type\": \"AD\"},"
            + "{\"content_type\": \"video\", \"id\": \"v1\", \"title\": \"Harbour swim\", \"originId\": \"w-1\", \"duration\": 30000,"
            + " \"image\": \"{{standin}}/img/w-1.jpg\", \"date_updated\": {\"date\": \"2026-12-13T05:00:00.000+0000\"}},"
            + "{\"content_type\": \"video\", \"id\": \"v2\", \"title\": \"Short clip\", \"originId\": \"w-2\", \"duration\": 1500,"
            + " \"image\": \"{{standin}}/img/w-2.jpg\", \"date_updated\": {\"date\": \"2026-12-13T04:00:00.000+0000\"}}]}";

    @Test
    public void aWatchTabVideoPlaysAfterItsPreroll() throws Exception {
        // the watch section's route (the app config names "video"); other routes fall through to the data folder
        server.handle("wp-json/content/v1/newscorpau_get_content_by_route", (request, s) ->
                request.query != null && request.query.startsWith("route=video&")
                        ? StandInServer.Response.json(VIDEO_ROUTE.replace(StandInServer.SELF, s.url())) : null);
        // The video record is served for the lookup by reference w-1, the first cell's originId;
        // its single source path is relative.
        server.keep("brightcove/accounts/1000000000001/videos/ref:w-1", "application/json",
                "{\"id\": \"w-1\", \"name\": \"Harbour swim\", \"duration\": 800, \"sources\": [{\"src\": \"/video/w-1.mp4\"}]}"
                        .getBytes(StandardCharsets.UTF_8));
        MainActivity main = HomeTest.startMain();

        ((BottomNavigationView) main.findViewById(R.id.bottom_navbar)).setSelectedItemId(R.id.bottom_nav_item_watch);
        // The route holds three results but two children are awaited: the AD entry adds no child
        // view to the grid.
        HomeTest.waitFor(() -> {
            View grid = main.findViewById(R.id.section_recycler);
            return grid instanceof RecyclerView && ((RecyclerView) grid).getChildCount() == 2;
        });

        RecyclerView grid = main.findViewById(R.id.section_recycler);
        View first = grid.getChildAt(0);
        // The cell shows its title upper-cased: Harbour swim becomes HARBOUR SWIM.
        assertEquals("HARBOUR SWIM", ((android.widget.TextView) first.findViewById(R.id.video_cell_title)).getText().toString());
        first.findViewById(R.id.video_cell).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PrerollAdsVideoActivity.class.getName(), intent.getComponent().getClassName());
        // The extra carries originId w-1, not the id v1.
        assertEquals("w-1", intent.getStringExtra("INTENT_EXTRA_VID"));
        // the preroll is asked for with the watch section's name
        assertTrue(intent.getStringExtra("INTENT_EXTRA_AD_URL"), intent.getStringExtra("INTENT_EXTRA_AD_URL").contains("vsec1%3Dvideo%26"));

        List<String> types = PrerollAdsVideoActivityTest.play(intent);
        // indexOf gives -1 for an absent type, so this passes when didPlay occurs and either no ad
        // failure is logged or it comes first; with didPlay missing the right side is -1, which
        // the left side, -1 or more, is never below, so it fails.
        assertTrue(types.toString(), types.indexOf("didFailToPlayAd") < types.indexOf("didPlay"));
    }
}
