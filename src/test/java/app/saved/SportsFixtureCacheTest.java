/*
 * Loads fixtures through SportsFixtureCache from SportsStandIn, then checks the parsed fields and
 * the request path. The cache answers through a callback, so the test waits on a CountDownLatch
 * before reading the list held in an AtomicReference.
 */
package app.saved;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sylavel.api.sports.model.Fixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import sports.SportsStandIn;

@RunWith(RobolectricTestRunner.class)
public class SportsFixtureCacheTest {

    @Test
    public void loadsTheCurrentRoundOfTheCurrentSeason() throws Exception {
        // The same SportsStandIn instance later supplies the recorded requests.
        SportsStandIn.get();
        SportsFixtureCache cache = SportsFixtureCache.getInstance("test_afl");
        cache.setRequestParams(null, "afl", "key");

        AtomicReference<List<Fixture>> got = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The list is stored before the latch is counted down, so once the latch opens the list is
        // in place.
        cache.getFixtures(fixtures -> {
            got.set(fixtures);
            done.countDown();
        });
        SportsStandIn.await(done);

        List<Fixture> fixtures = got.get();
        assertNotNull(fixtures);
        assertEquals(2, fixtures.size());
        Fixture live = fixtures.get(0);
        assertEquals(301, live.getId());
        // "20:05" on the clock becomes 2005, the start date its timestamp
        assertEquals(2005, live.getMatchTimeInt());
        // the feed names the venue by id; its short code comes from the app's venue table
        assertEquals("MCG", live.getVenue().getCode());
        // The start date millis and the match start timestamp hold the same value.
        assertEquals(live.getMatchStartTimestamp(), live.getMatchStartDateMillis());
        // Of the two fixtures, only the first is in progress.
        assertTrue(SportsFixtureCache.isInProgress(live));
        assertFalse(SportsFixtureCache.isInProgress(fixtures.get(1)));
        // The path shows the cache asked for series 1, season 2024, round 3.
        assertTrue(SportsStandIn.get().requests().toString()
                .contains("afl/series/1/seasons/2024/rounds/3/fixturesandresults"));
    }
}
