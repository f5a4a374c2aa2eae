package com.sylavel.handset.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.article.component.ArticleSectionRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import adapter.SavedArticlesAdapter;
import app.saved.SavedArticleBinder;
import app.talsaro.TcogService;
import standin.StandInServer;

/**
 * Waits for the backbone (SavedArticleBinder and the repository read BaseApplication's context):
 * move to src/test/java when SavedArticlesFragment joins. J13: save two stories, the saved list
 * shows both, the one saved last first.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedArticlesFragmentTest {
    @Test
    public void savedStoriesAreListedNewestSavedFirst() throws Exception {
        Path data = Files.createTempDirectory("content");
        for (String id : new String[]{"s1", "s2"}) {
            Path page = data.resolve("wp-json/content/v1/article/page/" + id);
            Files.createDirectories(page.getParent());
            Files.write(page, ("{\"contentType\":\"NEWS_STORY\",\"id\":\"" + id + "\",\"headline\":\"Story " + id + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        try (StandInServer server = StandInServer.startForApp(data)) {
            TcogService.configure(server.url(), "test-key");
            SavedArticleBinder.Companion.addSavedArticle("s1");
            SavedArticleBinder.Companion.addSavedArticle("s2");

            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, SavedArticlesFragment.Companion.newInstance()).commitNow();
            RecyclerView list = activity.findViewById(R.id.savedArticlesRecyclerView);
            SavedArticlesAdapter adapter = (SavedArticlesAdapter) list.getAdapter();
            for (int i = 0; i < 250 && adapter.getItems().size() < 2; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("s2", ((ArticleSectionRow) adapter.getItems().get(0)).getNewsStory().getId());
            assertEquals("s1", ((ArticleSectionRow) adapter.getItems().get(1)).getNewsStory().getId());
        }
    }
}
