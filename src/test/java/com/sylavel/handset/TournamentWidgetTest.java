package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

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
import java.util.List;
import java.util.concurrent.CountDownLatch;

import adapters.ArticleAdapter;
import app.sports.scorecard.FifaScoresWidget;
import sports.SportsStandIn;
import standin.StandInServer;

/** J22: the sport section's World Cup widget shows the round's matches and a tap opens the group tables. */
@RunWith(RobolectricTestRunner.class)
public class TournamentWidgetTest {
    private static final String WIDGETS = "[{\"slugs\":[\"sport\"],\"items\":[{\"type\":\"widget_scorecard_fifa\",\"position\":1,"
            + "\"title\":\"World Cup\",\"endpoint\":\"{{standin}}/sports/stats/3.0/api/\",\"path\":\"football\",\"series\":8}]}]";
    /** The standings section the widget's tap opens (SectionFragment2 looks it up by its slug). */
    private static final String STANDINGS = "{\"title\":\"World Cup\",\"route\":\"russia/standings\","
            + "\"url\":\"{{standin}}/sports/tournament/standings\"}";

    /** Before the application starts: it points the content service at the host set then. */
    @BeforeClass
    public static void startServer() {
        SportsStandIn.get();
    }

    @Test
    public void theWorldCupWidgetOpensTheGroupTables() throws Exception {
        StandInServer server = SportsStandIn.get();
        Context context = ApplicationProvider.getApplicationContext();
        Fresco.initialize(context);
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                "stubs/server/data/your-firebase-project-id-prod.firebaseapp.com/4.5.0/app_config.json")), StandardCharsets.UTF_8)
                .replace(StandInServer.SELF, server.url())).getAsJsonObject();
        JsonObject sdk = config.getAsJsonObject("news_sdk");
        sdk.add("widgets", JsonParser.parseString(WIDGETS.replace(StandInServer.SELF, server.url())));
        sdk.getAsJsonArray("sections").add(JsonParser.parseString(STANDINGS.replace(StandInServer.SELF, server.url())));
        ConfigManager.getInstance(context).updateConfig(new Gson().fromJson(config, AppConfig.class));
        Section section = new Section();
        section.slug = "sport";
        section.title = "Sport";

        SectionActivity activity = Robolectric.buildActivity(SectionActivity.class,
                SectionActivity.Companion.createIntent(section, context)).setup().get();
        Fragment page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SectionFragment2).findFirst().get();
        RecyclerView list = page.getView().findViewById(R.id.section_recycler);
        await(() -> widgetRow(list) >= 0);

        int row = widgetRow(list);
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        View pager = ((FifaScoresWidget.FifaViewHolder) list.findViewHolderForAdapterPosition(row)).getViewPager();
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OlympicActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_fifa", false));
        OlympicActivity tally = Robolectric.buildActivity(OlympicActivity.class, next).setup().get();
        RecyclerView groups = tally.findViewById(R.id.tally_list);
        await(() -> groups.getAdapter() != null);
        groups.measure(0, 0);
        groups.layout(0, 0, 1000, 5000);
        assertEquals("GROUP A", ((TextView) groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.group)).getText().toString());
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        new Thread(() -> {
            while (!done.getAsBoolean()) Thread.yield();
            latch.countDown();
        }).start();
        SportsStandIn.await(latch);
    }

    /** The row of the loaded World Cup widget, or -1. */
    private static int widgetRow(RecyclerView list) {
        if (!(list.getAdapter() instanceof ArticleAdapter)) return -1;
        List<SectionItem> rows = ((ArticleAdapter) list.getAdapter()).getItems();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            if (rows.get(i) instanceof FifaScoresWidget && !((FifaScoresWidget) rows.get(i)).isPlaceholder()) return i;
        }
        return -1;
    }
}
