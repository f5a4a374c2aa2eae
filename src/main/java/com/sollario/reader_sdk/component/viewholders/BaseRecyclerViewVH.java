package com.sollario.reader_sdk.component.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row: a tap on the row goes to its click listener. Subclasses look their views up in
 * init and clear them in recycleViewHolder.
 */
public class BaseRecyclerViewVH extends RecyclerView.ViewHolder {

    protected View.OnClickListener mClickListener;

    public BaseRecyclerViewVH(View itemView) {
        // A row made this way has no click handling of its own.
        this(itemView, null);
    }

    public BaseRecyclerViewVH(View itemView, View.OnClickListener listener) {
        super(itemView);
        mClickListener = listener;
        // Without a listener the row keeps whatever click listener its view already had, and
        // mClickListener stays null.
        if (listener != null) {
            itemView.setOnClickListener(listener);
        }
    }

    /** Looks up the row's views. */
    public void init(View itemView) {
    }

    /** Clears what the row showed before it is reused. */
    public void recycleViewHolder() {
    }
}
