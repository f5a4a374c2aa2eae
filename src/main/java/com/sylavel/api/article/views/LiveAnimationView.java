/*
 * Draws a stroked outer circle and a filled inner circle whose alpha pulses down to zero and back
 * up. Ring width, colours and whether to animate come from XML attributes read in the constructor.
 * initialize then builds the paints and, when animating, starts a ticker on a Handler that
 * invalidates the view every 2 ms and reposts itself. Each draw call moves the inner alpha by 5 in
 * the current direction and flips the direction at the limits, so the pulse speed follows the
 * redraw rate. The ticker holds only weak references and stops rescheduling once the view or the
 * handler is gone.
 */
package com.sylavel.api.article.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.sylavel.api.article.R;

import java.lang.ref.WeakReference;

public class LiveAnimationView extends View {

    private AnimationTicker ticker;
    private boolean animate;

    private int outerRingWidth;

    private Paint outerPaint;
    private Paint innerPaint;
    private boolean alphaIncreasing;
    private int maxAlpha;
    private float contentWidth;
    private float contentHeight;
    private Handler handler;
    private int outerRingColor;
    private int innerRingColor;

    public LiveAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LiveAnimationView);
        // The default of 3 is used as raw pixels when the attribute is absent.
        outerRingWidth = ta.getDimensionPixelSize(R.styleable.LiveAnimationView_outerRingWidth, 3);
        animate = ta.getBoolean(R.styleable.LiveAnimationView_animate, false);
        outerRingColor = ta.getColor(R.styleable.LiveAnimationView_outerRingColor, Color.WHITE);
        innerRingColor = ta.getColor(R.styleable.LiveAnimationView_innerRingColor, Color.WHITE);
        initialize();
    }

    private void initialize() {
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(outerRingWidth);
        outerPaint.setColor(outerRingColor);

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setColor(innerRingColor);
        // Upper bound for the pulse is the alpha carried by the inner colour, for example 255 for
        // an opaque colour.
        maxAlpha = innerPaint.getAlpha();

        // Handler() binds to the looper of the constructing thread, so the view must be created on
        // a thread that has a looper.
        handler = new Handler();
        ticker = new AnimationTicker(this, handler);

        // With animate false, no ticker runs, but the alpha still steps by 5 on every ordinary
        // redraw.
        if (animate) {
            handler.postDelayed(ticker, 2);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        float outerRadius;
        float centerX = getPaddingLeft() + (contentWidth / 2);
        float centerY = getPaddingTop() + (contentHeight / 2);
        // The radius comes from the full view size while the centre comes from the padded content
        // area; for example, a 40x60 view with ring width 3 gives 60/2... no: min(40,60)/2 - 3 =
        // 17.
        outerRadius = Math.min(getWidth(), getHeight()) / 2 - outerRingWidth;
        canvas.drawCircle(centerX, centerY, outerRadius, outerPaint);
        if (alphaIncreasing) {
            innerPaint.setAlpha(innerPaint.getAlpha() + 5);
        } else {
            innerPaint.setAlpha(innerPaint.getAlpha() - 5);
        }
        // The inner circle is inset by twice the ring width, for example 17 - 6 = 11.
        canvas.drawCircle(centerX, centerY, outerRadius - outerRingWidth * 2, innerPaint);
        // The direction flips only after drawing, so with maxAlpha 255 the alpha runs 250, 245,
        // ... down to 0 and then climbs back up in steps of 5.
        if (innerPaint.getAlpha() >= maxAlpha) {
            alphaIncreasing = false;
        } else if (innerPaint.getAlpha() <= 0) {
            alphaIncreasing = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Account for padding
        float xPadding = (float) (getPaddingLeft() + getPaddingRight());
        float yPadding = (float) (getPaddingTop() + getPaddingBottom());

        // Stored for draw, which uses them only to centre the circles inside the padding.
        contentWidth = (float) w - xPadding;
        contentHeight = (float) h - yPadding;
    }

    /**
     * Static and weakly referencing, so a queued post does not keep the view alive.
     */
    private static final class AnimationTicker implements Runnable {

        WeakReference<View> viewRef;
        WeakReference<Handler> handlerRef;

        public AnimationTicker(View view, Handler handler) {
            this.viewRef = new WeakReference<View>(view);
            this.handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void run() {
            View view = viewRef.get();
            Handler handler = handlerRef.get();
            if(view != null && handler != null) {
                view.invalidate();
                // Removing first leaves at most one pending copy of this ticker, even if another
                // post was already queued.
                handler.removeCallbacks(this);
                handler.postDelayed(this, 2);
            }
        }
    }
}
