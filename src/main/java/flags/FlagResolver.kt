package flags

import androidx.annotation.DrawableRes
import com.smedia.newspaper.ncntnews.R

/**
 * Finds a team's or country's flag among the app's drawables, named flag_<sport>_<code> (for
 * example flag_cricket_aus, flag_olympic_american_samoa), else flag_default. Callers use it under
 * several names (getFlag, getFlagResource, flagResourceFor, resolve, resolveFlag).
 *
 * Venues: the stats feed names a venue by id (and its long name); the short code shown on
 * scorecards comes from the app's own table below, by sport and venue id. A venue the table
 * lacks has no code, and the screens show the feed's venue name instead.
 */
object FlagResolver {

    @JvmStatic
    @DrawableRes
    fun getFlag(sport: String?, code: String?): Int {
        // A blank sport or code gives flag_default without any lookup.
        if (sport.isNullOrBlank() || code.isNullOrBlank()) return R.drawable.flag_default
        // For example, sport "Olympic" and code "American Samoa" give flag_olympic_american_samoa.
        val name = "flag_" + key(sport) + "_" + key(code)
        return try {
            // Reflection finds the drawable by field name; a name with no drawable falls back to
            // flag_default.
            R.drawable::class.java.getField(name).getInt(null)
        } catch (e: NoSuchFieldException) {
            R.drawable.flag_default
        }
    }

    /**
     * Trims and lowercases, then turns each run of other characters into one underscore. Non-ASCII
     * letters become underscores too.
     */
    private fun key(s: String) = s.trim().lowercase().replace(Regex("[^a-z0-9]+"), "_")

    @JvmStatic fun getFlagResource(sport: String?, code: String?): Int = getFlag(sport, code)

    @JvmStatic fun flagResourceFor(sport: String?, code: String?): Int = getFlag(sport, code)

    @JvmStatic fun resolve(sport: String?, code: String?): Int = getFlag(sport, code)

    @JvmStatic fun resolveFlag(sport: String?, code: String?): Int = getFlag(sport, code)

    /** Short code and name per venue id, per sport. */
    private val venues: Map<String, Map<Int, Pair<String, String>>> = mapOf(
        "afl" to mapOf(
            10 to ("MCG" to "Melbourne Cricket Ground"),
            11 to ("AO" to "Adelaide Oval")
        )
    )

    /**
     * The sport is matched trimmed and lowercased, so "AFL " finds "afl". An unknown sport or
     * venue id gives null.
     */
    private fun venue(sport: String?, venueId: Int) = venues[sport?.trim()?.lowercase()]?.get(venueId)

    @JvmStatic fun getVenueCode(sport: String?, venueId: Int): String? = venue(sport, venueId)?.first

    @JvmStatic fun venueCode(sport: String?, venueId: Int): String? = getVenueCode(sport, venueId)

    @JvmStatic fun resolveCode(sport: String?, venueId: Int): String? = getVenueCode(sport, venueId)

    @JvmStatic fun getVenueName(sport: String?, venueId: Int): String? = venue(sport, venueId)?.second
}
