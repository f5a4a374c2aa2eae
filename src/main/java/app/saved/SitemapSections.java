package app.saved;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavel.api.config.ConfigManager;
import com.sylavel.api.config.model.Section;
import com.sylavel.handset.config.AppConfig;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SitemapSections {
    /**
     * Walks the tree depth-first and removes every slug it selects from topics, so each slug is
     * taken once. This changes the caller's list.
     */
    private static List<Section> selectSections(List<Section> allSections, List<String> topics) {
        List<Section> selection = new ArrayList<>();
        if (allSections != null && topics != null) {
            for (Section s : allSections) {
                // Locked sections are always included
                if (s.locked) {
                    selection.add(s);
                    // A locked section that also has a matching slug is still added only once,
                    // because the slug was just removed.
                    topics.remove(s.slug);
                }

                // Then everything else
                if (s.subSections != null) {
                    selection.addAll(selectSections(s.subSections, topics));
                }
                if (topics.contains(s.slug)) {
                    selection.add(s);
                    topics.remove(s.slug);
                }
            }
        }
        return selection;
    }

    public static List<Section> getMyNewsSections(Context context) {
        return getMyNewsSectionsSorted(context, PrefsStore.getMyNewsTopics(context));
    }

    public static List<Section> getMyNewsSectionsSorted(Context context, List<String> slugs) {
        AppConfig appConfig = (AppConfig) ConfigManager.getInstance(context).getConfig(AppConfig.class);

        if (appConfig == null) {
            return null;
        }

        // Set default sections to my news if no user preference is set
        if (slugs == null) {
            // A new list is made so that selectSections does not remove slugs from the config's
            // defaults.
            slugs = new ArrayList<>();
            // Add default slugs if user doesn't currently have a preference set
            if (appConfig.getDefaultMyNews() != null) {
                final List<String> defaultSlugs = slugs;
                Stream.of(appConfig.getDefaultMyNews()).forEach((section) -> addSlug(defaultSlugs, section));
            }
        }

        // Retrieve sections based on the user's stored preference of slugs
        List<Section> selectedSections = selectSections(appConfig.getSitemapSections(context), new ArrayList<>(slugs));

        // Re-sort on order determined by user's saved preferences
        final List<String> finalSlugs = slugs;

        final List<String> defaultSectionSlugs = appConfig.getDefaultMyNews() == null ? new ArrayList<String>() : Stream.of(appConfig.getDefaultMyNews()).filter((section) -> isLocked(section)).map((section) -> getSlug(section)).collect(Collectors.toList());

        // Locked sections come first in their default order, then the others in saved order. A
        // slug missing from a list gets indexOf -1 and sorts ahead.
        Collections.sort(selectedSections, (Section a, Section b) -> compareSections(defaultSectionSlugs, finalSlugs, a, b));

        return selectedSections;
    }

    public static List<Section> getSitemapSectionsCopy(Context context) {
        AppConfig appConfig = (AppConfig) ConfigManager.getInstance(context).getConfig(AppConfig.class);

        if (appConfig == null) {
            return null;
        }

        // Copy the sections through JSON so that removing locked sections leaves the config untouched
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Section>>(){}.getType();
        List<Section> sections = gson.fromJson(gson.toJson(appConfig.getSitemapSections(context)), type);

        removeLockedSections(sections);

        return sections;
    }

    private static int  compareSections(final List<String> defaultSectionOrder, final List<String> savedSectionOrder, final Section firstSection, final Section secondSection) {
        if (firstSection.locked && secondSection.locked)
            // if both locked then the one with the lower position in defaultSectionOrder takes priority
            return defaultSectionOrder.indexOf(firstSection.slug) - defaultSectionOrder.indexOf(secondSection.slug);

        else if (firstSection.locked && !secondSection.locked)
            // if first section locked then it always takes priority
            return -1;

        else if (!firstSection.locked && secondSection.locked)
            // if second section locked then it always takes priority
            return 1;

        else // if sections not locked then the one with the lower position in savedSectionOrder takes priority
            return savedSectionOrder.indexOf(firstSection.slug) - savedSectionOrder.indexOf(secondSection.slug);
    }

    private static void addSlug(List<String> slugs, Section section) {
        slugs.add(section.slug);
    }

    private static boolean isLocked(final Section section) {
        return section.locked;
    }

    private static String getSlug(final Section section) {
        return  section.slug;
    }

    public static void removeLockedSections(List<Section> sections) {
        if (sections == null) return;
        // Only leaf sections are removed; a locked section that has sub-sections stays, and only
        // its children are filtered.
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            if (section.subSections != null) {
                // iterate all sub-sections of this section
                removeLockedSections(section.subSections);
            } else if (section.locked) {
                // remove this locked section that has no sub-sections
                sections.remove(i);

                // this entire section is removed leaving i in the list of the current position in
                // the array, therefore we move to the previous position in the array
                i--;
            }
        }
    }
}
