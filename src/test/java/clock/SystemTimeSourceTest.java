/*
 * Checks that the shared time source reads the wall clock, bracketing it between two
 * System.currentTimeMillis calls.
 */
package clock;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SystemTimeSourceTest {
    @Test
    public void tellsTheWallClockTime() {
        long before = System.currentTimeMillis();
        long now = SystemTimeSource.getInstance().nowMillis();
        assertTrue(now >= before && now <= System.currentTimeMillis());
    }
}
