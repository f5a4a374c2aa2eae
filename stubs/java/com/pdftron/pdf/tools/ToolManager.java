/*
 * Stand-in for the PDFTron PDF SDK (PDFNet; no registry serves it). It is no PDF engine: it reads a
 * document's page count and page size from its bytes and keeps the annotations the reader adds.
 * Member names are the ones the reader's code calls.
 */
package com.pdftron.pdf.tools;

import com.pdftron.pdf.ActionParameter;
import com.pdftron.pdf.PDFViewCtrl;

/**
 * The tools of a document view. The action handler that link taps go to is shared by every view
 * and kept on the shared instance.
 */
public class ToolManager {

    public interface ActionHandler {
        boolean onActionHandle(ActionParameter parameter, PDFViewCtrl view);
    }

    public enum ToolMode {
        PAN
    }

    /** A tool: the mode the view is in. */
    public static class Tool {
        private final ToolMode mMode;

        public Tool(ToolMode mode) {
            mMode = mode;
        }

        public ToolMode getToolMode() {
            return mMode;
        }
    }

    private static ToolManager sInstance;

    private final PDFViewCtrl mViewCtrl;
    private ActionHandler mActionHandler;
    private Tool mTool;
    private boolean mReadOnly;
    private boolean mPageNumberIndicatorVisible = true;

    public ToolManager(PDFViewCtrl viewCtrl) {
        mViewCtrl = viewCtrl;
    }

    public static synchronized ToolManager getInstance() {
        if (sInstance == null) {
            sInstance = new ToolManager(null);
        }
        return sInstance;
    }

    public void setActionHandler(ActionHandler handler) {
        mActionHandler = handler;
    }

    /** Hands a link's action to the shared action handler; false when none is set. */
    public static boolean handleAction(ActionParameter parameter, PDFViewCtrl view) {
        ActionHandler handler = getInstance().mActionHandler;
        return handler != null && handler.onActionHandle(parameter, view);
    }

    public Tool createTool(ToolMode mode, Tool previous) {
        return new Tool(mode);
    }

    public void setTool(Tool tool) {
        mTool = tool;
    }

    public Tool getTool() {
        return mTool;
    }

    public void setReadOnly(boolean readOnly) {
        mReadOnly = readOnly;
    }

    public boolean isReadOnly() {
        return mReadOnly;
    }

    public void setBuiltInPageNumberIndicatorVisible(boolean visible) {
        mPageNumberIndicatorVisible = visible;
    }

    public PDFViewCtrl getPDFViewCtrl() {
        return mViewCtrl;
    }

    /** Called by the view for each single tap (x, y in view pixels). */
    public void onSingleTap(float x, float y) {
    }

    /** Called by the view before it scrolls; true keeps the view from scrolling. */
    public boolean onMove() {
        return false;
    }

    /** Called by the view after it scrolled. */
    public void onMoved() {
    }

    /** Called by the view when a pinch starts, while it zooms and when it ends. */
    public void onScaleBegin() {
    }

    public void onScale() {
    }

    public void onScaleEnd() {
    }
}
