/*
 * Keeps its own copy of the item list and a sparse set of selected positions. Because selection is
 * by position, setItems clears it: the old positions would point at new items. Rows are inflated
 * from the subclass's layout for the view type, get the long-click listener when one was passed,
 * and are wrapped by the subclass's view holder. The primary font is read once, from the styling
 * manager, when the adapter is made.
 */
package com.sollario.reader_sdk.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.ReaderManagerInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items T: each view type has a layout (getLayout) and a view holder made
 * for it (getViewHolder). Rows report taps to the item click listener; selected positions are
 * drawn in the selection colour by the subclasses.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * setItems turns a null argument into an empty list, so this stays non-null through that path.
     */
    protected List<T> mList = new ArrayList<>();
    protected View.OnClickListener mItemClickListener;
    protected View.OnLongClickListener mItemLongClickListener;
    protected SparseBooleanArray mSelectedItems = new SparseBooleanArray();
    /**
     * An ARGB colour: alpha 0x4D of 0xFF (about 30% opaque) over grey 0x80.
     */
    protected int mSelectionColour = 0x4D808080;
    protected int mTextColour = Color.TRANSPARENT;
    protected Typeface mPrimaryFont;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    public BaseRecyclerViewAdapter(View.OnClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
        // Without a live manager or styling manager the font stays null.
        if (ReaderManagerInstance.getInstance() != null && ReaderManagerInstance.getInstance().getStylingManager() != null) {
            mPrimaryFont = ReaderManagerInstance.getInstance().getStylingManager().getPrimaryFont();
        }
    }

    public BaseRecyclerViewAdapter(View.OnClickListener itemClickListener, View.OnLongClickListener itemLongClickListener) {
        this(itemClickListener);
        mItemLongClickListener = itemLongClickListener;
    }

    @LayoutRes
    public abstract int getLayout(int viewType);

    protected abstract VH getViewHolder(View view, int viewType);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayout(viewType), parent, false);
        if (mItemLongClickListener != null) {
            view.setOnLongClickListener(mItemLongClickListener);
        }
        return getViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public List<T> getItems() {
        return mList;
    }

    public void setItems(List<? extends T> items) {
        // Copying means later changes to the caller's list don't reach the adapter, and the
        // reverse.
        mList = items != null ? new ArrayList<>(items) : new ArrayList<>();
        mSelectedItems.clear();
        notifyDataSetChanged();
    }

    /** Selects or deselects the item at a position. */
    public void toggleSelection(int position) {
        // SparseBooleanArray.get returns false for a missing key, so an unselected position is
        // kept by absence. Deselecting deletes the key rather than storing false.
        if (mSelectedItems.get(position)) {
            mSelectedItems.delete(position);
        } else {
            mSelectedItems.put(position, true);
        }
        // Only that row is redrawn. Toggling position 2 twice leaves no entry, and the row is
        // drawn unselected.
        notifyItemChanged(position);
    }

    public List<T> getList() {
        return mList;
    }

    /** Leaves selection mode: no item stays selected. */
    public void cancelSelections() {
        clearSelections();
    }

    public void clearSelections() {
        mSelectedItems.clear();
        notifyDataSetChanged();
    }

    /** The selected items, in list order. */
    public List<T> getSelectedItems() {
        List<T> selected = new ArrayList<>();
        // Walks every list position, so the result follows list order, not the order of selection.
        // Selected positions past the list's end are ignored.
        for (int i = 0; i < mList.size(); i++) {
            if (mSelectedItems.get(i)) selected.add(mList.get(i));
        }
        return selected;
    }
}
