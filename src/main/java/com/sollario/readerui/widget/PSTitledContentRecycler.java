/*
 * A vertical LinearLayout that creates its own horizontal, non-reversed RecyclerView when
 * constructed and adds it at full width and content height. Callers set the list's adapter through
 * setAdapter and reach the RecyclerView through getMRecyclerView for anything else, such as
 * decorations or scroll listeners.
 */
package com.sollario.readerui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A newsstand or library row: a horizontal list of editions or pages under the title that the
 * layout places above it.
 */
public class PSTitledContentRecycler extends LinearLayout {

    protected RecyclerView mRecyclerView;

    public PSTitledContentRecycler(Context context) {
        this(context, null);
    }

    public PSTitledContentRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public RecyclerView getMRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }
}
