/*
 * Opens the sport section under an app config whose widget list each test sets, finds the
 * scorecard widget row in the section's recycler, lays it out, and then taps or watches its
 * fixture pager. openSport loads the app config file, swaps in the server url and the given
 * widgets, and starts SectionActivity for the sport slug. sectionList, widgetRow and
 * widgetPagerOnScreen then walk from the SectionFragment2 list down to the widget's ViewPager. The
 * tap tests check the extras of the match centre intent, and the live test counts adapter data
 * changes across thirty seconds of main looper time.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.article.component.SectionItem;
import com.sylavel.api.config.ConfigManager;
import com.sylavel.api.config.model.Section;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.fragment.SectionFragment2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import adapters.ArticleAdapter;
import app.sports.scorecard.ScorecardWidget;
import sports.SportsStandIn;
import standin.StandInServer;

/** The sport section's live AFL widget shows the round and a tap opens the match centre, as a tap on the Ashes widget does. */
@RunWith(RobolectricTestRunner.class)
public class SectionScorecardTest {
    /**
     * One AFL scorecard widget for the sport slug at position 1. openSport replaces
     * StandInServer.SELF in this text with the server url before parsing it.
     */
    private static final String WIDGETS = "[{\"slugs\":[\"sport\"],\"items\":[{\"type\":\"widget_scorecard_afl\","
            + "\"position\":1,\"title\":\"AFL\",\"endpoint\":\"{{standin}}/sports/stats/3.0/api/\",\"path\":\"afl\"}]}]";

    /** Before the app starts: it points the content service at the host set then. */
    @BeforeClass
    public static void startServer() {
        SportsStandIn.get();
    }

    @Test
    public void theLiveAflWidgetOpensTheMatchCentre() throws Exception {
        SectionActivity activity = openSport(WIDGETS);
        RecyclerView list = sectionList(activity);
        ViewPager pager = widgetPagerOnScreen(list);
        assertNotNull(pager);
        assertEquals(2, pager.getAdapter().getCount());

        tap(pager);

        // getNextStartedActivity returns and removes the next intent recorded from startActivity;
        // nothing is launched, so the test only reads its target and extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeltaVioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("301", next.getStringExtra("extra_fixture_id"));
        assertEquals("afl", next.getStringExtra("extra_sport"));
    }

    @Test
    public void aLiveAflWidgetOnScreenLoadsItsRoundAgainAfterThirtySeconds() throws Exception {
        SectionActivity activity = openSport(WIDGETS);
        RecyclerView list = sectionList(activity);
        ViewPager pager = widgetPagerOnScreen(list);
        AtomicInteger loads = new AtomicInteger();
        // Each notifyDataSetChanged on the widget's pager adapter calls onChanged, so the count
        // rises when the round loads again.
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loads.incrementAndGet();
            }
        });

        // the match is live, so the widget on screen loads its round again 30 seconds on (the
        // fixture cache answers from memory or asks the server, by the wall clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The wait comes after idleFor because the reload may answer from the server on another
        // thread, so the change can land after the looper has run the 30 seconds.
        SportsStandIn.await(() -> loads.get() > 0);
    }

    @Test
    public void aFixtureOnTheAshesWidgetOpensItsMatchCentre() throws Exception {
        // An Ashes widget for cricket series 30 at position 0. Its tap is expected to start the
        // match centre for fixture 601.
        SectionActivity activity = openSport("[{\"slugs\":[\"sport\"],\"items\":[{\"type\":\"widget_scorecard_ashes\",\"position\":0,"
                + "\"title\":\"The Ashes\",\"endpoint\":\"{{standin}}/sports/stats/3.0/api/\",\"path\":\"cricket\",\"series\":30}]}]");

        tap(widgetPagerOnScreen(sectionList(activity)));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeltaVioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("601", next.getStringExtra("extra_fixture_id"));
    }

    /** Waits for the widget row, lays the list out with it on screen and returns its fixture pager. */
    private static ViewPager widgetPagerOnScreen(RecyclerView list) throws Exception {
        // widgetRow skips placeholder widgets, so this wait ends only once the widget has loaded.
        SportsStandIn.await(() -> widgetRow(list) >= 0);

        int row = widgetRow(list);
        // scrollToPosition has no effect until the list is laid out. With no window to do that,
        // the list is measured exactly at 1080 by 4000 pixels and laid out by hand.
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // idle runs the binding and any posts made during layout, so the row's view holder exists.
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and that
        // would throw here.
        return findPager((ViewGroup) list.findViewHolderForAdapterPosition(row).itemView);
    }

    /** A tap (down, then up) on a widget's pager, which the widget takes as its click. */
    static void tap(View pager) {
        // Both events share one down time, and the up comes 50 ms later at the same point (50,
        // 50), so the pager sees a short tap and not a drag.
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // A View posts its click on ACTION_UP instead of running it at once, so the main looper is
        // idled to run it before the caller reads the started intent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the sport section as the menu does, under the served app config with these widgets and extra sections. */
    static SectionActivity openSport(String widgets, String... sections) throws Exception {
        String url = SportsStandIn.get().url();
        Context context = ApplicationProvider.getApplicationContext();
        Fresco.initialize(context);
        // The url swap is done on the raw text before parsing, so every place StandInServer.SELF
        // appears in the config gets the server url.
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                "stubs/server/data/your-firebase-project-id-prod.firebaseapp.com/4.5.0/app_config.json")), StandardCharsets.UTF_8)
                .replace(StandInServer.SELF, url)).getAsJsonObject();
        JsonObject sdk = config.getAsJsonObject("news_sdk");
        // add replaces any widgets the config already holds with only those of the test, and their
        // text gets the same url swap.
        sdk.add("widgets", JsonParser.parseString(widgets.replace(StandInServer.SELF, url)));
        for (String added : sections) {
            // Each extra section is appended after the config's own sections.
            sdk.getAsJsonArray("sections").add(JsonParser.parseString(added.replace(StandInServer.SELF, url)));
        }
        // The edited config reaches ConfigManager before the activity is built.
        ConfigManager.getInstance(context).updateConfig(new Gson().fromJson(config, AppConfig.class));
        Section section = new Section();
        section.slug = "sport";
        section.title = "Sport";
        // The slug is the same "sport" that the widget JSON lists under slugs.
        return Robolectric.buildActivity(SectionActivity.class, SectionActivity.Companion.createIntent(section, context)).setup().get();
    }

    static RecyclerView sectionList(SectionActivity activity) {
        // findFirst().get() throws NoSuchElementException if no SectionFragment2 is added, and
        // getView is null until that fragment's view exists.
        Fragment page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SectionFragment2).findFirst().get();
        return page.getView().findViewById(R.id.section_recycler);
    }

    /** The row of the loaded scorecard widget, or -1. */
    private static int widgetRow(RecyclerView list) {
        // Until the list's adapter is an ArticleAdapter there are no rows to search, so -1 is
        // returned.
        if (!(list.getAdapter() instanceof ArticleAdapter)) return -1;
        List<SectionItem> rows = ((ArticleAdapter) list.getAdapter()).getItems();
        // When rows is null the loop ends at once and -1 follows.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            // The first ScorecardWidget that is not a placeholder counts as loaded. A placeholder
            // is skipped so that callers keep waiting.
            if (rows.get(i) instanceof ScorecardWidget && !((ScorecardWidget) rows.get(i)).isPlaceholder()) return i;
        }
        return -1;
    }

    private static ViewPager findPager(ViewGroup group) {
        // Searches depth first in child order and returns the first ViewPager found, or null if
        // the tree has none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewPager) return (ViewPager) child;
            if (child instanceof ViewGroup) {
                ViewPager inner = findPager((ViewGroup) child);
                if (inner != null) return inner;
            }
        }
        return null;
    }
}
