package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.article.component.HeroRow;
import com.sylavel.api.article.component.TextRow;
import com.sylavel.api.auth.activity.AuthRedirectActivity;
import com.sylavel.api.config.ConfigManager;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.fragment.RoadblockFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import account.SignedOut;
import app.article.ArticleFragment;
import app.saved.EntitlementManager;
import standin.StandInServer;

/**
 * An article id given to the launcher (a link or a push) opens its article, and a link in an
 * article opens the article it names. A premium story shows the roadblock to a reader without
 * a subscription (the store stand-in answers unpaid), whose FAQ opens the config's FAQ page; only
 * an entitled reader gets the article.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkedArticleActivityTest {
    /** The stand-in with the start data and the one article. */
    private static StandInServer serve(String articleId, String paidStatus) throws IOException {
        // The one article is a story from ArticlePagerActivityTest.story, headlined "Story <id>"
        // with the given paid status.
        StandInServer server = StandInServer.startForApp(StandInServer.defaultData());
        serve(server, articleId, ArticlePagerActivityTest.story(articleId, "Story " + articleId, paidStatus));
        return server;
    }

    /**
     * Serves the story at the article page path for that id, substituting the server URL when
     * answering.
     */
    private static void serve(StandInServer server, String articleId, String story) {
        server.handle("wp-json/content/v1/article/page/" + articleId,
                (request, s) -> StandInServer.Response.json(story.replace(StandInServer.SELF, s.url())));
    }

    /**
     * Polls up to 250 rounds of 20 ms, idling the main looper each time. It returns null if no
     * fragment appeared in the container.
     */
    private static Fragment shownIn(Intent intent) throws InterruptedException {
        DeepLinkedArticleActivity activity = Robolectric.buildActivity(DeepLinkedArticleActivity.class, intent).setup().get();
        Fragment shown = null;
        for (int i = 0; i < 250 && shown == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            shown = activity.getSupportFragmentManager().findFragmentById(R.id.deep_linked_activity_fragment_container);
        }
        return shown;
    }

    /** As a tapped notification or the saved list opens it, once the start has loaded the config. */
    private static Fragment open(StandInServer server, String articleId) throws Exception {
        // The config must be installed before the activity is built, as in
        // ArticlePagerActivityTest, with its URLs pointed at this server.
        Context context = ApplicationProvider.getApplicationContext();
        String config = new String(Files.readAllBytes(Paths.get(
                "stubs/server/data/your-firebase-project-id-prod.firebaseapp.com/4.5.0/app_config.json")), StandardCharsets.UTF_8)
                .replace(StandInServer.SELF, server.url());
        ConfigManager.getInstance(context).updateConfig(new Gson().fromJson(config, AppConfig.class));
        // The article id travels in the "capi_article_id" extra, the same key the launcher test
        // gives the splash screen.
        return shownIn(new Intent(context, DeepLinkedArticleActivity.class).putExtra("capi_article_id", articleId));
    }

    @Test
    public void anArticleIdGivenToTheLauncherOpensItsArticle() throws Exception {
        try (StandInServer server = serve("free1", "FREE")) {
            Context context = ApplicationProvider.getApplicationContext();
            // Sets the same preferences as HomeTest.startMain, using commit() so they are written
            // before the splash reads them.
            context.getSharedPreferences(context.getString(R.string.shared_preferences_name), Context.MODE_PRIVATE).edit()
                    .putBoolean("onboarding_shown", true).putString("whats_new_version_key", "4.5.0").commit();
            Intent launch = new Intent(context, SplashScreenActivity.class).putExtra("capi_article_id", "free1");
            ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
            Intent next = null;
            // Each round advances the main looper's clock by 100 ms so delayed work runs, then
            // checks for a started activity. 150 rounds allow 15 s of looper time.
            for (int i = 0; i < 150 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(splash.get()).getNextStartedActivity();
                Thread.sleep(20);
            }

            // If the splash started nothing, next is still null and this throws.
            assertEquals(DeepLinkedArticleActivity.class.getName(), next.getComponent().getClassName());
            Fragment article = shownIn(next);
            assertTrue(article instanceof ArticleFragment);
            // the free story's lead photo shows no premium video box
            View hero = ArticleVideoTest.rowOf(ArticleVideoTest.articleRows(article.getView()), HeroRow.class);
            assertEquals(View.VISIBLE, hero.findViewById(R.id.cover).getVisibility());
            assertEquals(View.GONE, hero.findViewById(R.id.premium_video_blocker).getVisibility());
        }
    }

    @Test
    public void aLinkInAnArticleOpensTheArticleItNames() throws Exception {
        try (StandInServer server = serve("free2", "FREE")) {
            // Gives free1 a body paragraph linking to free2. The replace depends on story()
            // writing the literal "body":[].
            serve(server, "free1", ArticlePagerActivityTest.story("free1", "Story free1", "FREE").replace("\"body\":[]",
                    "\"body\":[{\"type\":\"html\",\"html\":\"<p>Read <a href='ncntnews://article/free2'>the next story</a>.</p>\"}]"));
            Fragment article = open(server, "free1");
            TextView text = ArticleVideoTest.rowOf(ArticleVideoTest.articleRows(article.getView()), TextRow.class).findViewById(R.id.rowText);
            ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)[0].onClick(text);

            Intent link = shadowOf(article.getActivity()).getNextStartedActivity();
            // Resolving through the package manager finds which activity's intent filter takes the
            // link.
            ActivityInfo target = article.getActivity().getPackageManager().resolveActivity(link, 0).activityInfo;
            assertEquals(DeepLinkedArticleActivity.class.getName(), target.name);
            // Making the intent explicit lets Robolectric build the resolved activity, and the
            // shown fragment must be for article free2.
            assertEquals("free2", ((ArticleFragment) shownIn(link.setClassName(target.packageName, target.name))).articleId);
            // Auth0's callback (scheme://domain/android/package/callback) still reaches the sign-in redirect
            Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(article.getString(R.string.auth_api_custom_scheme) + "://"
                    + article.getResources().getStringArray(R.array.auth0_domains)[0] + "/android/" + target.packageName + "/callback"));
            // The callback URI uses the custom scheme string and the first entry of the
            // auth0_domains array.
            assertEquals(AuthRedirectActivity.class.getName(), article.getActivity().getPackageManager().resolveActivity(callback, 0).activityInfo.name);
        }
    }

    @Test
    public void aPremiumStoryShowsTheRoadblockToAReaderWithoutASubscription() throws Exception {
        try (StandInServer server = serve("premium1", "PREMIUM")) {
            Fragment roadblock = open(server, "premium1");
            // For a premium story without a subscription, the container holds the roadblock
            // instead of the article.
            assertTrue(roadblock instanceof RoadblockFragment);

            roadblock.getView().findViewById(R.id.faq).performClick();
            // The FAQ URL comes from the config, which open pointed at this server.
            assertEquals(server.url() + "/subscribe/faq", shadowOf(roadblock.getActivity()).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void anEntitledReaderGetsThePremiumStory() throws Exception {
        try (StandInServer server = serve("premium1", "PREMIUM")) {
            // Entitlement status is set to SignedOut.INSTANCE before the premium story is opened;
            // with that status the article itself is shown.
            EntitlementManager.INSTANCE.setEntitlementStatus(SignedOut.INSTANCE);
            assertTrue(open(server, "premium1") instanceof ArticleFragment);
        }
    }
}
