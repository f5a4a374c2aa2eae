/*
 * Every change path ends in setBookmarked. It sets the flag on the object and stores a page
 * through updatePage or an edition through updateEdition. Only after the store succeeds does it
 * call done, which announces the change and then answers the listener. removeBookmarks runs one
 * such change per item and joins the answers with a counter before calling its listener once.
 * getAllBookmarks is a database query filtered on the bookmark flag.
 */
package com.sollario.reader_sdk.component.bookmarks;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Bookmarks are the isBookmarked flag of a page (or edition) in the content database. Changing it
 * stores the content again and, when asked, tells the action bus (BOOKMARK_ADDED / _REMOVED with
 * the page's guid and number).
 */
public class PSBookmarkManager extends BaseManager implements IBookmarkManager {

    private static final String TAG = PSBookmarkManager.class.getSimpleName();

    public PSBookmarkManager(IReaderManager readerManager) {
        super(readerManager);
    }

    @Override
    public void addBookmark(BaseContent content, PageCollection collection, boolean notify, IContentManager.IContentListener<IContent> listener) {
        setBookmarked(content, true, notify, listener);
    }

    @Override
    public void removeBookmark(BaseContent content, PageCollection collection, boolean notify, IContentManager.IContentListener<IContent> listener) {
        setBookmarked(content, false, notify, listener);
    }

    @Override
    public void removeBookmarks(List<? extends IContent> contents, PageCollection collection, boolean notify, IContentManager.IContentListListener<List<IContent>> listener) {
        // A null or empty list answers at once with an empty list, since no callback would ever
        // bring the counter to zero.
        if (contents == null || contents.isEmpty()) {
            if (listener != null) listener.deliverContent(new ArrayList<>());
            return;
        }
        final List<IContent> removed = new ArrayList<>();
        // Counts the items still to answer; whichever answer takes it to zero hands over the list.
        // Example: for three items, one not a BaseContent, one failing and one stored, the count
        // goes from 3 to 2 at once, then to 1 and 0 in whatever order the stores finish, and the
        // listener gets a list of one.
        final AtomicInteger remaining = new AtomicInteger(contents.size());
        for (IContent content : contents) {
            // Null items and items that are not BaseContent are counted off without being changed
            // or listed.
            if (!(content instanceof BaseContent)) {
                if (remaining.decrementAndGet() == 0 && listener != null) listener.deliverContent(removed);
                continue;
            }
            setBookmarked((BaseContent) content, false, notify, new IContentManager.IContentListener<IContent>() {
                @Override
                public void deliverContent(IContent c) {
                    // The lock guards the shared list in case store callbacks arrive on different
                    // threads.
                    synchronized (removed) {
                        removed.add(c);
                    }
                    if (remaining.decrementAndGet() == 0 && listener != null) listener.deliverContent(removed);
                }

                @Override
                public void failed(ContentException e) {
                    // A failed item is left out of the list but still counted, so the listener
                    // receives the items that did change and its failed method is not called here.
                    if (remaining.decrementAndGet() == 0 && listener != null) listener.deliverContent(removed);
                }
            });
        }
    }

    @Override
    public void toggleBookmark(BaseReaderPage page, PageCollection collection, boolean bookmark, IContentManager.IContentListener<IContent> listener) {
        // Always announces the change, unlike add and remove, which leave that to the caller.
        setBookmarked(page, bookmark, true, listener);
    }

    @Override
    public void getAllBookmarks(IContentManager.IContentListListener<List<BaseReaderPage>> listener) {
        ContentOptions options = new ContentOptions();
        options.bookmarked = true;
        // The cast selects the String overload of getPageListFromDb for the null argument.
        mReaderManager.getContentManager().getPageListFromDb((String) null, options, new IContentManager.IContentListListener<List<? extends BaseReaderPage>>() {
            @Override
            public void deliverContent(List<? extends BaseReaderPage> pages) {
                // A null result becomes an empty list; the copy also turns the wildcard list into
                // the List<BaseReaderPage> the caller expects.
                if (listener != null) listener.deliverContent(pages != null ? new ArrayList<>(pages) : new ArrayList<>());
            }

            @Override
            public void failed(ContentException e) {
                if (listener != null) listener.failed(e);
            }
        });
    }

    protected void setBookmarked(BaseContent content, boolean bookmarked, boolean notify, IContentManager.IContentListener<IContent> listener) {
        if (content == null) {
            // Null content fails at once with an EXCEPTION reason, and nothing is stored or
            // announced.
            if (listener != null) listener.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG));
            return;
        }
        // The flag is set on the in-memory object before the store and stays set if the store
        // fails.
        content.setIsBookmarked(bookmarked);
        IContentManager contentManager = mReaderManager.getContentManager();
        if (content instanceof BaseReaderPage) {
            contentManager.updatePage((BaseReaderPage) content, new IContentManager.IContentListener<BaseReaderPage>() {
                @Override
                public void deliverContent(BaseReaderPage page) {
                    done(content, bookmarked, notify, listener);
                }

                @Override
                public void failed(ContentException e) {
                    if (listener != null) listener.failed(e);
                }
            });
        } else if (content instanceof PageCollection) {
            contentManager.updateEdition((PageCollection) content, new IContentManager.IContentListener<PageCollection>() {
                @Override
                public void deliverContent(PageCollection c) {
                    done(content, bookmarked, notify, listener);
                }

                @Override
                public void failed(ContentException e) {
                    if (listener != null) listener.failed(e);
                }
            });
        } else {
            // Content that is neither a page nor an edition is not stored, only announced and
            // answered.
            done(content, bookmarked, notify, listener);
        }
    }

    protected void done(BaseContent content, boolean bookmarked, boolean notify, IContentManager.IContentListener<IContent> listener) {
        // Without an action manager the announcement is skipped, but the listener is still
        // answered.
        if (notify && mReaderManager.getActionManager() != null) {
            Action action = new Action(bookmarked ? Action.ActionName.BOOKMARK_ADDED : Action.ActionName.BOOKMARK_REMOVED, TAG,
                    Action.ActionParam.PAGE_GUID, content.getId());
            if (content instanceof BaseReaderPage) {
                action.addParam(Action.ActionParam.PAGE_NUM, ((BaseReaderPage) content).getPageNum());
                action.addParam(Action.ActionParam.EDITION_GUID, ((BaseReaderPage) content).getEditionGuid());
            }
            mReaderManager.getActionManager().notify(action);
        }
        if (listener != null) listener.deliverContent(content);
    }
}
