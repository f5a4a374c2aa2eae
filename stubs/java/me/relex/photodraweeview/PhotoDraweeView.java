/*
 * Stand-in for the photo-zoom view me.relex.photodraweeview.PhotoDraweeView (a zoomable Fresco
 * image view, which no registry serves). A plain ImageView: it shows the image of a URI (loaded
 * through Glide, since Fresco's native modules don't load on the JVM), zooms it with a pinch and
 * passes taps and scale changes on to its listeners.
 */
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class PhotoDraweeView extends AppCompatImageView {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public interface OnScaleChangeListener {
        void onScaleChange(float focusX, float focusY, float scaleFactor);
    }

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private OnViewTapListener viewTapListener;
    private OnScaleChangeListener scaleChangeListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // Only single taps are acted on: unlike the library, a double tap does not zoom and a
        // one-finger drag does not pan a zoomed image.
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) viewTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                return viewTapListener != null;
            }
        });
    }

    public void setPhotoUri(Uri uri) {
        Glide.with(this).load(uri).into(this);
    }

    public float getScale() {
        return scale;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        scaleChangeListener = listener;
    }

    /** Multiplies the zoom by factor around the focus point, kept between 1x and 3x. */
    private void zoomBy(float factor, float focusX, float focusY) {
        float next = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        if (next == scale) return;
        float applied = next / scale;
        scale = next;
        if (scale == MIN_SCALE) {
            zoom.reset();
            setScaleType(ScaleType.FIT_CENTER);
        } else {
            if (getScaleType() != ScaleType.MATRIX) {
                zoom.set(getImageMatrix());
                setScaleType(ScaleType.MATRIX);
            }
            zoom.postScale(applied, applied, focusX, focusY);
            setImageMatrix(zoom);
        }
        if (scaleChangeListener != null) scaleChangeListener.onScaleChange(focusX, focusY, applied);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= tapDetector.onTouchEvent(event);
        if (scale > MIN_SCALE && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        return handled || super.onTouchEvent(event);
    }
}
