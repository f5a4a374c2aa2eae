package com.sylavel.handset;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.config.ConfigManager;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.fragment.RoadblockFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import app.article.ArticleFragment;
import standin.StandInServer;

/**
 * Waits for the backbone (BaseActivity2 / BaseApplication): move to src/test/java when
 * DeepLinkedArticleActivity joins the build. J9 (a deep link opens its article) and J26 (a premium
 * story shows the roadblock to a reader without a subscription; the store stand-in answers unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkedArticleActivityTest {
    private static Fragment open(String articleId, String paidStatus) throws Exception {
        Path data = Files.createTempDirectory("content");
        Path page = data.resolve("wp-json/content/v1/article/page/" + articleId);
        Files.createDirectories(page.getParent());
        Files.write(page, ("{\"contentType\":\"NEWS_STORY\",\"id\":\"" + articleId + "\",\"headline\":\"Story " + articleId
                + "\",\"paid_status\":\"" + paidStatus + "\",\"body\":[]}").getBytes(StandardCharsets.UTF_8));
        try (StandInServer server = StandInServer.startForApp(data)) {
            Context context = ApplicationProvider.getApplicationContext();
            String config = new String(Files.readAllBytes(Paths.get(
                    "stubs/server/data/your-firebase-project-id-prod.firebaseapp.com/4.5.0/app_config.json")), StandardCharsets.UTF_8)
                    .replace(StandInServer.SELF, server.url());
            ConfigManager.getInstance(context).updateConfig(new Gson().fromJson(config, AppConfig.class));

            Intent intent = new Intent(context, DeepLinkedArticleActivity.class).putExtra("capi_article_id", articleId);
            DeepLinkedArticleActivity activity = Robolectric.buildActivity(DeepLinkedArticleActivity.class, intent).setup().get();
            Fragment shown = null;
            for (int i = 0; i < 250 && shown == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                shown = activity.getSupportFragmentManager().findFragmentById(R.id.deep_linked_activity_fragment_container);
            }
            return shown;
        }
    }

    @Test
    public void aDeepLinkOpensItsArticle() throws Exception {
        assertTrue(open("free1", "FREE") instanceof ArticleFragment);
    }

    @Test
    public void aPremiumStoryShowsTheRoadblockToAReaderWithoutASubscription() throws Exception {
        assertTrue(open("premium1", "PREMIUM") instanceof RoadblockFragment);
    }
}
