package com.sylavel.handset.fragment;

import android.app.Activity;

import com.sylavel.api.content.model.Content;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stories a section shows once its collections are flattened: each story once, where it first
 * appears. The home section's latest results are kept for the screens that show home stories.
 */
public final class ContentFilter {
    private static List<Content> homeResults = Collections.emptyList();

    private ContentFilter() {
    }

    public static List<Content> apply(Activity activity, List<Content> contents) {
        // A null list gives null, and an empty list gives an empty one.
        if (contents == null) return null;
        List<Content> filtered = new ArrayList<>();
        Set<String> ids = new HashSet<>();
        for (Content content : contents) {
            // Nulls are dropped, and stories without an id are all kept. Set.add is false for a
            // repeated id, so [a, b, a] gives [a, b].
            if (content != null && (content.getId() == null || ids.add(content.getId()))) {
                filtered.add(content);
            }
        }
        return filtered;
    }

    public static void saveHomeResults(Activity activity, List<Content> results) {
        // Copied, so later changes to the caller's list do not show. A null list stores an empty
        // one.
        homeResults = results == null ? Collections.emptyList() : new ArrayList<>(results);
    }

    public static List<Content> getHomeResults() {
        return homeResults;
    }
}
