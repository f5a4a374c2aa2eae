/*
 * Defines the contract for a configurable item that keeps one PSConfigItemState per ITEM_STATE
 * key, tracks which state is current, and reports the image references its states want cached.
 */
package com.sollario.reader_sdk.component.object.config;

import java.util.ArrayList;
import java.util.HashMap;

public interface IConfigItem {

    ArrayList<String> getCachableImages();

    PSConfigItemState getCurrentConfigItemState();

    PSConfigItemState.ITEM_STATE getCurrentState();

    String getGuid();

    PSConfigItemState getState(PSConfigItemState.ITEM_STATE state);

    HashMap<PSConfigItemState.ITEM_STATE, PSConfigItemState> getStates();

    String getType();

    void setCurrentState(PSConfigItemState.ITEM_STATE state);

    void setGuid(String guid);

    void setStates(HashMap<PSConfigItemState.ITEM_STATE, PSConfigItemState> states);

    void setType(String type);
}
