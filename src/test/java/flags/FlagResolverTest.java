/*
 * Checks FlagResolver's lookup of drawable flags from a sport and a code: cricket and olympic
 * lookups through getFlag, an afl lookup with a lower-case name through resolveFlag, and the
 * default flag for an unknown code or a null sport or code.
 */
package flags;

import static org.junit.Assert.assertEquals;

import com.smedia.newspaper.ncntnews.R;

import org.junit.Test;

public class FlagResolverTest {

    @Test
    public void findsTheFlagBySportAndCode() {
        assertEquals(R.drawable.flag_cricket_aus, FlagResolver.getFlag("cricket", "AUS"));
        assertEquals(R.drawable.flag_olympic_american_samoa, FlagResolver.getFlag("olympic", "American Samoa"));
        assertEquals(R.drawable.flag_afl_gold_coast, FlagResolver.resolveFlag("afl", "gold coast"));
    }

    @Test
    public void unknownOrMissingCodesGetTheDefaultFlag() {
        assertEquals(R.drawable.flag_default, FlagResolver.getFlag("cricket", "XYZ"));
        assertEquals(R.drawable.flag_default, FlagResolver.getFlag(null, "AUS"));
        assertEquals(R.drawable.flag_default, FlagResolver.getFlag("afl", null));
    }
}
