/*
 * A WebView that also feeds every touch event to a pinch-scale detector and a tap gesture
 * detector, forwarding scale and single-tap events to an optional GestureCallback set through
 * setListener. The WebView's own touch handling still runs first, and the view always reports
 * touches as consumed.
 */
package app.pdfview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.webkit.WebView;

public class GestureWebView extends WebView {

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * May be null or replaced at any time; each callback checks it when the event arrives.
     */
    private GestureCallback listener;

    public GestureWebView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The default WebView handling runs first so its own touch behaviour keeps working; its
        // return value is ignored.
        super.onTouchEvent(event);
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        if (scaleDetector != null) {
            scaleDetector.onTouchEvent(event);
        }
        // Returning true keeps the rest of each gesture's events coming to this view, whatever the
        // detectors decided.
        return true;
    }

    public interface GestureCallback {
        boolean onScaleBegin2(ScaleGestureDetector detector);

        boolean onScale2(ScaleGestureDetector detector);

        void onScaleEnd2(ScaleGestureDetector detector);

        void onSingleTapUp2(MotionEvent e);
    }

    public void setListener(GestureCallback listener) {
        this.listener = listener;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // With no callback set, true is returned so the detector carries on; otherwise the
            // callback's result decides.
            return listener == null || listener.onScale2(detector);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return listener == null || listener.onScaleBegin2(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (listener != null) {
                listener.onScaleEnd2(detector);
            }
        }
    }

    private class GestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Its result only affects what GestureDetector.onTouchEvent returns, which
            // onTouchEvent above discards.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (listener != null) {
                listener.onSingleTapUp2(e);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    }
}
