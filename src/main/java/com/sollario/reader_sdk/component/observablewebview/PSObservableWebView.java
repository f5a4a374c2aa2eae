/*
 * WebView that caches its horizontal scroll range and reports it, plus scroll changes, to optional
 * callbacks. It can also swallow all touch input and pin vertical over-scroll to zero.
 * getCurrentPage depends on the cached width, so computeHorizontalScrollRange (directly or through
 * forceCalculate) must have run first.
 */
package com.sollario.reader_sdk.component.observablewebview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class PSObservableWebView extends WebView {

    private OnOverScrolledCallback mOnOverScrolledCallback;
    private OnRecalculatedScroll mOnRecalculatedScrollCallback;
    private OnScrollChangedCallback mOnScrollChangedCallback;
    /**
     * Holds the last value from computeHorizontalScrollRange and stays 0 until that method runs.
     */
    private int mScrollWidth;
    private boolean shouldBlockTouch = false;
    private boolean disableVerticalScroll = false;

    public PSObservableWebView(Context context) {
        super(context);
    }

    public PSObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PSObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int computeHorizontalScrollRange() {
        // Caches the range so getScrollWidth and getCurrentPage can read it without recomputing
        // it.
        mScrollWidth = super.computeHorizontalScrollRange();

        if (mOnRecalculatedScrollCallback != null) {
            mOnRecalculatedScrollCallback.calculatedScroll(mScrollWidth);
        }

        return mScrollWidth;
    }

    public void forceCalculate(){
        // Lets callers refresh mScrollWidth and fire the recalculation callback without waiting
        // for the view system to ask for the range.
        computeHorizontalScrollRange();
    }

    public int getCurrentPage() {
        // Divides the scroll offset by the full cached range and rounds up. For example, scrollX
        // 500 with width 3000 gives ceil(0.167) = 1, and scrollX 0 gives 0. When the width is
        // still 0, a positive offset casts Infinity to Integer.MAX_VALUE and offset 0 casts NaN to
        // 0.
        return (int) Math.ceil((double) getScrollX() / getScrollWidth());
    }

    public OnRecalculatedScroll getOnRecalculatedScrollCallback() {
        return mOnRecalculatedScrollCallback;
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }

    public int getScrollWidth() {
        return mScrollWidth;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if(disableVerticalScroll){
            // Replaces the vertical position with 0 before passing it to super, so the view never
            // settles at a vertical offset while the flag is set.
            scrollY = 0;
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first, so the listener sees the scroll after the view has applied it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shouldBlockTouch) {
            // Returning true consumes the event, so super never gets it and no scrolling or clicks
            // happen while blocked.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setDisableVerticalScroll(boolean disableVerticalScroll){
        this.disableVerticalScroll = disableVerticalScroll;
    }

    public void setOnOverScrolledCallback(OnOverScrolledCallback onOverScrolledCallback) {
        mOnOverScrolledCallback = onOverScrolledCallback;
    }

    public void setOnRecalculatedScrollCallback(OnRecalculatedScroll onRecalculatedScroll) {
        mOnRecalculatedScrollCallback = onRecalculatedScroll;
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        this.mOnScrollChangedCallback = onScrollChangedCallback;
    }

    public void setShouldBlockTouch(boolean shouldBlockTouch) {
        this.shouldBlockTouch = shouldBlockTouch;
    }

    public boolean shouldBlockTouch() {
        return shouldBlockTouch;
    }

    public interface OnOverScrolledCallback {
        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }

    public interface OnRecalculatedScroll {
        void calculatedScroll(int scrollWidth);
    }

    public interface OnScrollChangedCallback {
        void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
