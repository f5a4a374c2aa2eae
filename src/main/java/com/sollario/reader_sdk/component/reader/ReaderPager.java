/*
 * A ViewPager whose swiping can be switched off with enablePageSwipe(false). While switched off,
 * it ignores touches both when deciding whether to take them from child views and when handling
 * them itself. Swiping is on by default.
 */
package com.sollario.reader_sdk.component.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The reader's page pager; swiping between pages can be switched off (e.g. while a page is
 * zoomed).
 */
public class ReaderPager extends ViewPager {

    private boolean mPageSwipeEnabled = true;

    public ReaderPager(Context context) {
        super(context);
    }

    public ReaderPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enablePageSwipe(boolean enabled) {
        mPageSwipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch to the page's own views, for example a zoomed page,
        // instead of the pager. Because of the short-circuit, ViewPager never sees the event while
        // swiping is off.
        return mPageSwipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPageSwipeEnabled && super.onTouchEvent(ev);
    }
}
