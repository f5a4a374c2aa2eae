/*
 * Keeps two name-keyed maps: one from Consts.System.CLASS_* names to activity classes, one to
 * request codes. Each getter is a plain lookup in mClasses and returns null for a name never
 * registered. The three interface setters store under fixed names through setClass. Request codes
 * default to -1.
 */
package com.sollario.reader_sdk.component.misc;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.util.Consts;

import java.util.HashMap;
import java.util.Map;

/**
 * The screens the reader opens, registered by the app under the Consts.System.CLASS_* names.
 * None is registered at first: a function whose screen is missing stays in the reader.
 */
public class PSClassManager extends BaseManager implements IClassManager {

    /**
     * Registering a name again replaces the earlier class. Storing null under a name makes its
     * getter return null.
     */
    protected final Map<String, Class<?>> mClasses = new HashMap<>();
    protected final Map<String, Integer> mRequestCodes = new HashMap<>();

    public PSClassManager(IReaderManager readerManager) {
        super(readerManager);
    }

    public void setClass(String name, Class<?> cls) {
        // Any string is accepted as a name, but the getters read only their own fixed Consts
        // names.
        mClasses.put(name, cls);
    }

    /** Asks for a result when the activity class opens. */
    public void setClassRequestCode(String className, int requestCode) {
        mRequestCodes.put(className, requestCode);
    }

    @Override
    public Class<?> getReaderActivityClass() {
        return mClasses.get(Consts.System.CLASS_READERACTIVITY);
    }

    @Override
    public Class<?> getReaderClass() {
        return mClasses.get(Consts.System.CLASS_READER);
    }

    @Override
    public Class<?> getArchiveClass() {
        return mClasses.get(Consts.System.CLASS_ARCHIVE);
    }

    @Override
    public Class<?> getBookmarksClass() {
        return mClasses.get(Consts.System.CLASS_BOOKMARKS);
    }

    @Override
    public Class<?> getDownloadsClass() {
        return mClasses.get(Consts.System.CLASS_DOWNLOADS);
    }

    @Override
    public Class<?> getSearchClass() {
        return mClasses.get(Consts.System.CLASS_SEARCH);
    }

    @Override
    public Class<?> getPageBrowserClass() {
        return mClasses.get(Consts.System.CLASS_PAGEBROWSER);
    }

    @Override
    public Class<?> getPopupsClass() {
        return mClasses.get(Consts.System.CLASS_POPUPS);
    }

    @Override
    public Class<?> getPopupActivityClass() {
        return mClasses.get(Consts.System.CLASS_POPUPCONTAINER);
    }

    /** -1 when none is registered. */
    @Override
    public int getClassRequestCode(String className) {
        Integer code = mRequestCodes.get(className);
        // Unboxes a stored code. For example, a registered 7 returns 7 and an unknown name returns
        // -1.
        return code != null ? code : -1;
    }

    @Override
    public void setSavedPopupsClass(Class<?> savedPopupsClass) {
        setClass(Consts.System.CLASS_SAVEDPOPUPS, savedPopupsClass);
    }

    @Override
    public void setPopupActivityClass(Class<?> popupActivityClass) {
        // Shares the CLASS_POPUPCONTAINER name with getPopupActivityClass, so the value set here
        // is what that getter returns.
        setClass(Consts.System.CLASS_POPUPCONTAINER, popupActivityClass);
    }

    @Override
    public void setSearchClass(Class<?> searchClass) {
        // Stored under CLASS_SEARCH, the same name getSearchClass reads.
        setClass(Consts.System.CLASS_SEARCH, searchClass);
    }
}
