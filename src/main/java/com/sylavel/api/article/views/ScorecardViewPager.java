/*
 * ViewPager that turns single taps into clicks. A gesture detector sees every touch event before
 * the normal paging does. On a tap, it presses the parent view, sets the ripple hotspot, reports
 * the current page to the item click listener and fires this pager's own click handler if the
 * pager is clickable. Swipes still reach ViewPager unchanged.
 */
package com.sylavel.api.article.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * Scorecard ViewPager TouchEvent dispatcher.
 */
public class ScorecardViewPager extends ViewPager {

    private GestureDetectorCompat gestureDetector;
    private OnItemClickListener onItemClickListener;

    public ScorecardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    private void simulateTouchClick(View view, float x, float y) {
        if (view != null) {
            Drawable drawable = view.getBackground();
            // The tap coordinates are relative to the pager but are applied as the hotspot on the
            // parent's background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable instanceof RippleDrawable) {
                drawable.setHotspot(x, y);
            }
            // Pressed is set and cleared within one synchronous call, around the listener and
            // click callbacks.
            view.setPressed(true);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(getCurrentItem());
            }
            if (isClickable()) {
                callOnClick();
            }
            view.setPressed(false);
        }
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With no listener and a pager that is not clickable, the tap is consumed and
                // gives no feedback.
                if (onItemClickListener != null || isClickable()) {
                    simulateTouchClick((View) getParent(), e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored; the return value comes only from ViewPager's own
        // handling.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
