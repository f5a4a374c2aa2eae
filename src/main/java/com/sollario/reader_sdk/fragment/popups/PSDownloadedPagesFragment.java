/*
 * Lists the downloaded pages in a popup tab as IContent rows, using a PSDownloadsListAdapter of
 * BookmarkVH holders. onCreate marks the fragment as tab 1. loadContent asks the content manager
 * for downloaded pages and feeds the converted result through setContents and updateItems.
 * actOnSelection and handleAction remove items through the bookmark manager and refresh the same
 * list. Each entry point catches any Throwable and reports it as a ContentException tagged with
 * TAG, so the error does not reach the caller.
 */
package com.sollario.reader_sdk.fragment.popups;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.adapter.BaseRecyclerViewAdapter;
import com.sollario.reader_sdk.adapter.bookmarks.PSDownloadsListAdapter;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.viewholders.BookmarkVH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PSDownloadedPagesFragment extends PSDownloadedFragment<IContent, BookmarkVH> {
    private static final String TAG = "PS_"+PSDownloadedPagesFragment.class.getSimpleName();

    /**
     * The content is stored under "arg_content" by casting it to Parcelable, so an IContent that
     * does not implement Parcelable throws ClassCastException here, before the fragment is
     * created.
     */
    public static PSDownloadedFragment newInstance(IContent content) {
        Bundle args = new Bundle();
        args.putParcelable("arg_content", (Parcelable) content);
        PSDownloadedPagesFragment fragment = new PSDownloadedPagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupViews(View rootView){
        super.setupViews(rootView);
        try {
            // The empty-state view gets the no-saved-content message only when it is a TextView;
            // any other view type keeps whatever the superclass set.
            if (this.mNoneAvailable instanceof TextView) {
                String noItemMessage = getString(R.string.no_saved_content);
                ((TextView) mNoneAvailable).setText(noItemMessage);
            }
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
    }

    @Override
    public boolean decrypt(){
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleAction compares an action's TAB_NUM against this tab number 1, so a remove-all
        // action with TAB_NUM 1 clears this list while one with TAB_NUM 2 leaves it alone.
        this.tabVariable = 1;
    }

    @Override
    protected BaseRecyclerViewAdapter<IContent, BookmarkVH> getAdapter() {
        return new PSDownloadsListAdapter(mItemClickListener, mItemLongClickListener);
    }

    @Override
    public void actOnSelection(List<IContent> items) {
        // The superclass handles the selection first; a null list then skips the removal entirely.
        super.actOnSelection(items);
        if (items != null) {
            try{
                List<IContent> currentList = mAdapter.getList();
                // Passes only the selected items to removeBookmarks, before they are dropped from
                // the list below.
                ReaderManagerInstance.getInstance().getBookmarkManager().removeBookmarks(items, null, false, null);
                // Remove the selected items from the current list
                for(IContent current : items){
                    // List.remove matches each selected item by equals, so an item the list does
                    // not contain is skipped without error.
                    currentList.remove(current);
                }
                // The pruned list goes back through setContents and updateItems so the view shows
                // it, and selections are cleared afterwards so no removed item stays marked.
                setContents(currentList);
                updateItems();
                if(mAdapter != null) {
                    mAdapter.cancelSelections();
                }
            }catch(Throwable t){
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(t);
                ReaderManager.reportError(exception);
            }
        }
    }

    @Override
    public boolean handleAction(Action action) {
        if (action != null) {
            try {
                Action.ActionName name = action.getName();
                HashMap<Action.ActionParam, Object> params = action.getParams();
                switch (name) {
                    case REMOVE_ALL_BOOKMARKS:
                    case REMOVE_ALL_BOOKMARKS_FOR_EDITION:
                        Object value = params.get(Action.ActionParam.TAB_NUM);
                        // A missing or non-Integer TAB_NUM skips the clearing, but the action is
                        // still logged and reported as handled.
                        if (value instanceof Integer) {
                            if (((int)value) == this.tabVariable) {
                                setContents(new ArrayList<IContent>());
                                updateItems();
                                ReaderManagerInstance.getInstance().getBookmarkManager().removeBookmarks(mAdapter.getItems(),null, false, null);
                                if(mAdapter != null) {
                                    mAdapter.cancelSelections();
                                }
                            }
                        }
                        Log.d(TAG, "Action: " + name);
                        // Both remove-all actions return true whether or not the tab matched, so
                        // they never reach the superclass; a null action, other action names and
                        // any action that throws fall through to super.handleAction.
                        return true;
                    default:
                        break;
                }
            } catch (Throwable t) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(t);
                ReaderManager.reportError(exception);
            }
        }
        return super.handleAction(action);
    }

    @Override
    public void loadContent(){
        try{
            // deliverContent converts the BaseReaderPage list to IContent with
            // convertPageToIContent before setContents and updateItems; failed only logs the
            // error, leaving the current list unchanged.
            IContentManager.IContentListListener pageListener = new IContentManager.IContentListListener<List<? extends BaseReaderPage>>() {
                @Override
                public void deliverContent(List<? extends BaseReaderPage> content) {
                    try{
                        setContents(convertPageToIContent(content));
                        updateItems();
                    }catch(Throwable t){
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(t);
                        ReaderManager.reportError(exception);
                    }
                }

                @Override
                public void failed(ContentException t) {
                    Log.e(TAG, "failed: ", t);
                }
            };
            ContentOptions options = new ContentOptions();
            // The options carry downloaded = true and an empty string is passed as the first
            // argument; the listener above receives whatever page list getPageListFromDb delivers.
            options.downloaded = true;
            ReaderManagerInstance.getInstance().getContentManager().getPageListFromDb("", options, pageListener);
        }catch(Throwable t){
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            ReaderManager.reportError(exception);
        }
    }

}
