/*
 * Static helpers that rebuild a menu list's rows from config items and, on tap, send the item's
 * current action to the action manager.
 */
package com.sollario.reader_sdk.component.menu;

import android.view.ViewGroup;
import android.widget.TextView;

import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;

import java.util.List;

/**
 * Fills a menu's list with one row per item (its current state's title); a tap sends the state's
 * action to the action manager, as the navigation bars do.
 */
final class PSMenuItems {

    private PSMenuItems() {
    }

    static void fill(ViewGroup list, List<IConfigItem> items) {
        list.removeAllViews();
        for (IConfigItem item : items) {
            PSConfigItemState state = item.getCurrentConfigItemState();
            // Items with no current state, or a state that is disabled or has neither url nor
            // title, get no row. The list can therefore be shorter than items.
            if (state == null || !state.isEnabled(list.getContext())) {
                continue;
            }
            TextView row = new TextView(list.getContext());
            // An image-only state has no title, so the row shows the item's guid instead.
            row.setText(state.title != null ? state.title : item.getGuid());
            row.setPadding(32, 24, 32, 24);
            // The listener keeps the item, not its state, so send reads whichever state is current
            // at tap time.
            row.setOnClickListener(v -> send(item));
            list.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    static void send(IConfigItem item) {
        PSConfigItemState state = item.getCurrentConfigItemState();
        // Nothing is sent when the state or its action is missing, or when no reader manager
        // instance exists.
        if (state != null && state.action != null && ReaderManagerInstance.getInstance() != null) {
            ReaderManagerInstance.getInstance().getActionManager().notify(new Action(state.action));
        }
    }
}
