/*
 * Gson model that pairs a list of slugs with the widgets shown for them. addWidgets first drops
 * hidden items by replacing items with a filtered list. It then appends the remaining widgets
 * under every slug in the shared map, creating missing entries.
 */
package com.sylavel.handset.config;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class WidgetList {

    @SerializedName("slugs")
    public List<String> slugs;

    @SerializedName("items")
    public List<Widget> items;

    private void hideWidgets() {
        items = Stream.of(items)
                .filterNot(Widget::hideWidget)
                .toList();
    }

    public void addWidgets(Map<String, List<Widget>> widgetMap) {
        if (items == null || items.isEmpty()) {
            return;
        }

        // Replaces items for good, so a later call sees only the visible widgets.
        hideWidgets();

        if (items.isEmpty()) {
            return;
        }

        // A slug listed twice receives the same widgets twice. Widgets from several lists collect
        // under a shared slug in the order the lists are processed.
        for (String slug : slugs) {
            if (!widgetMap.containsKey(slug)) {
                widgetMap.put(slug, new ArrayList<>());
            }
            widgetMap.get(slug).addAll(items);
        }

    }

}
