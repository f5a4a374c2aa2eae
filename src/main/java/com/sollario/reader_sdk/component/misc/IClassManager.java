package com.sollario.reader_sdk.component.misc;

/**
 * The screens the reader opens for each of its functions, which the app may replace.
 */
public interface IClassManager {

    Class<?> getReaderActivityClass();

    Class<?> getReaderClass();

    Class<?> getArchiveClass();

    Class<?> getBookmarksClass();

    Class<?> getDownloadsClass();

    Class<?> getSearchClass();

    Class<?> getPageBrowserClass();

    Class<?> getPopupsClass();

    Class<?> getPopupActivityClass();

    /**
     * Looks up by class name, not by Class object.
     */
    int getClassRequestCode(String className);

    void setSavedPopupsClass(Class<?> savedPopupsClass);

    void setPopupActivityClass(Class<?> popupActivityClass);

    void setSearchClass(Class<?> searchClass);
}
