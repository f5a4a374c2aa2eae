/*
 * Declares setting and clearing bookmarks on single contents, on a list and from a page toggle,
 * each answering through a content listener, plus a query for every bookmarked page.
 */
package com.sollario.reader_sdk.component.bookmarks;

import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;

import java.util.List;

/**
 * Bookmarks pages: the flag is stored with the page (and its edition) in the content database.
 */
public interface IBookmarkManager {

    /**
     * With notify set, the change is announced on the action bus once it is stored.
     */
    void addBookmark(BaseContent content, PageCollection collection, boolean notify, IContentManager.IContentListener<IContent> listener);

    void removeBookmark(BaseContent content, PageCollection collection, boolean notify, IContentManager.IContentListener<IContent> listener);

    void removeBookmarks(List<? extends IContent> contents, PageCollection collection, boolean notify, IContentManager.IContentListListener<List<IContent>> listener);

    /**
     * bookmark is the state to set, not a request to flip the current one.
     */
    void toggleBookmark(BaseReaderPage page, PageCollection collection, boolean bookmark, IContentManager.IContentListener<IContent> listener);

    void getAllBookmarks(IContentManager.IContentListListener<List<BaseReaderPage>> listener);
}
