/*
 * Keeps two process-wide sets of string keys, pending and dismissed, in static fields that are
 * created on the first add. Queries on a set that was never created, or that was cleared, answer
 * false or report empty instead of failing.
 */
package com.sylavel.handset;

import java.util.HashSet;
import java.util.Set;

public class KeySetRegistry {

    private static Set<String> pendingKeys;
    private static Set<String> dismissedKeys;

    public static void addPendingKey(String key) {
        if (pendingKeys == null) {
            pendingKeys = new HashSet<>();
        }
        pendingKeys.add(key);
    }

    public static void addDismissedKey(String key) {
        if (dismissedKeys == null) {
            dismissedKeys = new HashSet<>();
        }
        dismissedKeys.add(key);
    }

    public static void clearPendingKeys() {
        if (pendingKeys != null) {
            pendingKeys.clear();
            // Dropping the reference makes the next addPendingKey build a fresh set. Dismissed
            // keys have no matching bulk clear, only single removals.
            pendingKeys = null;
        }
    }

    public static boolean isPendingKey(String key) {
        return pendingKeys == null ? false : pendingKeys.contains(key);
    }

    public static boolean hasNoDismissedKeys() {
        return dismissedKeys == null || dismissedKeys.size() <= 0;
    }

    public static boolean isDismissedKey(String key) {
        return dismissedKeys == null ? false : dismissedKeys.contains(key);
    }

    public static void removeDismissedKey(String key) {
        if (dismissedKeys != null) {
            dismissedKeys.remove(key);
        }
    }
}
