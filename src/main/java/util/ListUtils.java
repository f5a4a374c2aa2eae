package util;

import java.util.List;

/** List helpers of the scorecard widgets. */
public final class ListUtils {

    private ListUtils() {
    }

    /** True for a null or empty list. */
    public static boolean isEmpty(List<?> list) {
        // Null counts as empty, so callers need no separate null check.
        return list == null || list.isEmpty();
    }
}
