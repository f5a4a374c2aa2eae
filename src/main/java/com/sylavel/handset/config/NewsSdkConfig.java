/*
 * Gson model of the news_sdk block, holding section lists, update details, utilities, widgets and
 * additional sections. Two helpers derive lookup maps from the parsed lists. One keys additional
 * sections by the slug they sit next to. The other groups widgets by slug and caches that grouping
 * on first use.
 */
package com.sylavel.handset.config;

import com.sylavel.api.config.model.Section;
import com.sylavel.api.config.model.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class NewsSdkConfig {

    @SerializedName(value = "appVersion")
    public String appVersion;

    @SerializedName(value = "appBundleId")
    public String appBundleId;

    @SerializedName(value = "sections")
    public List<Section> sections;

    @SerializedName(value = "useSollaRio")
    public boolean useSollaRio;

    @SerializedName(value = "update")
    public UpdateConfig update;

    @SerializedName(value = "mynews_default")
    public List<Section> myNewsDefault;

    @SerializedName(value = "menu_explore_sections")
    public List<Section> exploreMenuSections;

    @SerializedName(value = "menu_footer_sections")
    public List<Section> footerMenuSections;

    @SerializedName(value = "utilities")
    public List<Utility> utilities;

    @SerializedName(value = "widgets")
    private List<WidgetList> widgets;

    @SerializedName(value = "additional_sections")
    public List<Section> additionalSections;

    /**
     * Built on the first getWidgets call and never rebuilt afterwards, so later changes to widgets
     * are not reflected. Gson leaves it null when the JSON has no widgetMap key.
     */
    private Map<String, List<Widget>> widgetMap;

    /**
     * Builds a new map on each call. Each entry is keyed by positionAbove when set, otherwise by
     * positionBelow. Entries with neither position are dropped, and a later entry with the same
     * key replaces an earlier one.
     */
    public Map<String, Section> getAdditionalSections() {
        Map<String, Section> result = new HashMap<>();
        if (additionalSections != null) {
            for (Section additionalSection : additionalSections) {
                if (additionalSection.positionAbove != null) {
                    result.put(additionalSection.positionAbove, additionalSection);
                } else if (additionalSection.positionBelow != null) {
                    result.put(additionalSection.positionBelow, additionalSection);
                }
            }
        }
        return result;
    }

    public List<Widget> getWidgets(String position) {
        if (widgetMap == null) {
            widgetMap = new HashMap<>();
            if (widgets != null) {
                for (WidgetList widgetList : widgets) {
                    // Each WidgetList drops its hidden items and appends the remaining widgets
                    // under every slug it lists.
                    widgetList.addWidgets(widgetMap);
                }
            }
        }
        // A null position, or a position with no widgets, yields null rather than an empty list.
        return position == null ? null : widgetMap.get(position);
    }
}
