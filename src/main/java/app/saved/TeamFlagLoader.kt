package app.saved

import android.content.Context
import android.widget.ImageView
import com.sylavel.api.sports.model.Team
import flags.FlagResolver

/**
 * Shows a team's flag (see FlagResolver) in an image view, or the default flag for a team
 * without a known code.
 */
object TeamFlagLoader {

    /**
     * The object itself, exposed as a static getter for Java callers.
     */
    @JvmStatic
    val instance: TeamFlagLoader = this

    @JvmStatic
    fun loadTeamFlag(context: Context?, view: ImageView?, sport: String?, team: Team?) {
        // A null view does nothing. A null team passes a null code.
        view?.setImageResource(FlagResolver.getFlag(sport, team?.code))
    }
}
