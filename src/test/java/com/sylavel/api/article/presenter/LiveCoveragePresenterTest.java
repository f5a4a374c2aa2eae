/*
 * Serves a three-entry live feed from a StandInServer route and runs LiveCoveragePresenter against
 * an ArticleViewAdapter that already holds two rows. It then checks where the highlight and feed
 * rows land. The entry helper writes one feed entry as JSON, and the loop polls the adapter while
 * the main looper delivers the presenter's result.
 */
package com.sylavel.api.article.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sylavel.api.article.component.EmptyRow;
import com.sylavel.api.article.component.KeyEventsHeaderRow;
import com.sylavel.api.article.component.SectionItem;
import com.sylavel.api.content.model.livecoverage.LiveCoverageStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import app.article.ArticleViewAdapter;
import app.article.rows.KeyEventRow;
import app.article.rows.LiveFeedRow;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LiveCoveragePresenterTest {
    /**
     * timestamp and entry_time both take time, so 300, 200 and 100 set the newest-first order;
     * keyEvent decides whether the entry also appears among the highlights.
     */
    private static String entry(String id, String type, long time, boolean keyEvent) {
        return "{\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"render\":\"\",\"headline\":\"Update " + id + "\","
                + "\"content\":\"<p>Body " + id + "</p>\",\"css_classes\":\"\",\"timestamp\":" + time + ",\"entry_time\":" + time + ","
                + "\"share_link\":\"\",\"key_event\":" + keyEvent + ",\"key_event_content\":\"Key " + id + "\",\"post_pinned_status\":false}";
    }

    @Test
    public void liveBlogEntriesGoIntoTheArticleWithTheirHighlights() throws Exception {
        Path data = Files.createTempDirectory("live");
        // e3 is a key-event post, e2 a deleted key event and e1 an ordinary post, so the expected
        // rows are one header, one highlight for e3, and feed rows for e3 and e1.
        String feed = "{\"entries\":[" + entry("e3", "post", 300, true) + "," + entry("e2", "delete", 200, true) + ","
                + entry("e1", "post", 100, false) + "],\"latest_timestamp\":300,\"refresh_interval\":120}";
        try (StandInServer server = StandInServer.startForApp(data)) {
            server.handle("wp-json/livecoverage/v1/a1/appfeed-entries", (request, s) -> StandInServer.Response.json(feed));

            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Fragment article = new Fragment();
            // commitNow adds the fragment at once, so it is attached to the activity before the
            // presenter is given it.
            activity.getSupportFragmentManager().beginTransaction().add(article, "article").commitNow();
            ArticleViewAdapter adapter = new ArticleViewAdapter();
            adapter.setItems(Arrays.<SectionItem>asList(new EmptyRow(activity), new EmptyRow(activity)));

            // The final argument 1 matches where the new rows are expected: after the first
            // EmptyRow and before the second.
            new LiveCoveragePresenter(article, adapter).loadLiveCoverage(
                    new LiveCoverageStatus(server.url() + "/live/a1", "enable"), "news", "a1", null, 1);
            // While the count is still 2, nothing has arrived; 250 rounds of 20 ms allow about
            // five seconds before the assertions run anyway.
            for (int i = 0; i < 250 && adapter.getItemCount() == 2; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }

            // Highlights (the key events) then the feed, newest first, deleted entries left out,
            // all after the row they were placed behind
            List<SectionItem> rows = adapter.getRowList();
            // The two starting rows, plus the header, one highlight and two feed rows, make 6.
            assertEquals(6, rows.size());
            assertTrue(rows.get(0) instanceof EmptyRow);
            assertTrue(rows.get(1) instanceof KeyEventsHeaderRow);
            assertEquals("e3", ((KeyEventRow) rows.get(2)).getContent().getId());
            assertEquals("e3", ((LiveFeedRow) rows.get(3)).getContent().getId());
            assertEquals("e1", ((LiveFeedRow) rows.get(4)).getContent().getId());
            assertTrue(rows.get(5) instanceof EmptyRow);
        }
    }
}
