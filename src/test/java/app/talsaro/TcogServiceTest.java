/*
 * Points TcogService at a local HttpServer that answers every path with one fixed route response.
 * It then checks the request's query and the type each result is parsed into. The handler records
 * the last query string. The test pumps the main looper until Retrofit's callback arrives or ten
 * seconds pass.
 */
package app.talsaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;
import com.sylavel.api.content.model.Advertisement;
import com.sylavel.api.content.model.Empty;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.tcog.TcogResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class TcogServiceTest {
    /**
     * The five results, in order: contentType NEWS_STORY with PREMIUM paid status, content_type
     * IMAGE_GALLERY with two images, type AD, an entry with no label, and an unknown label. The
     * test expects NewsStory, ImageGallery, Advertisement, Empty and null.
     */
    private static final String ROUTE = "{\"results\":["
            + "{\"contentType\":\"NEWS_STORY\",\"id\":\"s1\",\"headline\":\"One\",\"paid_status\":\"PREMIUM\"},"
            + "{\"content_type\":\"IMAGE_GALLERY\",\"id\":\"g1\",\"headline\":\"Pics\",\"gallery_images\":[{\"link\":\"http://127.0.0.1/a.jpg\"},{\"link\":\"http://127.0.0.1/b.jpg\"}]},"
            + "{\"type\":\"AD\"},"
            + "{\"id\":\"blank\"},"
            + "{\"contentType\":\"NO_SUCH_LABEL\"}]}";

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence an
     * AtomicReference.
     */
    private final AtomicReference<String> query = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when configuring the
        // service.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so only the query is checked, not the exact URL the
        // service builds.
        server.createContext("/", exchange -> {
            query.set(exchange.getRequestURI().getQuery());
            byte[] body = ROUTE.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Sending the exact length makes the reply fixed-length rather than chunked.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        TcogService.configure("http://127.0.0.1:" + server.getAddress().getPort(), "test-key");
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once after each test.
        server.stop(0);
    }

    @Test
    public void routeResultsAreTypedByTheirLabel() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<TcogResponse> result = new AtomicReference<>();
        TcogService.loadRouteSimple(ApplicationProvider.getApplicationContext(), "news/world", false, true,
                new Callback<TcogResponse>() {
                    @Override
                    public void onResponse(Call<TcogResponse> call, Response<TcogResponse> response) {
                        // Retrofit also calls onResponse for a non-2xx status, with a null body,
                        // which leaves result null.
                        result.set(response.body());
                        done.countDown();
                    }

                    @Override
                    public void onFailure(Call<TcogResponse> call, Throwable t) {
                        // A failure only opens the latch, so the null result makes the checks
                        // below fail.
                        done.countDown();
                    }
                });
        // Retrofit hands its callback to the main thread.
        long end = System.currentTimeMillis() + 10_000;
        // Each pass idles the main looper to run a delivered callback, then sleeps 20 ms while the
        // call proceeds on another thread.
        while (done.getCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A count still at 1 means neither callback ran within the ten seconds.
        assertTrue(done.getCount() == 0);

        assertTrue(query.get().contains("route=news/world"));
        assertTrue(query.get().contains("spp_api_key=test-key"));
        TcogResponse response = result.get();
        assertEquals(5, response.results.size());
        NewsStory story = (NewsStory) response.results.get(0);
        assertEquals(PaidStatus.PREMIUM, story.getPaidStatus());
        assertEquals(2, ((ImageGallery) response.results.get(1)).getGallerySize());
        assertTrue(response.results.get(2) instanceof Advertisement);
        assertTrue(response.results.get(3) instanceof Empty);
        assertNull(response.results.get(4));
    }
}
