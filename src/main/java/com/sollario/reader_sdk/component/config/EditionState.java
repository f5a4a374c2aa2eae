package com.sollario.reader_sdk.component.config;

import android.util.SparseArray;

import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.navigation.PSNavigationBarView;
import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.config.IConfigMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state (active, default, inactive) each navigation bar and menu item of the open edition is
 * in. An action moves every item whose states carry an action of the same name into the state
 * given with it.
 */
public class EditionState {

    /**
     * Menu group key, then item index, then the state last recorded for that item.
     */
    private final Map<String, SparseArray<PSConfigItemState.ITEM_STATE>> mMenuStates = new HashMap<>();

    public Map<String, SparseArray<PSConfigItemState.ITEM_STATE>> getMenuStates() {
        return mMenuStates;
    }

    /** Records the current state of every item of the menu, by group and index. */
    public void setupMenuStates(IConfigMenu menu) {
        // Cleared first, so a null menu leaves no recorded states at all.
        mMenuStates.clear();
        if (menu == null || menu.getItemMap() == null) {
            return;
        }
        for (Map.Entry<String, List<IConfigItem>> entry : menu.getItemMap().entrySet()) {
            SparseArray<PSConfigItemState.ITEM_STATE> states = new SparseArray<>();
            List<IConfigItem> items = entry.getValue();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    IConfigItem item = items.get(i);
                    if (item != null) {
                        // A null item is skipped but keeps its index, so positions still match the
                        // menu's list.
                        states.put(i, item.getCurrentState());
                    }
                }
            }
            mMenuStates.put(entry.getKey(), states);
        }
    }

    /** The indexes of the menu group's items that changed state. */
    public List<Integer> updateMenuStates(Action action, PSConfigItemState.ITEM_STATE state, String key, List<IConfigItem> items) {
        List<Integer> updated = updateItems(action, state, items);
        if (!updated.isEmpty()) {
            // A group that setupMenuStates never saw gets its map created here.
            SparseArray<PSConfigItemState.ITEM_STATE> states = mMenuStates.get(key);
            if (states == null) {
                states = new SparseArray<>();
                mMenuStates.put(key, states);
            }
            for (Integer index : updated) {
                states.put(index, state);
            }
        }
        return updated;
    }

    /** The indexes of the bar's items that changed state, by area. */
    public Map<PSNavigationBarView.NavBar_Area, List<Integer>> updateNavBarStates(Action action, PSConfigItemState.ITEM_STATE state, PSConfigNavigationBarItems items, boolean isHeader) {
        Map<PSNavigationBarView.NavBar_Area, List<Integer>> updated = new LinkedHashMap<>();
        if (items != null) {
            // The result always holds all three areas, each with an empty list when nothing
            // changed. With null items the result is an empty map.
            updated.put(PSNavigationBarView.NavBar_Area.LEFT, updateItems(action, state, items.left));
            updated.put(PSNavigationBarView.NavBar_Area.MIDDLE, updateItems(action, state, items.middle));
            updated.put(PSNavigationBarView.NavBar_Area.RIGHT, updateItems(action, state, items.right));
        }
        return updated;
    }

    protected List<Integer> updateItems(Action action, PSConfigItemState.ITEM_STATE state, List<IConfigItem> items) {
        List<Integer> updated = new ArrayList<>();
        if (action == null || state == null || items == null) {
            return updated;
        }
        for (int i = 0; i < items.size(); i++) {
            IConfigItem item = items.get(i);
            // An item changes only if it is not already in that state, one of its states sends an
            // action of this name, and it defines the target state.
            if (item != null && item.getCurrentState() != state && handles(item, action) && item.getState(state) != null) {
                item.setCurrentState(state);
                updated.add(i);
            }
        }
        return updated;
    }

    /** True when one of the item's states sends an action of the same name. */
    protected boolean handles(IConfigItem item, Action action) {
        Map<PSConfigItemState.ITEM_STATE, PSConfigItemState> states = item.getStates();
        if (states == null) {
            return false;
        }
        for (PSConfigItemState s : states.values()) {
            // Only names are compared; the action's parameters play no part.
            if (s != null && s.action != null && s.action.getName() == action.getName()) {
                return true;
            }
        }
        return false;
    }
}
