/*
 * Keeps the view in MATRIX scale mode and sets a uniform scale whenever the frame is set or
 * cropping is turned on. The scale is just large enough for the image to cover both the view's
 * width and its height. With no translation, the image's top-left corner stays at the view's
 * top-left, so any overflow is cut from the right or the bottom.
 */
package com.sollario.reader_sdk.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that, with cropping on, scales its image to the view's width and keeps the top
 * of the image (a cover's masthead) in view.
 */
public class TopCropImageView extends AppCompatImageView {

    private boolean mCroppingEnabled = true;

    public TopCropImageView(Context context) {
        this(context, null);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setCroppingEnabled(boolean enabled) {
        mCroppingEnabled = enabled;
        if (enabled) {
            setScaleType(ScaleType.MATRIX);
            applyTopCrop();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // The crop is applied after super.setFrame so that getWidth and getHeight already hold the
        // new size.
        boolean changed = super.setFrame(l, t, r, b);
        applyTopCrop();
        return changed;
    }

    private void applyTopCrop() {
        Drawable drawable = getDrawable();
        if (!mCroppingEnabled || drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return;
        }
        // A 1000x2000 image in a 500x600 view gives max(0.5, 0.3) = 0.5, so it is drawn at
        // 500x1000 with the bottom cut. Math.max(1, …) avoids dividing by a zero or negative
        // intrinsic height.
        float scale = Math.max((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / Math.max(1, drawable.getIntrinsicHeight()));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
    }
}
