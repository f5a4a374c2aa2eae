package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.config.ConfigManager;
import com.sylavel.api.config.model.Section;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.fragment.PeltaVioFragment;
import com.sylavel.handset.fragment.RoadblockFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import sports.SportsStandIn;
import standin.StandInServer;

/** J21b: a story with a match opens in the article pager as the match report; unpaid, its story tab is the roadblock; its team stats list each side's leaders. */
@RunWith(RobolectricTestRunner.class)
public class MatchReportTest {
    @Test
    public void aStoryWithAMatchShowsTheScoreboardAndTheReportTabs() throws Exception {
        ArticlePagerActivity activity = openMatchStory().get();

        ViewPager articles = activity.findViewById(R.id.article_pager_container);
        assertTrue(articles.getAdapter().instantiateItem(articles, 0) instanceof PeltaVioFragment);
        // the scoreboard: quarter-time break, Richmond leading
        assertEquals("Qtr Time", ((TextView) activity.findViewById(R.id.textview_match_status)).getText().toString());
        assertEquals("27", ((TextView) activity.findViewById(R.id.layout_team_a).findViewById(R.id.textview_score)).getText().toString());
        // AFL, live: story, score summary, team stats, player stats; the story behind the subscription
        ViewPager report = activity.findViewById(R.id.match_center_pager);
        assertEquals(4, report.getAdapter().getCount());
        assertEquals("Story", report.getAdapter().getPageTitle(0).toString());
        assertEquals("Team Stats", report.getAdapter().getPageTitle(2).toString());
        assertEquals("Player Stats", report.getAdapter().getPageTitle(3).toString());
        assertTrue(((FragmentStatePagerAdapter) report.getAdapter()).getItem(0) instanceof RoadblockFragment);

        // the team stats tab laid out at full height, as scrolling down shows it: both sides' goal leaders
        report.setCurrentItem(2);
        RecyclerView leaders = ((Fragment) report.getAdapter().instantiateItem(report, 2)).requireView().findViewById(R.id.teamStatsRecyclerView);
        SportsStandIn.await(() -> leaders.getAdapter() != null);
        leaders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        leaders.layout(0, 0, 1080, 4000);
        assertEquals("C. Curnow", ((TextView) leaders.findViewHolderForAdapterPosition(15).itemView.findViewById(R.id.playerB)).getText().toString());
    }

    @Test
    public void aTurnedMatchStoryShowsItsScoreboardAgain() throws Exception {
        ActivityController<ArticlePagerActivity> controller = openMatchStory();

        controller.recreate();
        awaitMatchCentre(controller.get());

        assertEquals("Qtr Time", ((TextView) controller.get().findViewById(R.id.textview_match_status)).getText().toString());
    }

    /** Opens the AFL section's first story, which has a match, in the article pager, once its match centre is loaded. */
    private static ActivityController<ArticlePagerActivity> openMatchStory() throws Exception {
        StandInServer server = SportsStandIn.get();
        Context context = ApplicationProvider.getApplicationContext();
        Fresco.initialize(context);
        String config = new String(Files.readAllBytes(Paths.get(
                "stubs/server/data/your-firebase-project-id-prod.firebaseapp.com/4.5.0/app_config.json")), StandardCharsets.UTF_8)
                .replace(StandInServer.SELF, server.url());
        ConfigManager.getInstance(context).updateConfig(new Gson().fromJson(config, AppConfig.class));
        Section section = new Section();
        section.slug = "sport/afl"; // its route holds a story with a match (stand-in data)
        section.title = "AFL";

        ActivityController<ArticlePagerActivity> controller = Robolectric.buildActivity(ArticlePagerActivity.class,
                ArticlePagerActivity.createIntent(context, section, 0, false, false)).setup();
        awaitMatchCentre(controller.get());
        return controller;
    }

    private static void awaitMatchCentre(ArticlePagerActivity activity) throws InterruptedException {
        SportsStandIn.await(() -> activity.findViewById(R.id.match_center_pager) != null
                && ((ViewPager) activity.findViewById(R.id.match_center_pager)).getAdapter() != null);
    }
}
