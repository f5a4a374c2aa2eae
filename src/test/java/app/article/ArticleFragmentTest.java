package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.article.component.SectionItem;
import com.sylavel.api.article.component.TextRow;
import com.sylavel.api.article.component.QuoteRow;
import com.sylavel.api.article.component.TitleItem;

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

import app.article.rows.ArticleTheme;
import app.talsaro.TcogService;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleFragmentTest {
    private static final String STORY = "{\"contentType\":\"NEWS_STORY\",\"id\":\"s1\",\"headline\":\"Harbour bridge reopens\","
            + "\"images\":{},\"body\":[{\"contentType\":\"html\",\"html\":\"<p>Traffic is moving again.</p>"
            + "<blockquote>It took all night.</blockquote>\"}]}";

    @Test
    public void anArticleIsShownFromTheContentServiceWithItsTitleTextAndQuote() throws Exception {
        Path data = Files.createTempDirectory("content");
        Path page = data.resolve("wp-json/content/v1/article/page/s1");
        Files.createDirectories(page.getParent());
        Files.write(page, STORY.getBytes(StandardCharsets.UTF_8));
        try (StandInServer server = StandInServer.startForApp(data)) {
            TcogService.configure(server.url(), "test-key");
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Fresco.initialize(activity);
            ArticleFragment fragment = new ArticleFragment.ArticleFragmentBuilder()
                    .setArticleId("s1")
                    .setApiKey("test-key")
                    .setProductKey("test-product")
                    .setTheme(new ArticleTheme.Builder().build())
                    .build();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

            RecyclerView list = activity.findViewById(R.id.articleRecyclerView);
            for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            List<SectionItem> rows = ((ArticleViewAdapter) list.getAdapter()).getRowList();
            List<Class<?>> kinds = new ArrayList<>();
            for (SectionItem row : rows) {
                kinds.add(row.getClass());
            }
            assertTrue(kinds.toString(), kinds.contains(TitleItem.class));
            assertTrue(kinds.toString(), kinds.contains(TextRow.class));
            assertTrue(kinds.toString(), kinds.contains(QuoteRow.class));

            // The title row shows the story's headline
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            RecyclerView.ViewHolder title = list.findViewHolderForAdapterPosition(kinds.indexOf(TitleItem.class));
            TextView headline = title.itemView.findViewById(R.id.title);
            assertEquals("Harbour bridge reopens", headline.getText().toString());
        }
    }
}
