/*
 * A dimmed full-size overlay holding one white hint label. It starts hidden; showTutorial and
 * hideTutorial switch its visibility and then tell the listener, and any tap on the overlay calls
 * hideTutorial. The host moves the label with updatePosition, which needs the label already
 * measured for its height to count.
 */
package com.sollario.reader_sdk.component.tutorial;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollario.readerui.R;

/**
 * A one-time overlay pointing out the floating menu button. A tap anywhere hides it.
 */
public class TutorialView extends FrameLayout {

    /** Told when the tutorial is shown and hidden. */
    public interface TutorialListener {
        void hidden();

        void shown();
    }

    /**
     * Public and may be null; set it before showTutorial to hear both events.
     */
    public TutorialListener mTutorialListener;

    protected TextView mHint;

    public TutorialView(Context context) {
        this(context, null);
    }

    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ARGB black at alpha 0xB3 (179 of 255, about 70% opaque), so the screen behind stays
        // faintly visible.
        setBackgroundColor(0xB3000000);
        mHint = new TextView(context);
        mHint.setTextColor(Color.WHITE);
        mHint.setText(R.string.ps_tutorial_menu);
        addView(mHint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        // Starts hidden, so isHidden reports true until showTutorial runs.
        setVisibility(GONE);
        setOnClickListener(v -> hideTutorial());
    }

    public void showTutorial() {
        setVisibility(VISIBLE);
        if (mTutorialListener != null) {
            mTutorialListener.shown();
        }
    }

    public void hideTutorial() {
        setVisibility(GONE);
        if (mTutorialListener != null) {
            mTutorialListener.hidden();
        }
    }

    public boolean isHidden() {
        // INVISIBLE counts as hidden as well as GONE.
        return getVisibility() != VISIBLE;
    }

    /** Places the hint at the floating button's position. */
    public void updatePosition(float x, float y) {
        mHint.setX(x);
        // Puts the label just above y, clamped at the top: with y 30 and a label 50 high the label
        // sits at 0 rather than -20. Before layout getHeight is 0, so the label sits at y itself.
        mHint.setY(Math.max(0, y - mHint.getHeight()));
    }
}
