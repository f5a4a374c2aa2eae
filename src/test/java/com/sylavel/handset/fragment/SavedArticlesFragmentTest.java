/*
 * Writes article pages into a temporary directory and hands that directory to
 * StandInServer.startForApp. TcogService is pointed at the app's base domain and API key. Two
 * stories are saved through SavedArticleBinder before SavedArticlesActivity is built. The shown
 * helper then polls the adapter from the test thread while idling the main looper. The list is
 * laid out at a fixed 1080×4000 size so both rows have view holders for the premium-label checks.
 */
package com.sylavel.handset.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.article.component.ArticleSectionRow;
import com.sylavel.api.article.component.SectionItem;
import com.sylavel.handset.ArticlePagerActivityTest;
import com.sylavel.handset.SavedArticlesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import adapter.SavedArticlesAdapter;
import app.saved.ApiKeysKt;
import app.saved.AppUtils;
import app.saved.SavedArticleBinder;
import app.talsaro.TcogService;
import standin.StandInServer;

/**
 * The saved list as the menu opens it: save two stories, the list shows both, the one saved
 * last first, the premium label on the premium one only; unsaving one elsewhere (the article
 * screen's save button) drops it from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedArticlesFragmentTest {
    /**
     * Polls up to 250 times at 20 ms each, about five seconds, until the adapter holds count
     * items. Each pass idles the main looper so posted updates land. If the count is never reached
     * it still returns the ids in adapter order, leaving the assertion to report the mismatch.
     */
    private static List<String> shown(SavedArticlesAdapter adapter, int count) throws InterruptedException {
        for (int i = 0; i < 250 && adapter.getItems().size() != count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        List<String> ids = new ArrayList<>();
        for (SectionItem item : adapter.getItems()) {
            // Every item is cast to ArticleSectionRow, so any other SectionItem kind in the list
            // would throw ClassCastException here.
            ids.add(((ArticleSectionRow) item).getNewsStory().getId());
        }
        return ids;
    }

    @Test
    public void savedStoriesAreListedNewestSavedFirstAndAnUnsavedOneLeaves() throws Exception {
        // Each story is written at wp-json/content/v1/article/page/<id> inside the temporary
        // directory, and parent directories are created first.
        Path data = Files.createTempDirectory("content");
        for (String id : new String[]{"s1", "s2"}) {
            Path page = data.resolve("wp-json/content/v1/article/page/" + id);
            Files.createDirectories(page.getParent());
            // s1 is built as PREMIUM and s2 as FREE; the label checks below depend on this split.
            Files.write(page, ArticlePagerActivityTest.story(id, "Story " + id, id.equals("s1") ? "PREMIUM" : "FREE").getBytes(StandardCharsets.UTF_8));
        }
        // try-with-resources closes the server even when an assertion fails.
        try (StandInServer server = StandInServer.startForApp(data)) {
            Context context = ApplicationProvider.getApplicationContext();
            // TcogService is configured before any article is saved or the activity loads
            // anything.
            TcogService.configure(AppUtils.getBaseDomain(context), ApiKeysKt.getApiKey(context));
            SavedArticleBinder.Companion.addSavedArticle("s1");
            // s2 is saved after s1, so it should come first in newest-saved-first order.
            SavedArticleBinder.Companion.addSavedArticle("s2");

            SavedArticlesActivity activity = Robolectric.buildActivity(SavedArticlesActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.savedArticlesRecyclerView);
            SavedArticlesAdapter adapter = (SavedArticlesAdapter) list.getAdapter();
            // The order s2, s1 shows the later save listed first.
            assertEquals(List.of("s2", "s1"), shown(adapter, 2));
            // EXACTLY specs give the list a real 1080×4000 size. Without it, rows might not be
            // bound and the view-holder lookups would return null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            // Position 0 is s2, a FREE story, so its premium label is GONE. Position 1 is s1, a
            // PREMIUM story, so its label is VISIBLE.
            assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.label_premium).getVisibility());
            assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.label_premium).getVisibility());

            // The story is removed through the binder rather than the list. shown waits for the
            // adapter to drop to one item.
            SavedArticleBinder.Companion.removeSavedArticle("s1");
            assertEquals(List.of("s2"), shown(adapter, 1));
        }
    }
}
