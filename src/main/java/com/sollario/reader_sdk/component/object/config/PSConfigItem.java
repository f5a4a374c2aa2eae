/*
 * Implements a stateful config item that maps each ITEM_STATE to a PSConfigItemState and tracks
 * the current one. The current state object is cached in currentConfigItemState. setCurrentState
 * and the copy constructor resolve that cache immediately, while getCurrentConfigItemState fills
 * it lazily from the map when it is null. equals and hashCode both read the resolved state, and
 * errors in the non-trivial methods are reported through ReaderManager rather than thrown.
 */
package com.sollario.reader_sdk.component.object.config;

import android.text.TextUtils;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class PSConfigItem implements IConfigItem, Serializable {

    /**
     * Error reports from this class carry the interface's simple name, not PSConfigItem.
     */
    private static final String TAG = IConfigItem.class.getSimpleName();

    private PSConfigItemState.ITEM_STATE currentState;
    /**
     * Cache of states.get(currentState). setStates leaves it as is, so after the map is replaced
     * it still reflects the old map until setCurrentState runs.
     */
    private PSConfigItemState currentConfigItemState;
    private HashMap<PSConfigItemState.ITEM_STATE, PSConfigItemState> states;

    protected String mGuid;
    protected String type;

    /**
     * Starts in DEFAULT with an empty map, so the cached state stays null until a DEFAULT entry
     * exists and is looked up.
     */
    public PSConfigItem() {
        this.currentState = PSConfigItemState.ITEM_STATE.DEFAULT;
        this.states = new HashMap<>();
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a PSConfigItem.
     * Reading either side's current state may fill that object's cache as a side effect.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final IConfigItem other = (IConfigItem) obj;
        return Objects.equals(this.type, other.getType())
                && Objects.equals(this.mGuid, other.getGuid())
                && Objects.deepEquals(this.states, other.getStates())
                && Objects.equals(this.getCurrentConfigItemState(), other.getCurrentConfigItemState())
                && Objects.equals(this.currentState, other.getCurrentState());
    }

    /**
     * Walks every state and keeps each non-empty cachable image. For example, a map where one
     * state gives a.png and another gives "" yields [a.png]. The order follows HashMap iteration,
     * so it is not fixed, and a null or empty map returns null instead of an empty list.
     */
    @Override
    public ArrayList<String> getCachableImages() {
        try {
            HashMap<PSConfigItemState.ITEM_STATE, PSConfigItemState> states = this.getStates();
            if (states != null && states.size() > 0) {
                ArrayList<String> cacheableImages = new ArrayList<>();
                for(Map.Entry<PSConfigItemState.ITEM_STATE, PSConfigItemState> entry : states.entrySet()) {
                    PSConfigItemState state = entry.getValue();
                    if (state != null) {
                        String cacheable = state.getCachableImage();
                        if (!TextUtils.isEmpty(cacheable)) {
                            cacheableImages.add(cacheable);
                        }
                    }
                }
                cacheableImages.trimToSize();
                return cacheableImages;
            }
        }
        catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
        return null;
    }

    /**
     * A lookup that finds no entry leaves the cache null, so the lookup is retried on every call.
     */
    @Override
    public PSConfigItemState getCurrentConfigItemState() {
        try {
            if (this.currentConfigItemState == null) {
                if (this.states != null && this.currentState != null) {
                    this.currentConfigItemState = this.states.get(this.currentState);
                }
            }
        }
        catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
        return this.currentConfigItemState;
    }

    @Override
    public PSConfigItemState.ITEM_STATE getCurrentState() {
        return currentState;
    }

    @Override
    public String getGuid() {
        return mGuid;
    }

    @Override
    public PSConfigItemState getState(PSConfigItemState.ITEM_STATE state) {
        try {
            if (this.states != null && state != null) {
                return this.states.get(state);
            }
        }
        catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
        return null;
    }

    @Override
    public HashMap<PSConfigItemState.ITEM_STATE, PSConfigItemState> getStates() {
        return this.states;
    }

    @Override
    public String getType() {
        return this.type;
    }

    /**
     * Uses the same fields as equals, so the hash changes when the guid, type, map or current
     * state changes. Mutate an item only while it is outside hash-based collections.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(this.mGuid)
                .append(this.states)
                .append(this.type)
                .append(this.getCurrentConfigItemState())
                .append(this.currentState)
                .toHashCode();
    }

    /**
     * Re-resolves the cache from the map on every call, and a state with no entry sets the cache
     * to null. If the map is null, the cache keeps its previous value.
     */
    @Override
    public void setCurrentState(PSConfigItemState.ITEM_STATE state) {
        try {
            this.currentState = state;
            if (this.states != null) {
                this.currentConfigItemState = this.states.get(state);
            }
        }
        catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
    }

    @Override
    public void setGuid(String guid) {
        this.mGuid = guid;
    }

    @Override
    public void setStates(HashMap<PSConfigItemState.ITEM_STATE, PSConfigItemState> states) {
        this.states = states;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Takes the map reference returned by item.getStates() without copying it, so a PSConfigItem
     * source and this copy share one map. The current state always resets to DEFAULT, whatever the
     * source's current state is. A null item throws inside the try, is reported, and leaves every
     * field null.
     */
    public PSConfigItem(IConfigItem item) {
        try {
            this.type = item.getType();
            this.states = item.getStates();
            this.mGuid = item.getGuid();
            this.currentState = PSConfigItemState.ITEM_STATE.DEFAULT;
            if (this.states == null) {
                this.states = new HashMap<>();
            }
            this.currentConfigItemState = this.states.get(this.currentState);
        }
        catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
    }
}
