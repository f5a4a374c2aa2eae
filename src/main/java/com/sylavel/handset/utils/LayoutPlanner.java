/*
 * Splits a count of content items into rows of layout templates, where each template takes a fixed
 * number of item slots. planSizes picks a sequence of row sizes. The first rows follow the defcon
 * level or a preferred structure, the third pass adds a zero-size ad slot unless density is high,
 * and the last picks are limited to what remains. arrange then turns each size into templates:
 * buildRow handles the first row, and each later row takes a random template of matching size.
 * Lists are shuffled in place, including the static ones and the caller's candidates.
 */
package com.sylavel.handset.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LayoutPlanner {

    // Slot counts of the basic layout templates
    private static List<Integer> itemSizes = Arrays.asList(6, 5, 4, 3, 2);

    // Templates grouped by slot count; 0 maps to the ad view
    static HashMap<Integer, List<LayoutTemplate>> templatesBySize;
    static {
        // Keys 6 to 2 get fresh lists of non-excluded templates from getConfigForItems, so later
        // in-place shuffles only reorder these lists; key 1 has no entry, so get(1) returns null.
        templatesBySize = new HashMap<>(6);
        for (Integer size : itemSizes) {
            templatesBySize.put(size, LayoutTemplate.getConfigForItems(size));
        }
        templatesBySize.put(0, Arrays.asList(LayoutTemplate.ADVIEW));
    }

    /**
     * A null template is ignored, so callers can pass the result of a failed lookup directly;
     * otherwise the template is added only when its slot count is at most the free space.
     */
    private static void addIfFits(int space, List<LayoutTemplate> usefulTemplates, LayoutTemplate customTemplate) {
        if (customTemplate == null || !customTemplate.hasRequiredSize(space)) { return; }
        usefulTemplates.add(customTemplate);
    }

    /**
     * Shuffles the candidates in place and searches them first, then does the same with the
     * fallbacks, so a random template of exactly the requested size wins. Smaller templates are
     * never chosen here, and null is returned when neither list has an exact match.
     */
    private static LayoutTemplate pickFitting(int space, List<LayoutTemplate> templates, List<LayoutTemplate> fallbacks) {
        Collections.shuffle(templates);
        LayoutTemplate selectedTemplate = findExactSize(space, templates);

        if (selectedTemplate == null && fallbacks != null) {
            Collections.shuffle(fallbacks);
            selectedTemplate = findExactSize(space, fallbacks);
        }

        return selectedTemplate;
    }

    // Returns the first template whose slot count equals the given size, or null
    private static LayoutTemplate findExactSize(int size, List<LayoutTemplate> templates) {
        for (LayoutTemplate template : templates) {
            if (template.size() == size) { return template; }
        }

        return null;
    }

    /**
     * Fills one row of the given space with a lead template, chosen by defcon level or from the
     * candidates, then a companion suited to the lead if room is left, then a filler of exactly
     * the leftover size. Example: defcon 1, space 2 and highPriority true make DEFCON_LAND_V2 fill
     * the row alone; with space 1 it does not fit, so DEFCON_PORT_V2 is used instead and
     * THREE_HERO finds no room.
     */
    private static List<LayoutTemplate> buildRow(int space, List<LayoutTemplate> candidates, int defcon, boolean highPriority, List<LayoutTemplate> fallback) {
        List<LayoutTemplate> rowTemplates = new ArrayList<>();

        LayoutTemplate customLayout = null;
        if (defcon > 0) {
            if (defcon == 1) {
                customLayout = highPriority ? LayoutTemplate.DEFCON_LAND_V2 : LayoutTemplate.DEFCON_PORT_V2;
                if (!customLayout.hasRequiredSize(space)) {
                    customLayout = LayoutTemplate.DEFCON_PORT_V2;
                }
            }
            else {
                // Levels 2 to 4 have fixed lists; any other level yields an empty list, which
                // leaves customLayout null so the candidates decide below.
                List<LayoutTemplate> defconConfigs = LayoutTemplate.getConfigForDefcons(defcon);
                Collections.shuffle(defconConfigs);
                customLayout = defconConfigs.size() > 0 ? defconConfigs.get(0): null;
            }
        }

        customLayout = customLayout == null ? pickFitting(space, candidates, fallback) : customLayout;

        // First, we will attempt to add our custom layout at the start of the row
        addIfFits(space, rowTemplates, customLayout);
        // If the lead did not fit, nothing was added and gap equals the whole space.
        int gap = space - totalSize(rowTemplates);

        // Next, we will append templates that go with the selected custom layout
        if (customLayout == LayoutTemplate.DEFCON_PORT_V2) {
            addIfFits(gap, rowTemplates, LayoutTemplate.THREE_HERO);
        }
        else if (customLayout == LayoutTemplate.BIG_HERO_SMALL_HERO || customLayout == LayoutTemplate.DEFCON_LAND_V2) {
            addIfFits(gap, rowTemplates, LayoutTemplate.LONG_THUMBNAIL_SHORT_THUMBNAIL);
        }
        else if (customLayout == LayoutTemplate.FULL_WIDTH_STANDFIRST) {
            addIfFits(gap, rowTemplates, LayoutTemplate.THREE_THUMBNAILS);
        }

        // The leftover is filled by a template of exactly that size, taken from the candidates or
        // the basic templates of that size; for size 1 there is no basic list, so only a one-slot
        // candidate can fill it.
        int space3 = space - totalSize(rowTemplates);

        if (space3 > 0) {
            LayoutTemplate fillTemplate = pickFitting(space3, candidates, templatesBySize.get(space3));
            addIfFits(space3, rowTemplates, fillTemplate);
        }

        return rowTemplates;
    }

    /**
     * Returns the slot count of each row in order; the ad pass records 0, which uses no items.
     * Example: 10 items, defcon 0, structures holding only BIG_HERO_SMALL_HERO and low density
     * give 2, then 2 for its companion, then 0, then one of 6, 4, 3 or 2 for the six items left,
     * and further picks until none remain.
     */
    private static List<Integer> planSizes(int items, List<LayoutTemplate> structures, int defcon, boolean highDensity, boolean innerPage) {
        List<Integer> templateSizes = new ArrayList<>(6);
        int srcPointer = 0;
        int loopCount = 0;

        while (srcPointer < items) {
            int selectedSize = -1;

            if (loopCount == 0) {
                if (defcon > 0) {
                    if (defcon == 1) {
                        selectedSize = innerPage ? 2 : 1;
                    }
                    else {
                        selectedSize = defcon;
                    }
                }
                else if (structures != null && structures.size() > 0) {
                    // The shuffled order is kept, so the second pass reads the same first
                    // structure as its preferred one.
                    Collections.shuffle(structures);
                    selectedSize = structures.get(0).size();
                }
            }
            else if (loopCount == 1) {
                if (defcon == 1) {
                    selectedSize = innerPage ? LayoutTemplate.LONG_THUMBNAIL_SHORT_THUMBNAIL.size(): LayoutTemplate.THREE_HERO.size();
                }
                else if (structures != null && structures.size() > 0) {
                    LayoutTemplate preferred = structures.get(0);
                    // TWO_CONTAINERS has no companion, so this pass records nothing and the next
                    // pass is the ad pass.
                    if (preferred == LayoutTemplate.TWO_CONTAINERS) { loopCount++; continue; }
                    if (preferred == LayoutTemplate.BIG_HERO_SMALL_HERO) {selectedSize = LayoutTemplate.LONG_THUMBNAIL_SHORT_THUMBNAIL.size();}
                    else if (preferred == LayoutTemplate.FULL_WIDTH_STANDFIRST) {selectedSize = LayoutTemplate.THREE_THUMBNAILS.size();}
                }
            }
            else if (loopCount == 2 && !highDensity) {
                // Zero-size slot, filled by the ad view
                selectedSize = 0;
            }
            else {
                Collections.shuffle(itemSizes);
                selectedSize = itemSizes.get(0);
            }

            // Ensure that when nearing the end that we get execution on final cycle to include ALL items
            int remaining = items - srcPointer;
            // For 7 down to 4 remaining items, each allowed size leaves either nothing or at least
            // two items, so no single item is left over; 3 or fewer items become one row. Unless
            // density is high, the ad pass keeps its zero size.
            if (remaining < 8 && (highDensity || loopCount != 2)) {
                if (remaining == 7) {
                    List<Integer> sizes = Arrays.asList(5, 4, 3, 2);
                    Collections.shuffle(sizes);
                    selectedSize = sizes.get(0);
                }
                else if (remaining == 6) {
                    List<Integer> sizes = Arrays.asList(6, 4, 3, 2);
                    Collections.shuffle(sizes);
                    selectedSize = sizes.get(0);
                }
                else if (remaining == 5) {
                    List<Integer> sizes = Arrays.asList(5, 3, 2);
                    Collections.shuffle(sizes);
                    selectedSize = sizes.get(0);
                }
                else if (remaining == 4) {
                    List<Integer> sizes = Arrays.asList(4, 2);
                    Collections.shuffle(sizes);
                    selectedSize = sizes.get(0);
                }
                else {
                    selectedSize = remaining;
                }
            }

            if (selectedSize != -1) {
                templateSizes.add(selectedSize);
                srcPointer += selectedSize;
            }

            loopCount++;
        }

        return templateSizes;
    }

    /**
     * loopCount only advances once the result list has grown past it, so buildRow handles sizes
     * until it yields a template; each later size takes one random basic template. innerPage goes
     * to buildRow as highPriority, which matches the defcon 1 sizes chosen in planSizes.
     */
    public static List<LayoutTemplate> arrange(int sizeTotal, List<LayoutTemplate> candidates, int defcon, boolean highDensity, boolean innerPage) {
        List<Integer> templateSlots = planSizes(sizeTotal, candidates, defcon, highDensity, innerPage);
        List<LayoutTemplate> selectedTemplates = new ArrayList<>(6);

        int loopCount = 0;

        for (Integer size : templateSlots) {
            List<LayoutTemplate> fallback = templatesBySize.get(size);

            if (loopCount == 0) {
                List<LayoutTemplate> newRow = buildRow(size, candidates, defcon, innerPage, fallback);
                selectedTemplates.addAll(newRow);
            }
            else {
                // Shuffling the per-size list in place makes each pick a random template of that
                // size; for size 0 the pick is always ADVIEW.
                Collections.shuffle(fallback);
                selectedTemplates.add(fallback.get(0));
            }

            loopCount = selectedTemplates.size() > loopCount ? loopCount + 1: loopCount;
        }

        return selectedTemplates;
    }

    /**
     * Treats a null list as 0 and skips null entries.
     */
    private static int totalSize(List<LayoutTemplate> templates) {
        if (null == templates) { return 0; }

        int total = 0;
        for (LayoutTemplate template : templates) {
            if (null == template) { continue; }
            total += template.size();
        }

        return total;
    }

    /**
     * Each template declares how many items it lays out. The two-argument constructor can exclude
     * a template from the basic per-size lists, so it is reached only by name here or through
     * caller candidates.
     */
    public enum LayoutTemplate {
        HERO_CONTAINER(5),
        TWO_HERO1C_CONTAINER(6),
        FOUR_HERO1C(4),
        HERO1C_HERO_HERO1C(3),
        HERO_TWO_HERO1C(3),
        TWO_HERO1C_HERO(3),
        TWO_HERO(2),
        TWO_THUMBNAILS(2),
        CONTAINER_TWO_HERO1C(6),
        HERO1C_CONTAINER_HERO1C(6),
        SIX_THUMBNAILS(6),
        CONTAINER_HERO(5),
        FOUR_THUMBNAILS(4),
        DEFCON(1),
        ADVIEW(0),
        DEFCON_PORT_V2(1, true),
        THREE_HERO(3),
        TWO_CONTAINERS(4, true),
        HERO_THREE_ITEM_CONTAINER(4, true),
        BIG_HERO_SMALL_HERO(2, true),
        LONG_THUMBNAIL_SHORT_THUMBNAIL(2, true),
        FULL_WIDTH_STANDFIRST(1, true),
        THREE_THUMBNAILS(3, true),
        DEFCON_LAND_V2(2, true),
        HERO_HV_CONTAINERS(4, true);

        private int slotCount;
        // Excluded templates are left out of getConfigForItems
        private boolean excluded = false;

        LayoutTemplate(int slots) {
            slotCount = slots;
        }

        LayoutTemplate(int slots, boolean excluded) {
            this.slotCount = slots;
            this.excluded = excluded;
        }

        /**
         * Levels 2 to 4 map to fixed lead choices; any other level gives an immutable empty list.
         */
        public static List<LayoutTemplate> getConfigForDefcons(int defcon) {
            switch (defcon) {
                case 2:
                    return Arrays.asList(BIG_HERO_SMALL_HERO, DEFCON_LAND_V2, TWO_HERO);

                case 3:
                    return Arrays.asList(HERO_TWO_HERO1C, THREE_HERO);
                case 4:
                    return Arrays.asList(HERO_THREE_ITEM_CONTAINER);
            }

            return Collections.emptyList();
        }

        /**
         * Builds a new list of the non-excluded templates with exactly this slot count, in
         * declaration order; for 5 that is HERO_CONTAINER and CONTAINER_HERO.
         */
        public static List<LayoutTemplate> getConfigForItems(int items) {
            List<LayoutTemplate> candidates = new ArrayList<>();
            for (LayoutTemplate template : LayoutTemplate.values()) {
                if (!template.excluded && template.size() == items) {
                    candidates.add(template);
                }
            }

            return candidates;
        }

        /**
         * A template fits any space at least as large as its slot count, so a 3-slot space also
         * accepts 2-slot templates.
         */
        public boolean hasRequiredSize(int given) {
            return given >= this.slotCount;
        }

        public int size() { return this.slotCount;}
    }
}
