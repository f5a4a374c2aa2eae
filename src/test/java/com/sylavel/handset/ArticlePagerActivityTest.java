package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.config.ConfigManager;
import com.sylavel.api.config.model.Section;
import com.sylavel.handset.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.article.ArticleFragment;
import standin.StandInServer;

/**
 * Waits for the backbone (BaseActivity2 / BaseApplication): move to src/test/java when
 * ArticlePagerActivity joins. A section's stories open in the swipe pager, the tapped one
 * first, each page an article.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlePagerActivityTest {
    /** A story as the section's route gives it: standfirst, live date, authors, section, a lead photo ({{standin}} for the server). */
    public static String story(String id, String headline, String paidStatus) {
        // The JSON is built by plain concatenation with no escaping, so id and headline must hold
        // no quotes or backslashes. The standfirst is the headline plus a full stop, and every
        // story gets the same date, photo, "news" section and a /news/<id> link.
        return "{\"contentType\":\"NEWS_STORY\",\"id\":\"" + id + "\",\"headline\":\"" + headline + "\",\"paid_status\":\"" + paidStatus
                + "\",\"standfirst\":\"" + headline + ".\",\"body\":[],\"date_live\":{\"date\":\"2026-12-13T06:00:00.000+0000\"},\"authors\":[],"
                + "\"images\":{\"primary\":{\"link\":\"{{standin}}/content-images/story.png\",\"width\":1600,\"height\":900}},"
                + "\"primary_section\":{\"caption\":\"News\",\"route\":\"news\"},\"link\":\"/news/" + id + "\"}";
    }

    /**
     * Two stories, so the pager should count 2 pages, and position 1 is "s2".
     */
    private static final String ROUTE = "{\"results\":[" + story("s1", "First", "FREE") + "," + story("s2", "Second", "FREE") + "]}";

    @Test
    public void aSectionsStoriesOpenInThePagerAtTheTappedOne() throws Exception {
        // Try-with-resources closes the server when the test ends, and a fresh temporary directory
        // serves as its data folder.
        try (StandInServer server = StandInServer.startForApp(Files.createTempDirectory("content"))) {
            // The placeholder is replaced with the server URL when the request is answered,
            // through the server handed to the handler.
            server.handle("wp-json/content/v1/newscorpau_get_content_by_route", (request, s) -> StandInServer.Response.json(ROUTE.replace(StandInServer.SELF, s.url())));
            Context context = ApplicationProvider.getApplicationContext();
            String config = new String(Files.readAllBytes(Paths.get(
                    "stubs/server/data/your-firebase-project-id-prod.firebaseapp.com/4.5.0/app_config.json")), StandardCharsets.UTF_8)
                    .replace(StandInServer.SELF, server.url());
            ConfigManager.getInstance(context).updateConfig(new Gson().fromJson(config, AppConfig.class));
            Section section = new Section();
            section.slug = "news";
            section.title = "News";

            // Position 1 in the intent is the tapped story, the second of the two.
            ArticlePagerActivity activity = Robolectric.buildActivity(ArticlePagerActivity.class,
                    ArticlePagerActivity.createIntent(context, section, 1, false, false)).setup().get();
            ViewPager pager = activity.findViewById(R.id.article_pager_container);
            // Polls for up to 250 rounds of 20 ms (about 5 s), idling the main looper so results
            // posted there land. If the adapter never appears, the next assertion fails with a
            // NullPointerException.
            for (int i = 0; i < 250 && pager.getAdapter() == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(2, pager.getAdapter().getCount());
            assertEquals(1, pager.getCurrentItem());
            // instantiateItem at position 1 yields the page for the tapped story, which must be an
            // article fragment.
            assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof ArticleFragment);
        }
    }
}
