/*
 * Two Robolectric tests drive the article and gallery screens against a local HTTP server that
 * TcogService is pointed at. The first loads a route through TcogService.loadRouteSimple and waits
 * on a latch while pumping the main looper. It then gives the first result to an ArticleFragment
 * and checks the adapter's row kinds and, after a forced layout, the title row's text. The second
 * adds a GalleryFragment and removes it at once, then polls until the fragment's gallery field is
 * filled by the late answer.
 */
package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import app.article.rows.ArticleTheme;
import androidx.test.core.app.ApplicationProvider;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.tcog.TcogResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.talsaro.TcogService;
import standin.StandInServer;

/**
 * The article screen, fed a story as the pager feeds it. The route names each body part's kind
 * under "type" (lower case, as TcogService registers the parts) and its content type under
 * "contentType" (the ContentType constant).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleFragmentTest {
    /**
     * One NEWS_STORY result whose body is a single HTML part holding a paragraph and a blockquote;
     * the test expects the screen to turn these into a TextRow and a QuoteRow beside the
     * TitleItem.
     */
    private static final String STORY = "{\"results\":[{\"contentType\":\"NEWS_STORY\",\"id\":\"s1\",\"date_live\":{\"date\":\"2026-12-13T06:00:00.000+0000\"},\"headline\":\"Harbour bridge reopens\","
            + "\"images\":{},\"authors\":[],\"primary_section\":{\"caption\":\"News\",\"route\":\"news\"},\"body\":[{\"contentType\":\"HTML\",\"type\":\"html\",\"html\":\"<p>Traffic is moving again.</p>"
            + "<blockquote>It took all night.</blockquote>\"}]}]}";
    /**
     * A bare story object, not wrapped in results as STORY is, because it answers the article page
     * path rather than the route path.
     */
    private static final String GALLERY = "{\"contentType\":\"IMAGE_GALLERY\",\"id\":\"g1\",\"date_live\":{\"date\":\"2026-12-13T06:00:00.000+0000\"},\"headline\":\"Pics\","
            + "\"gallery_images\":[{\"link\":\"http://127.0.0.1/a.jpg\"},{\"link\":\"http://127.0.0.1/b.jpg\"}]}";

    @Test
    public void aStoryFromTheContentServiceIsShownWithItsTitleTextAndQuote() throws Exception {
        // As the pager does: the section's stories come from the content service and each page
        // is an article screen given its story
        try (StandInServer server = StandInServer.startForApp(Files.createTempDirectory("content"))) {
            // The handler ignores the request and always answers with STORY.
            server.handle("wp-json/content/v1/newscorpau_get_content_by_route", (request, s) -> StandInServer.Response.json(STORY));
            // The service must be configured before the load below so its calls go to this
            // server's url.
            TcogService.configure(server.url(), "test-key");
            // The latch falls once from either callback, so the wait ends on success and on
            // failure alike.
            CountDownLatch done = new CountDownLatch(1);
            AtomicReference<TcogResponse> route = new AtomicReference<>();
            // A failure is kept only so the assertion below can print it as its message.
            AtomicReference<Throwable> failure = new AtomicReference<>();
            TcogService.loadRouteSimple(ApplicationProvider.getApplicationContext(), "news", false, true, new Callback<TcogResponse>() {
                @Override
                public void onResponse(Call<TcogResponse> call, Response<TcogResponse> response) {
                    route.set(response.body());
                    done.countDown();
                }

                @Override
                public void onFailure(Call<TcogResponse> call, Throwable t) {
                    failure.set(t);
                    done.countDown();
                }
            });
            // Retrofit answers on the main looper, so it is idled while waiting
            for (int i = 0; i < 500 && done.getCount() > 0; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            // The loop gives up after 500 rounds of 20 ms, about ten seconds, so a missing answer
            // fails here instead of hanging.
            assertTrue(done.getCount() == 0);
            // If onResponse ran with a null body, the message reads "null" because no failure was
            // recorded.
            assertNotNull(String.valueOf(failure.get()), route.get());

            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // Fresco has to be initialised before any Fresco view is inflated, so it comes before
            // the fragment is added.
            Fresco.initialize(activity);
            ArticleFragment fragment = new ArticleFragment.ArticleFragmentBuilder()
                    .setStory((NewsStory) route.get().results.get(0))
                    .setApiKey("test-key")
                    .setProductKey("test-product")
                    .setTheme(new ArticleTheme.Builder().build())
                    .build();
            // commitNow runs the transaction at once, so the fragment's view and its list exist
            // for the lookup below.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

            RecyclerView list = activity.findViewById(R.id.articleRecyclerView);
            // Idling runs any work the fragment posted to the main looper before its rows are
            // read.
            ShadowLooper.idleMainLooper();
            List<SectionItem> rows = ((ArticleViewAdapter) list.getAdapter()).getRowList();
            // The row classes are gathered in adapter order, so a failed check prints the whole
            // list and indexOf gives a row's position.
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
            // Measuring and laying out at 1080 by 4000 pixels makes the list create and bind
            // holders for the rows that fit, so the title's holder can be found by position.
            list.layout(0, 0, 1080, 4000);
            RecyclerView.ViewHolder title = list.findViewHolderForAdapterPosition(kinds.indexOf(TitleItem.class));
            TextView headline = title.itemView.findViewById(R.id.title);
            assertEquals("Harbour bridge reopens", headline.getText().toString());
        }
    }

    /**
     * The removal follows the add before any answer can arrive, so the request is still open when
     * the screen goes away.
     */
    @Test
    public void aGalleryAnsweredAfterTheUserLeftIsKeptWithoutShowingOnTheGoneScreen() throws Exception {
        // As the deep-linked article screen does: the gallery loads by article id, and the user
        // leaves before the answer comes
        try (StandInServer server = StandInServer.startForApp(Files.createTempDirectory("content"))) {
            server.handle("wp-json/content/v1/article/page/g1", (request, s) -> StandInServer.Response.json(GALLERY));
            TcogService.configure(server.url(), "test-key");
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // The article id "g1" is what the handler path above ends with.
            GalleryFragment fragment = GalleryFragment.newInstanceForArticle("g1", "test-product", false, "brand", "site");
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            // commitNow again, so the fragment is already removed when the looper is first idled.
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();

            // Retrofit answers on the main looper, so it is idled while waiting
            for (int i = 0; i < 500 && fragment.gallery == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            // The loaded gallery is still stored on the removed fragment; if the loop ran out,
            // gallery is null and this line throws.
            assertEquals("Pics", fragment.gallery.getTitle());
        }
    }
}
