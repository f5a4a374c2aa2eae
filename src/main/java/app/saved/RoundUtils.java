package app.saved;

import com.sylavel.api.sports.model.Round;

import java.util.ArrayList;
import java.util.List;

/** Round helpers of the series scorecard widget. */
public final class RoundUtils {

    private RoundUtils() {
    }

    /** The rounds' names, in order, for the round picker; none for a null list. */
    public static List<String> toRoundNames(List<Round> rounds) {
        // Each call gives a new list. A null round list gives an empty one.
        List<String> names = new ArrayList<>();
        if (rounds != null) {
            for (Round round : rounds) {
                // A null name is added as it is, so positions match the rounds.
                names.add(round.getName());
            }
        }
        return names;
    }
}
