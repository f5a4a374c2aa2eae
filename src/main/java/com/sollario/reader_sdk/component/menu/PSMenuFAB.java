/*
 * A round, clickable image button on a fixed blue oval that follows the finger while dragging is
 * on. On ACTION_DOWN it records the offset from the finger's raw screen position to its own
 * position. Each ACTION_MOVE places it at the finger minus that offset and tells the
 * PositionListener. An ACTION_UP after a move is consumed, so a drag never counts as a click.
 * setInitialPosition records a spot that resetPosition later returns to, notifying the listener.
 */
package com.sollario.reader_sdk.component.menu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;

/**
 * The floating menu's round button. It can be dragged about the screen (unless dragging is off,
 * e.g. while the tutorial shows) and tells its listener each time it moves.
 */
public class PSMenuFAB extends AppCompatImageView {

    /** Told when the button has moved. */
    public interface PositionListener {
        void moved();
    }

    public PositionListener mListener;

    protected boolean mDragEnabled = true;
    /**
     * Null until setInitialPosition runs; until then resetPosition does nothing.
     */
    protected float[] mInitialPosition;
    private float mDownX, mDownY;
    private boolean mDragged;

    public PSMenuFAB(Context context) {
        this(context, null);
    }

    public PSMenuFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF1565C0);
        setBackground(circle);
        setClickable(true);
    }

    public void setup(IConfigItem fab) {
        PSConfigItemState state = fab != null ? fab.getCurrentConfigItemState() : null;
        if (state != null && state.title != null) {
            setContentDescription(state.title);
        }
    }

    public void setInitialPosition() {
        mInitialPosition = new float[]{getX(), getY()};
    }

    public float[] getInitialPosition() {
        // With no saved position, the button's current coordinates are returned instead.
        return mInitialPosition != null ? mInitialPosition : new float[]{getX(), getY()};
    }

    public void resetPosition() {
        if (mInitialPosition != null) {
            setX(mInitialPosition[0]);
            setY(mInitialPosition[1]);
            moved();
        }
    }

    public void enableDrag() {
        mDragEnabled = true;
    }

    public void disableDrag() {
        mDragEnabled = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragEnabled) {
            // With drag off, touches go straight to the normal press and click handling.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Example: finger at raw x 500 with the button at x 450 gives an offset of 50.
                // Moving the finger to 700 puts the button at 650, keeping the grabbed point under
                // the finger.
                mDownX = event.getRawX() - getX();
                mDownY = event.getRawY() - getY();
                mDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                setX(event.getRawX() - mDownX);
                setY(event.getRawY() - mDownY);
                mDragged = true;
                moved();
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragged) {
                    // Returning true without calling super suppresses the click that release would
                    // otherwise fire.
                    return true;
                }
                break;
            default:
                break;
        }
        // DOWN and a motionless UP reach super, so a plain tap still presses and clicks.
        return super.onTouchEvent(event);
    }

    private void moved() {
        if (mListener != null) {
            mListener.moved();
        }
    }
}
