/*
 * Shows a two-column grid of the contents in mContents; it registers with the action manager in
 * setupViews and unregisters in onDestroy. Rows carry their position in tag_metaPosition, which
 * both click listeners read. A long press toggles selection. A tap also toggles while any item is
 * selected; otherwise a page item sends GOTOPAGE. setContents only stores the list; updateItems
 * must follow to show it, and it does so on the view's thread.
 */
package com.sollario.reader_sdk.fragment.popups;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.adapter.BaseRecyclerViewAdapter;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.fragment.BaseContentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of saved content (downloaded or bookmarked pages): a grid of the items, or the "none
 * available" text when there are none. A long press selects items; actOnSelection is told which
 * were chosen. Each tab has its own number (tabVariable) so that actions naming a tab reach it.
 */
public abstract class PSDownloadedFragment<T extends IContent, VH extends RecyclerView.ViewHolder> extends BaseContentFragment implements IActionListener {

    protected int tabVariable;
    protected RecyclerView mRecyclerView;
    protected View mNoneAvailable;
    protected BaseRecyclerViewAdapter<T, VH> mAdapter;
    /**
     * Never null, because setContents swaps a null list for an empty one; updateItems relies on
     * this when it calls isEmpty.
     */
    protected List<T> mContents = new ArrayList<>();

    protected View.OnClickListener mItemClickListener = this::onItemClicked;
    /**
     * Returns true only when a position tag is present, which consumes the long press; rows
     * without the tag fall through to normal handling.
     */
    protected View.OnLongClickListener mItemLongClickListener = v -> {
        Object position = v.getTag(R.id.tag_metaPosition);
        if (position instanceof Integer && mAdapter != null) {
            mAdapter.toggleSelection((Integer) position);
            return true;
        }
        return false;
    };

    protected abstract BaseRecyclerViewAdapter<T, VH> getAdapter();

    @Override
    public int getLayout() {
        return R.layout.ps_fragment_downloaded;
    }

    @Override
    public void setupViews(View rootView) {
        super.setupViews(rootView);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mNoneAvailable = rootView.findViewById(R.id.textView);
        // getAdapter runs on each setupViews call, so a rebuilt view gets a fresh adapter.
        mAdapter = getAdapter();
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mRecyclerView.setAdapter(mAdapter);
        }
        // Registered so that handleAction receives actions; it is removed only in onDestroy, not
        // when the view goes.
        if (ReaderManagerInstance.getInstance() != null && ReaderManagerInstance.getInstance().getActionManager() != null) {
            ReaderManagerInstance.getInstance().getActionManager().addObserver(this);
        }
    }

    @Override
    public void onDestroy() {
        if (ReaderManagerInstance.getInstance() != null && ReaderManagerInstance.getInstance().getActionManager() != null) {
            ReaderManagerInstance.getInstance().getActionManager().removeObserver(this);
        }
        super.onDestroy();
    }

    /** A tap sends the reader to the item's page; while items are selected it selects instead. */
    protected void onItemClicked(View v) {
        Object position = v.getTag(R.id.tag_metaPosition);
        if (!(position instanceof Integer) || mAdapter == null) {
            return;
        }
        // The tag is an index into the adapter's current items.
        T item = mAdapter.getItems().get((Integer) position);
        // Selection mode lasts while any item is selected: with one item selected, taps keep
        // toggling; once the last one is cleared, taps navigate again.
        if (!mAdapter.getSelectedItems().isEmpty()) {
            mAdapter.toggleSelection((Integer) position);
        } else if (item instanceof BaseReaderPage && ReaderManagerInstance.getInstance() != null) {
            ReaderManagerInstance.getInstance().getActionManager().notify(
                    new Action(Action.ActionName.GOTOPAGE, getClass().getSimpleName(), Action.ActionParam.PAGE_NUM, ((BaseReaderPage) item).getPageNum()));
        }
    }

    /** The user chose these items for removal; subclasses remove them. */
    public void actOnSelection(List<T> items) {
    }

    public void setContents(List<T> contents) {
        mContents = contents != null ? contents : new ArrayList<>();
    }

    /** Shows the current contents, or the "none available" text when there are none. */
    public void updateItems() {
        if (getView() == null) {
            return;
        }
        // Posted so that the adapter is touched on the view's thread. mContents is read when the
        // post runs, so a setContents call made before then is the one shown.
        getView().post(() -> {
            if (mAdapter != null) {
                mAdapter.setItems(mContents);
            }
            if (mNoneAvailable != null) {
                // Only the text is toggled; the grid itself stays visible either way.
                mNoneAvailable.setVisibility(mContents.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @SuppressWarnings("unchecked")
    protected List<T> convertPageToIContent(List<? extends BaseReaderPage> pages) {
        List<T> contents = new ArrayList<>();
        if (pages != null) {
            for (BaseReaderPage page : pages) {
                // With T erased, the cast checks nothing at runtime; a wrong T shows up only where
                // the items are later used as T.
                contents.add((T) page);
            }
        }
        return contents;
    }

    @Override
    public boolean handleAction(Action action) {
        return false;
    }
}
