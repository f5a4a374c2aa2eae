/*
 * Describes one message by an ActionName, the origin string that sent it, and a map of parameters
 * keyed by ActionParam, plus a flag that asks for delivery even when it repeats. Name and
 * parameters can change after construction; the origin is fixed. As a Serializable it can travel
 * in a Bundle or Intent, as long as its parameter values are serializable too.
 */
package com.sollario.reader_sdk.component.action;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A message on the reader's action bus: what happened or is asked for, where it came from, and
 * its parameters.
 */
public class Action implements Serializable {

    public enum ActionName {
        ADD_BOOKMARK, APP_PREVIOUS, BLOCK_FURTHER_ACTIONS, BLOCK_READER_TOUCH, BOOKMARK_ADDED, BOOKMARK_REMOVED,
        CLOSE_FAB, CLOSE_VIEW, DELETE_EDITION, DELETE_PAGE, DELETED_EDITION, DOWNLOAD_EDITION,
        DOWNLOAD_EDITION_FAILED, DOWNLOAD_EDITION_FINISHED, DOWNLOAD_EDITION_STARTED, DOWNLOAD_PAGE,
        DOWNLOAD_PAGE_FINISHED, EDITION_CLOSED, EDITION_LOADED, EDITION_OPENED, FONT_ADJUSTER, GOTOINDEX, GOTOPAGE,
        LOAD_CUSTOM_VIEW, LOAD_STATE_CHANGED, MANUAL_VIEW_TOGGLE, NOT_SUPPORTED, OPEN_ARCHIVE, OPEN_BOOKMARKS,
        OPEN_CUSTOM_VIEW, OPEN_DOWNLOADS, OPEN_EMAIL, OPEN_FINAL_PAGE, OPEN_FIRST_PAGE, OPEN_GALLERY,
        OPEN_MEDIA_OBJ, OPEN_NEXT_PAGE, OPEN_PAGEBROWSER, OPEN_POPUP, OPEN_PREVIOUS_PAGE, OPEN_SEARCH, OPEN_URI,
        ORIENTATION_CHANGED, PAGEBROWSER_VISBILITY_CHANGED, PAGE_CHANGED, PAGE_DELETED, PAGE_LOADED,
        PAGE_LOAD_FAILED, PAGE_OPEN_SPINNER, PAGE_SAVED, PDF_PINCH_TO_ZOOM, PDF_TAPPED, PINCH_ZOOM_STATE,
        PRINT_PAGE, RELOADING_EDITION_PAGECOUNT, RELOADING_PAGE, REMOVE_ALL_BOOKMARKS,
        REMOVE_ALL_BOOKMARKS_FOR_EDITION, REMOVE_BOOKMARK, SEARCHMODE_LOADED, SECTION_SELECTED, SHARE_EDITION,
        SHARE_PAGE, TEXT_SIZE_CHANGED, THROWN_ERROR, TOGGLE_FIT_TO_WIDTH, TOGGLE_NAVIGATIONDRAWER,
        TOGGLE_NAVIGATION_CLOSE, TOGGLE_PAGEBROWSER, TOGGLE_PAGEBROWSER_DIALOG, TOGGLE_TTS_DIALOG, TOGGLE_VIEW,
        TTS_ICONCHANGE, TTS_SPEAK, TTS_STOP, UPDATED_FIT_TO_WIDTH
    }

    public enum ActionParam {
        BUTTON_CALL, CUSTOM_VIEW, EDITION_GUID, EDITION_NAME, EMAIL, EXCEPTION, FIT_TO_WIDTH, FLAG, IS_BOOKMARKED,
        IS_BOOKMARKED_STATE, IS_DOWNLOADED, IS_DOWNLOADED_STATE, IS_FIRSTPAGE, IS_FIRSTPAGE_STATE, IS_LASTPAGE,
        IS_LASTPAGE_STATE, MEDIA_OBJECT, MIME_TYPE, ORIENTATION, PAGE_CONTENT, PAGE_GUID, PAGE_INDEX, PAGE_NUM,
        PAGE_NUM_LABEL, POPUP_ID, PUBLICATION_GUID, PUBLICATION_NAME, SECTION_NAME, STATE, TAB_NUM, TTS_BOOLEAN,
        TTS_SPEECH, URI, VISIBILITY
    }

    private ActionName mName;
    private final String mOrigin;
    /**
     * Keys are unique: adding a parameter again replaces its value.
     */
    private HashMap<ActionParam, Object> mParams = new HashMap<>();
    private boolean mForceNotify;

    public Action(ActionName name, String origin) {
        mName = name;
        mOrigin = origin;
    }

    public Action(ActionName name, String origin, ActionParam param, Object value) {
        this(name, origin);
        // A null value is stored as well; getParam then returns null, as it does for an absent
        // parameter.
        addParam(param, value);
    }

    public Action(Action other) {
        this(other.mName, other.mOrigin);
        // The copy gets its own map, so adding parameters to it leaves the source unchanged. The
        // values themselves are shared, not cloned.
        mParams = new HashMap<>(other.mParams);
        mForceNotify = other.mForceNotify;
    }

    public void addParam(ActionParam param, Object value) {
        mParams.put(param, value);
    }

    public Object getParam(ActionParam param) {
        // Returns Object; callers cast it to the type the parameter was stored with.
        return mParams.get(param);
    }

    public HashMap<ActionParam, Object> getParams() {
        // The live map, not a copy: changes made through it alter the action.
        return mParams;
    }

    public void setParams(HashMap<ActionParam, Object> params) {
        // Takes the given map as it is, so the caller and the action then share it.
        mParams = params;
    }

    public ActionName getName() {
        return mName;
    }

    public void setName(ActionName name) {
        mName = name;
    }

    public String getOrigin() {
        return mOrigin;
    }

    /**
     * Delivers the action even when it repeats the last one of its name.
     */
    public void setForceNotify(boolean forceNotify) {
        mForceNotify = forceNotify;
    }

    public boolean isForceNotify() {
        return mForceNotify;
    }
}
