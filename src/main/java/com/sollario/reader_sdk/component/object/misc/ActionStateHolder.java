package com.sollario.reader_sdk.component.object.misc;

import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;

import java.util.ArrayList;

/**
 * Pairs of actions and the item state each sets, handed from an action handler to the bars and
 * menus that show them.
 */
public class ActionStateHolder {

    /**
     * Both lists start null and are read in step: index i of mStates goes with index i of
     * mActions.
     */
    public ArrayList<Action> mActions;
    public ArrayList<PSConfigItemState.ITEM_STATE> mStates;
}
