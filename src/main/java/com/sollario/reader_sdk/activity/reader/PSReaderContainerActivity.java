/*
 * Container activity for the reader that picks its layout from config settings and routes the page
 * browser. It handles the open-page-browser action itself and turns page-browser visibility
 * changes into touch-blocking notifications. Opening either launches a separate page-browser
 * activity from the class manager, passing the edition GUID and current page number, or shows the
 * browser inside the reader fragment. Errors in these methods are caught as Throwable and reported
 * through ReaderManager as a ContentException. The overrides then carry on with the superclass
 * call or the default layout.
 */
package com.sollario.reader_sdk.activity.reader;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.misc.ActionStateHolder;
import com.sollario.reader_sdk.fragment.reader.IReader;

import java.util.HashMap;

public class PSReaderContainerActivity extends ReaderContainerActivity {

    private final static String TAG = "PSReaderContainerActivity";

    @Override
    public int getLayout() {
        try {
            // The overlay layout is used when settings are missing as well as when
            // navbarOverlayMode is true. Only non-null settings with the flag false get the plain
            // layout.
            if (getConfigSettings() == null || getConfigSettings().navbarOverlayMode)
                return R.layout.psreader_container_activity_overlay;
        } catch (Throwable e) {
            // If reading the settings throws, the error is reported and execution continues to the
            // non-overlay layout below.
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }

        return R.layout.psreader_container_activity;
    }

    @Override
    public boolean handleAction(Action action) {
        try {
            Log.d(TAG, "Action: " + action.getName());

            // Only OPEN_PAGEBROWSER is consumed here. Any other action name, or a failure while
            // handling OPEN_PAGEBROWSER, falls through to super.handleAction.
            switch (action.getName()) {
                case OPEN_PAGEBROWSER:

                    Class pageBrowserClass = ReaderManagerInstance.getInstance().getClassManager().getPageBrowserClass();
                    if (pageBrowserClass != null) {
                        Bundle pageBrowserArgs = new Bundle();
                        // A null mReaderFragment or page collection throws here. The catch below
                        // reports it, and the action then goes to the superclass instead of
                        // opening a browser.
                        pageBrowserArgs.putString("arg_edition_id", mReaderFragment.getPageCollection().getEditionGuid());
                        pageBrowserArgs.putInt("pageBrowserStartPage", mReaderFragment.getCurrentPage().getPageNum());
                        pageBrowserArgs.putBoolean("arg_loadedFromReader", true);

                        Intent intent = new Intent(this, pageBrowserClass);
                        intent.putExtras(pageBrowserArgs);
                        mActivityLauncher.launch(intent);
                    } else {
                        // With no page-browser class configured, the browser is shown inside this
                        // activity instead of in a new one.
                        showPageBrowser();
                    }
                    // Returning true marks the action as handled, so the superclass never sees it.
                    return true;
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }

        return super.handleAction(action);
    }

    @Override
    protected ActionStateHolder handlePageBrowserVisibilityChange(Action action, HashMap<Action.ActionParam, Object> params) {

        // Block reader touches while the page browser is visible
        if (params != null) {
            try {
                Object objVisibility = params.get(Action.ActionParam.VISIBILITY);
                // An absent or non-Integer VISIBILITY value sends no notification, but the
                // superclass is still called below.
                if (objVisibility instanceof Integer) {
                    int visibility = (int) objVisibility;

                    Action blockTouchActionAction = new Action(Action.ActionName.BLOCK_READER_TOUCH, TAG);
                    // Only VISIBLE sets FLAG to true; INVISIBLE and GONE both send false, so
                    // reader touches are unblocked whenever the browser is not visible.
                    if (visibility == View.VISIBLE) {
                        blockTouchActionAction.addParam(Action.ActionParam.FLAG, true);

                    } else {
                        blockTouchActionAction.addParam(Action.ActionParam.FLAG, false);
                    }
                    IReader readerFragment = mReaderFragment;
                    // The edition GUID is added only when a fragment and page collection exist;
                    // otherwise the notification goes out without it.
                    if (readerFragment != null && readerFragment.getPageCollection() != null)
                        blockTouchActionAction.addParam(Action.ActionParam.EDITION_GUID, mReaderFragment.getPageCollection().getEditionGuid());
                    // The block-touch action is sent through the shared action manager rather than
                    // applied directly to the fragment.
                    ReaderManagerInstance.getInstance().getActionManager().notify(blockTouchActionAction);
                }
            } catch (Throwable e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
            }
        }

        return super.handlePageBrowserVisibilityChange(action, params);
    }

    @Override
    protected void onDestroy() {
        try {
            // Clears the link action handler that PSPdfReader set on the shared tool manager,
            // before super.onDestroy(); a failure here is reported so that super.onDestroy()
            // still runs.
            com.pdftron.pdf.tools.ToolManager.getInstance().setActionHandler(null);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }

        super.onDestroy();
    }

    public void showPageBrowser() {
        try {
            IReader readerFragment = mReaderFragment;
            // With no reader fragment attached, nothing is shown and no error is reported.
            if (readerFragment != null)
                readerFragment.showPageBrowser(R.id.pageBrowser_container);
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }
}
