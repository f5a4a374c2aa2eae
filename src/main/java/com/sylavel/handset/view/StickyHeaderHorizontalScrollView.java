package com.sylavel.handset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that reports its scroll position, so a table's sticky header and its
 * rows can be kept scrolled together; reset() scrolls back to the start.
 */
public class StickyHeaderHorizontalScrollView extends HorizontalScrollView {

    @FunctionalInterface
    public interface OnScrollListener {
        void onScrollChanged(StickyHeaderHorizontalScrollView view, int l, int t);
    }

    private OnScrollListener onScrollListener;

    public StickyHeaderHorizontalScrollView(Context context) {
        super(context);
    }

    public StickyHeaderHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /**
     * Jumps without animation. onScrollChanged still fires if the position changes, so a linked
     * view follows.
     */
    public void reset() {
        scrollTo(0, 0);
    }

    /**
     * Forwards every change, including those from scrollTo and flings. The listener runs after the
     * superclass has handled the change.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) onScrollListener.onScrollChanged(this, l, t);
    }
}
