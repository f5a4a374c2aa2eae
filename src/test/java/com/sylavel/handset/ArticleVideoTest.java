package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.article.PrerollAdsVideoActivity;
import com.sylavel.api.article.PrerollAdsVideoActivityTest;
import com.sylavel.api.article.component.HeroRow;
import com.sylavel.api.article.component.SectionItem;
import com.sylavel.api.article.component.VideoItem;
import com.sylavel.api.config.ConfigManager;
import com.sylavel.api.config.model.Section;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.subscription.MESubscribeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.article.ArticleViewAdapter;
import standin.StandInServer;

/**
 * Video from an article: the story's lead video (HeroRow) and a video in its text (VideoItem) open
 * the preroll player; a premium lead video stays behind its blocker for an unpaid reader.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleVideoTest extends StartedApp {
    /**
     * Format arguments: %1$s is the id, reused as originId and as the image file name; %2$s is
     * both title and caption; %3$s is the accessType.
     */
    private static final String VIDEO = "{\"content_type\": \"video\", \"id\": \"%1$s\", \"title\": \"%2$s\", \"originId\": \"%1$s\","
            + " \"duration\": 30000, \"accessType\": \"%3$s\", \"image\": \"{{standin}}/img/%1$s.jpg\", \"caption\": \"%2$s\","
            + " \"originalSource\": \"Newsroom\"}";

    /** The app config of the data folder, its video settings as given. */
    private static void useConfig(String videoConfig) throws Exception {
        // Reads from StandInServer.defaultData() rather than a fixed path, and points the config's
        // URLs at the running server.
        String text = new String(Files.readAllBytes(StandInServer.defaultData().resolve(
                "your-firebase-project-id-prod.firebaseapp.com/4.5.0/app_config.json")), StandardCharsets.UTF_8)
                .replace(StandInServer.SELF, server.url());
        JsonObject config = JsonParser.parseString(text).getAsJsonObject();
        // With null, the file's own settings stay as they are. Otherwise the given JSON is set as
        // settings.video_config, replacing any member of that name, and it must parse as JSON.
        if (videoConfig != null) {
            config.getAsJsonObject("settings").add("video_config", JsonParser.parseString(videoConfig));
        }
        Context context = ApplicationProvider.getApplicationContext();
        ConfigManager.getInstance(context).updateConfig(new Gson().fromJson(config, AppConfig.class));
    }

    /** Opens the pager on a section whose one story has the given lead video and a free video in its text. */
    private static RecyclerView openStory(String route, String leadAccess) throws Exception {
        // Ids are prefixed with the route, so route "premium-video" gives "premium-video-story",
        // "premium-video-lead" and "premium-video-inline". The tests check the last of these in
        // intent extras.
        String story = "{\"results\": [{\"contentType\": \"NEWS_STORY\", \"id\": \"" + route + "-story\", \"headline\": \"Floods recede\","
                + " \"date_live\": {\"date\": \"2026-12-13T05:00:00.000+0000\"},"
                + " \"images\": {}, \"primary_video\": " + String.format(VIDEO, route + "-lead", "Lead video", leadAccess) + ","
                + " \"body\": [{\"type\": \"html\", \"html\": \"<p>Water levels fell overnight.</p>\"}, "
                + String.format(VIDEO, route + "-inline", "Inline video", "free") + "]}]}";
        // Answers only queries beginning "route=<route>&" and returns null for any other request.
        // The trailing & keeps one route from matching a longer one.
        server.handle("wp-json/content/v1/newscorpau_get_content_by_route", (request, s) ->
                request.query != null && request.query.startsWith("route=" + route + "&")
                        ? StandInServer.Response.json(story.replace(StandInServer.SELF, s.url())) : null);
        Section section = new Section();
        section.slug = route;
        section.title = "Weather";
        Context context = ApplicationProvider.getApplicationContext();
        // Position 0 selects the only story of the section.
        ArticlePagerActivity pager = Robolectric.buildActivity(ArticlePagerActivity.class,
                ArticlePagerActivity.createIntent(context, section, 0, false, false)).setup().get();
        // The article list lives in a fragment inside the pager, so it is looked up from the
        // window's decor view.
        return articleRows(pager.getWindow().getDecorView());
    }

    /** The article list under a screen's view, once it has its adapter, laid out so that its rows have views. */
    static RecyclerView articleRows(View screen) throws InterruptedException {
        // Waits, through HomeTest.waitFor's 15 s limit, until the list exists and has an adapter.
        HomeTest.waitFor(() -> screen.findViewById(R.id.articleRecyclerView) != null
                && ((RecyclerView) screen.findViewById(R.id.articleRecyclerView)).getAdapter() != null);
        RecyclerView list = screen.findViewById(R.id.articleRecyclerView);
        // Measuring and laying out at an exact 1080 x 6000 px makes the RecyclerView bind view
        // holders. Without that, findViewHolderForAdapterPosition would return null. The tall
        // height lets later rows, such as the inline video, get views too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /**
     * Takes the first row in the adapter's row list that is an instance of kind and returns its
     * view holder's view. A matching row outside the laid-out area has no holder and gives a
     * NullPointerException, and no match at all throws an AssertionError that lists the rows.
     */
    static View rowOf(RecyclerView list, Class<?> kind) {
        List<SectionItem> rows = ((ArticleViewAdapter) list.getAdapter()).getRowList();
        for (int i = 0; i < rows.size(); i++) {
            if (kind.isInstance(rows.get(i))) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " in " + rows);
    }

    @Test
    public void aPremiumLeadVideoStaysBlockedForAnUnpaidReader() throws Exception {
        // Null keeps the config's video settings as the file gives them.
        useConfig(null);
        RecyclerView list = openStory("premium-video", "premium");
        // The list's context is the pager activity itself, which the cast relies on, so started
        // activities can be read from its shadow.
        ArticlePagerActivity pager = (ArticlePagerActivity) list.getContext();

        View hero = rowOf(list, HeroRow.class);
        // For a premium lead video the blocker shows and the play button layout is gone.
        assertEquals(View.VISIBLE, hero.findViewById(R.id.premium_video_blocker).getVisibility());
        assertEquals(View.GONE, hero.findViewById(R.id.video_button_layout).getVisibility());
        hero.findViewById(R.id.cover).performClick();
        // Tapping the cover must start no activity at all.
        assertNull(shadowOf(pager).getNextStartedActivity());

        // The blocker's subscribe button leads to the subscription screen.
        hero.findViewById(R.id.subscribeButton).performClick();
        assertEquals(MESubscribeActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());

        // a free video in the text plays, without an ad when the config asks for none
        rowOf(list, VideoItem.class).performClick();
        Intent inline = shadowOf(pager).getNextStartedActivity();
        assertEquals("premium-video-inline", inline.getStringExtra("INTENT_EXTRA_VID"));
        assertNull(inline.getStringExtra("INTENT_EXTRA_AD_URL"));
    }

    @Test
    public void theConfigsPrerollSettingGivesArticleVideosTheirAd() throws Exception {
        useConfig("{\"video_ads_url\": \"" + server.url() + "/pubads.g.doubleclick.net/gampad/ads\", \"show_pre_roll_ads\": true}");
        // Serves the video lookup for the lead video's reference id. Its source is a path relative
        // to the server.
        server.keep("brightcove/accounts/1000000000001/videos/ref:free-video-lead", "application/json",
                "{\"id\": \"free-video-lead\", \"duration\": 800, \"sources\": [{\"src\": \"/video/free-video-lead.mp4\"}]}"
                        .getBytes(StandardCharsets.UTF_8));
        // Here the lead video is free, so the blocker should stay gone.
        RecyclerView list = openStory("free-video", "free");
        ArticlePagerActivity pager = (ArticlePagerActivity) list.getContext();

        View hero = rowOf(list, HeroRow.class);
        assertEquals(View.GONE, hero.findViewById(R.id.premium_video_blocker).getVisibility());
        hero.findViewById(R.id.cover).performClick();
        Intent lead = shadowOf(pager).getNextStartedActivity();
        assertEquals(PrerollAdsVideoActivity.class.getName(), lead.getComponent().getClassName());
        // the lead video plays after its (empty) preroll, which is asked for with the video and the section
        List<String> types = PrerollAdsVideoActivityTest.play(lead);
        // The ad-failure event must come before the play event in the recorded event types.
        assertTrue(types.toString(), types.indexOf("didFailToPlayAd") < types.indexOf("didPlay"));
        // Takes the first logged request whose path contains gampad/ads; get() throws if the
        // player made none.
        String adQuery = server.requests().stream().filter(r -> r.path.contains("gampad/ads")).findFirst().get().query;
        // "vsec1%3Dfree-video%26" is the URL-encoded "vsec1=free-video&", the section slug nested
        // inside an encoded parameter.
        assertTrue(adQuery, adQuery.contains("vid=free-video-lead") && adQuery.contains("vsec1%3Dfree-video%26"));

        rowOf(list, VideoItem.class).performClick();
        Intent inline = shadowOf(pager).getNextStartedActivity();
        assertEquals("free-video-inline", inline.getStringExtra("INTENT_EXTRA_VID"));
        // the ad is asked for with the article's section
        assertNotNull(inline.getStringExtra("INTENT_EXTRA_AD_URL"));
        // The inline video's ad URL carries the same encoded section parameter as the lead video's
        // request.
        assertTrue(inline.getStringExtra("INTENT_EXTRA_AD_URL"), inline.getStringExtra("INTENT_EXTRA_AD_URL").contains("vsec1%3Dfree-video%26"));
    }
}
