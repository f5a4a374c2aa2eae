/*
 * Checks LayoutPlanner.arrange for every story count from 1 to 24, every defcon from 0 to 4 and
 * both orientations, ten times each, by summing the template sizes in each plan. Each rule breach,
 * and any runtime exception, is appended to one report string. A single assertion at the end
 * therefore lists every failing case at once rather than stopping at the first.
 */
package com.sylavel.handset.utils;

import static org.junit.Assert.assertEquals;

import com.sylavel.handset.utils.LayoutPlanner.LayoutTemplate;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The tablet section lays its stories out in templates: a plan never asks for more stories than
 * the section has, and a full page (eight stories or more) is placed whole.
 */
public class LayoutPlannerTest {
    /**
     * Null entries count as zero slots, so a plan with gaps can still be summed; sizes 3, null and
     * 4 give 7.
     */
    private static int slots(List<LayoutTemplate> plan) {
        int total = 0;
        for (LayoutTemplate t : plan) total += t == null ? 0 : t.size();
        return total;
    }

    @Test
    public void aPlanPlacesTheStoriesItIsGiven() {
        List<LayoutTemplate> landscape = Arrays.asList(LayoutTemplate.HERO_THREE_ITEM_CONTAINER,
                LayoutTemplate.BIG_HERO_SMALL_HERO, LayoutTemplate.FULL_WIDTH_STANDFIRST,
                LayoutTemplate.HERO_HV_CONTAINERS);
        StringBuilder report = new StringBuilder();
        for (int stories = 1; stories <= 24; stories++) {
            for (int defcon = 0; defcon <= 4; defcon++) {
                // The same arguments are passed ten times in a row, so any case whose plan differs
                // between calls has more than one chance to break the rule.
                for (int round = 0; round < 10; round++) {
                    for (boolean isLandscape : new boolean[]{true, false}) {
                        List<LayoutTemplate> candidates = isLandscape ? landscape : Arrays.asList(LayoutTemplate.TWO_CONTAINERS);
                        try {
                            int got = slots(LayoutPlanner.arrange(stories, candidates, defcon, false, isLandscape));
                            // A case fails when the plan asks for more slots than there are
                            // stories or, from 8 stories up, for any count other than exactly the
                            // story count; entries read stories/defcon, then L or P, then the slot
                            // count, as in 9/2L=8.
                            if (got > stories || (stories >= 8 && got != stories)) report.append(stories).append('/').append(defcon).append(isLandscape ? "L" : "P").append("=").append(got).append(' ');
                        } catch (RuntimeException e) {
                            report.append(stories).append('/').append(defcon).append(isLandscape ? "L" : "P").append("!").append(e.getClass().getSimpleName()).append(' ');
                        }
                    }
                }
            }
        }
        assertEquals("", report.toString());
    }
}
