package com.sollario.reader_sdk.component.menu;

import android.util.SparseArray;

import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.config.IConfigMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The items of a menu config, group by group, with the states in use for each group.
 */
public class PSMenuHelper {

    protected IConfigMenu mConfig;
    /**
     * Not read here; stored so a helper for a new config can carry it over.
     */
    protected Map<String, SparseArray<PSConfigItemState.ITEM_STATE>> mInUseStates;

    public PSMenuHelper(IConfigMenu config, Map<String, SparseArray<PSConfigItemState.ITEM_STATE>> inUseStates) {
        mConfig = config;
        mInUseStates = inUseStates;
    }

    /** Every item of every group, in the config's order. */
    public List<IConfigItem> getItems() {
        // A new list on each call, so callers may change it.
        List<IConfigItem> items = new ArrayList<>();
        if (mConfig != null && mConfig.getItemMap() != null) {
            // Order follows the map's iteration; PSConfigMenu's LinkedHashMap keeps config order.
            // Null groups are skipped.
            for (List<IConfigItem> group : mConfig.getItemMap().values()) {
                if (group != null) {
                    items.addAll(group);
                }
            }
        }
        return items;
    }
}
