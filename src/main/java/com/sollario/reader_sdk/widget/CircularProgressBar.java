/*
 * Draws one stroked arc that starts at twelve o'clock and sweeps in proportion to a progress value
 * held between 0 and 100. Each setter stores the clamped value and asks for a redraw. onDraw works
 * out the arc's bounds from the view's current size every time, so the ring follows any resize.
 */
package com.sollario.reader_sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the download progress (0-100).
 */
public class CircularProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mProgress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFF1565C0);
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        // Clamping keeps the sweep between 0 and 360 degrees: 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by half its width keeps it from
        // being clipped at the view's bounds.
        float inset = mPaint.getStrokeWidth() / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // At 25 progress the sweep is 360 * 25 / 100 = 90 degrees, a quarter ring that starts at
        // -90 (the top).
        canvas.drawArc(mBounds, -90, 360 * mProgress / 100f, false, mPaint);
    }
}
