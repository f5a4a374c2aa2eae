package app.longform;

import com.sylavel.api.content.model.NewsStory;

import java.util.List;

/**
 * Whether a story is a long-form article: its keywords (a comma-separated list) hold one of the
 * linked keywords the app config names (compared without case).
 */
public final class LongFormChecker {
    private LongFormChecker() {}

    public static boolean matches(NewsStory story, List<String> linkedKeywords) {
        // A missing story, keyword string or list means not long-form.
        if (story == null || story.getKeywords() == null || linkedKeywords == null) {
            return false;
        }
        // Both sides are trimmed and case is ignored, so "a, B" matches "b"; null linked entries
        // are skipped.
        for (String keyword : story.getKeywords().split(",")) {
            for (String linked : linkedKeywords) {
                if (linked != null && keyword.trim().equalsIgnoreCase(linked.trim())) {
                    return true;
                }
            }
        }
        return false;
    }
}
