/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.pdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.pdftron.pdf.annots.Link;
import com.pdftron.pdf.tools.ToolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The document view: draws each page of the document as a blank sheet of its size, fitted to the
 * view and scaled by the zoom, side by side; taps on link annotations go to the tool manager.
 */
public class PDFViewCtrl extends FrameLayout {

    public interface DocumentLoadListener {
        void onDocumentLoaded();
    }

    public enum ZoomLimitMode {
        RELATIVE
    }

    private final List<DocumentLoadListener> mLoadListeners = new ArrayList<>();
    private final Paint mPagePaint = new Paint();
    private final GestureDetector mGestures;
    private final ScaleGestureDetector mScaleGestures;
    private PDFDoc mDoc;
    private ToolManager mToolManager;
    private double mZoomFactor = 1;
    private double mMinZoom = 1;
    private double mMaxZoom = 1;
    private int mBackground = Color.GRAY;
    private boolean mDestroyed;

    public PDFViewCtrl(Context context) {
        this(context, null);
    }

    public PDFViewCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPagePaint.setColor(Color.WHITE);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onTap(e.getX(), e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mToolManager != null && mToolManager.onMove()) return true;
                scrollBy(Math.round(dx), Math.round(dy));
                if (mToolManager != null) mToolManager.onMoved();
                return true;
            }
        });
        mScaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (mToolManager != null) mToolManager.onScaleBegin();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoomFactor(mZoomFactor * detector.getScaleFactor());
                if (mToolManager != null) mToolManager.onScale();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (mToolManager != null) mToolManager.onScaleEnd();
            }
        });
    }

    // Document

    public void addDocumentLoadListener(DocumentLoadListener listener) {
        if (listener != null) mLoadListeners.add(listener);
    }

    public void removeDocumentLoadListener(DocumentLoadListener listener) {
        mLoadListeners.remove(listener);
    }

    /** Shows a document and tells the load listeners once it is laid out. */
    public void setDoc(PDFDoc doc) {
        mDoc = doc;
        requestLayout();
        invalidate();
        for (DocumentLoadListener l : new ArrayList<>(mLoadListeners)) {
            l.onDocumentLoaded();
        }
    }

    public PDFDoc getDoc() {
        return mDoc;
    }

    public void closeDoc() {
        mDoc = null;
        invalidate();
    }

    /** Takes the document's lock (waiting for it). */
    public void docLock(boolean cancelRendering) {
        // cancelRendering is ignored because nothing renders in the background; the real control
        // stops its rendering thread first when it is true.
        if (mDoc != null) mDoc.lock();
    }

    public void docUnlock() {
        if (mDoc != null) mDoc.W();
    }

    // Rendering

    public void cancelRendering() {
    }

    public void requestRendering() {
        invalidate();
    }

    public void update(boolean all) {
        invalidate();
    }

    /**
     * Returns at once, unlike the real control, which blocks until rendering is done.
     */
    public void waitForRendering() {
    }

    public void purgeMemory() {
    }

    public void resume() {
        invalidate();
    }

    public void destroy() {
        mDestroyed = true;
        mDoc = null;
        mLoadListeners.clear();
        mToolManager = null;
    }

    // Tools

    /**
     * Runs an action the tool manager's handler passed on. The stand-in's documents hold only link
     * (URI) actions, which the handlers open themselves, so no other action has anything to run.
     */
    public void executeAction(ActionParameter actionParameter) {
    }

    public void setToolManager(ToolManager toolManager) {
        mToolManager = toolManager;
    }

    public ToolManager getToolManager() {
        return mToolManager;
    }

    public void closeTool() {
        if (mToolManager != null) mToolManager.setTool(null);
    }

    // Geometry and zoom

    private double pageWidth() {
        return mDoc != null && mDoc.getPageCount() > 0 ? mDoc.n(1).n() : 0;
    }

    private double pageHeight() {
        return mDoc != null && mDoc.getPageCount() > 0 ? mDoc.n(1).m() : 0;
    }

    private int pagesShown() {
        return mDoc != null ? Math.max(1, mDoc.getPageCount()) : 1;
    }

    /** Points to pixels: the fit zoom times the zoom factor. */
    public double getZoom() {
        double w = pageWidth() * pagesShown(), h = pageHeight();
        if (w <= 0 || h <= 0 || getWidth() == 0 || getHeight() == 0) return mZoomFactor;
        return Math.min(getWidth() / w, getHeight() / h) * mZoomFactor;
    }

    public void setZoomFactor(double factor) {
        mZoomFactor = Math.max(mMinZoom, Math.min(mMaxZoom, factor));
        invalidate();
    }

    public int getCanvasWidth() {
        return (int) Math.round(pageWidth() * pagesShown() * getZoom());
    }

    public int getCanvasHeight() {
        return (int) Math.round(pageHeight() * getZoom());
    }

    public void setZoomLimits(ZoomLimitMode mode, double min, double max) {
        mMinZoom = min;
        mMaxZoom = max;
        mZoomFactor = Math.max(min, Math.min(max, mZoomFactor));
    }

    /** The view rectangle (left, top, right, bottom) of a page rectangle. */
    public float[] pageRectToView(Rect rect, int pageNumber) {
        double zoom = getZoom();
        double left = (getWidth() - getCanvasWidth()) / 2.0 + (pageNumber - 1) * pageWidth() * zoom;
        double top = (getHeight() - getCanvasHeight()) / 2.0;
        return new float[]{
                (float) (left + rect.g() * zoom),
                (float) (top + (pageHeight() - rect.j()) * zoom),
                (float) (left + rect.h() * zoom),
                (float) (top + (pageHeight() - rect.i()) * zoom)};
    }

    /**
     * Spacing and padding are ignored, so pages sit edge to edge; the real control lays pages out
     * with these gaps.
     */
    public void setPageSpacing(int horizontal, int vertical, int horizontalPadding, int verticalPadding) {
    }

    // Display settings the stand-in has no use for

    public void setAntiAliasing(boolean enabled) {
        mPagePaint.setAntiAlias(enabled);
    }

    public void setBuiltInPageSlidingEnabled(boolean enabled) {
    }

    public void setCaching(boolean enabled) {
    }

    public void setClientBackgroundColor(int r, int g, int b, boolean transparent) {
        mBackground = transparent ? Color.TRANSPARENT : Color.rgb(r, g, b);
        invalidate();
    }

    public void setDirectionalLockEnabled(boolean enabled) {
    }

    public void setImageSmoothing(boolean enabled) {
    }

    public void setLongPressEnabled(boolean enabled) {
    }

    public void setRenderedContentCacheSize(long bytes) {
    }

    public void setupThumbnails(boolean useEmbedded, boolean generateAtRuntime, boolean usePersistentCache,
                                int thumbMaxSideLength, long maxAbsoluteCacheSize, double maxPercentageCacheSize) {
    }

    // Drawing and taps

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mBackground);
        if (mDoc == null || mDestroyed) return;
        for (int p = 1; p <= mDoc.getPageCount(); p++) {
            float[] r = pageRectToView(new Rect(0, 0, mDoc.n(p).n(), mDoc.n(p).m()), p);
            canvas.drawRect(r[0], r[1], r[2], r[3], mPagePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean scaled = mScaleGestures.onTouchEvent(event) && mScaleGestures.isInProgress();
        return mGestures.onTouchEvent(event) || scaled || super.onTouchEvent(event);
    }

    /** A tap on a link runs its action through the tool manager; any tap then reaches the tool manager. */
    protected boolean onTap(float x, float y) {
        if (mDoc != null) {
            for (int p = 1; p <= mDoc.getPageCount(); p++) {
                for (Annot annot : mDoc.n(p).getAnnots()) {
                    if (annot instanceof Link) {
                        float[] r = pageRectToView(annot.getRect(), p);
                        if (x >= r[0] && x <= r[2] && y >= r[1] && y <= r[3]) {
                            ToolManager.handleAction(new ActionParameter(((Link) annot).getAction()), this);
                            if (mToolManager != null) mToolManager.onSingleTap(x, y);
                            return true;
                        }
                    }
                }
            }
        }
        if (mToolManager != null) mToolManager.onSingleTap(x, y);
        return true;
    }
}
