/*
 * Checks how a Fixture's match status alone sorts it into pre-match, live, break and post-match
 * states, and how SportsFixtureCache.isInProgress weighs that status against the fixture's start
 * time.
 */
package sports;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylavel.api.sports.model.Fixture;

import org.junit.Test;

public class FixtureStatusTest {

    /**
     * Only the status is set, so each assertion in the first test depends on the status string
     * alone.
     */
    private static Fixture withStatus(String status) {
        Fixture fixture = new Fixture();
        fixture.setMatchStatus(status);
        return fixture;
    }

    @Test
    public void statusDecidesPreLiveAndPostMatch() {
        assertTrue(withStatus("Pre Game").isPreMatch());
        assertFalse(withStatus("Pre Game").isLiveMatch());
        assertTrue(withStatus("complete").isPostMatch());
        // "Full Time" must stay out of the live catch-all that "Half Time" falls into below.
        assertFalse(withStatus("Full Time").isLiveMatch());
        // any other status is play under way, breaks included
        assertTrue(withStatus("Half Time").isLiveMatch());
        assertTrue(withStatus("Half Time").isBreakTime());
        // no status is neither
        assertFalse(withStatus(null).isLiveMatch());
        assertFalse(withStatus(null).isPreMatch());
    }

    @Test
    public void aFixtureIsInProgressOnceItsStartHasPassedUntilItEnds() {
        Fixture started = withStatus("Pre Match");
        // The start is a minute in the past, yet the status still says "Pre Match". The test
        // expects the passed start to win, so this fixture counts as in progress. The one-minute
        // margin keeps clock movement during the test from changing the outcome.
        started.setMatchStartDateMillis(System.currentTimeMillis() - 60_000);
        Fixture later = withStatus("Pre Match");
        later.setMatchStartDateMillis(System.currentTimeMillis() + 60_000);
        Fixture finished = withStatus("Full Time");
        finished.setMatchStartDateMillis(System.currentTimeMillis() - 60_000);

        assertTrue(app.saved.SportsFixtureCache.isInProgress(started));
        assertFalse(app.saved.SportsFixtureCache.isInProgress(later));
        // A finished status is not in progress, even with a start that has passed.
        assertFalse(app.saved.SportsFixtureCache.isInProgress(finished));
    }
}
