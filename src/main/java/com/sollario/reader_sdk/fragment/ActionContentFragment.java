/*
 * Keeps this fragment registered with the reader's action manager in step with the lifecycle:
 * added in setupComponents, enabled after resume and when shown, disabled on pause and when
 * hidden, removed on destroy. Each manager call checks for a null manager and wraps any throwable
 * in a ContentException that it reports, so none of these callbacks throw from here. handleAction
 * answers only NOT_SUPPORTED actions and passes them to the manager while the fragment is usable.
 */
package com.sollario.reader_sdk.fragment;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.action.IActionManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;

public abstract class ActionContentFragment<T extends IContent> extends BaseContentFragment<T> implements IActionListener {

    private static final String TAG = ActionContentFragment.class.getSimpleName();

    /**
     * Runs from the reader manager startup callback in onResume. The super call runs
     * setupComponents first, so the observer is added before it is enabled. The verdict is passed
     * on but not inspected here.
     */
    @Override
    protected void doOnPostResume(boolean verdict) {
        super.doOnPostResume(verdict);
        try {
            IActionManager manager = ReaderManagerInstance.getInstance().getActionManager();
            if(manager != null) {
                manager.enableObserver(this);
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Returns true only for a NOT_SUPPORTED action while usable() holds. A null action, any other
     * name, or a reported exception all fall through to false. Example: a NOT_SUPPORTED action
     * arrives while the fragment is being removed, usable() is false, handleNotSupported is not
     * called and false is returned.
     */
    @Override
    public boolean handleAction(Action action) {
        boolean usable = false;

        if(action != null) {
            try {
                Action.ActionName name = action.getName();
                action.getParams();

                // A null name makes the enum switch throw NullPointerException, which the catch
                // below reports.
                switch (name) {
                    case NOT_SUPPORTED:
                        usable = usable();
                        if(usable) {
                            ReaderManagerInstance.getInstance().getActionManager().handleNotSupported(getActivity(), action);
                        }
                        return usable;
                }
            } catch (Throwable e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
            }
        }

        return false;
    }

    /**
     * doOnPostResume calls this on every resume, so addObserver can run more than once for the
     * same fragment.
     */
    @Override
    public void setupComponents() {
        super.setupComponents();
        try {
            IActionManager manager = ReaderManagerInstance.getInstance().getActionManager();
            if(manager != null) {
                manager.addObserver(this);
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * The observer is removed before super.onDestroy clears the content fields, so the fragment
     * leaves the manager while its state is still set.
     */
    @Override
    public void onDestroy() {
        try {
            IActionManager manager = ReaderManagerInstance.getInstance().getActionManager();
            if(manager != null) {
                manager.removeObserver(this);
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
        super.onDestroy();
    }

    /**
     * Disables rather than removes, so the registration made in setupComponents stays for the next
     * enableObserver.
     */
    @Override
    public void onPause() {
        try {
            IActionManager manager = ReaderManagerInstance.getInstance().getActionManager();
            if(manager != null) {
                manager.disableObserver(this);
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
        super.onPause();
    }

    /**
     * Visibility is tracked apart from resume: a hidden page is disabled even while resumed, and
     * becoming visible enables it again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            IActionManager manager = ReaderManagerInstance.getInstance().getActionManager();
            if(manager != null) {
                if (isVisibleToUser) {
                    manager.enableObserver(this);
                } else {
                    manager.disableObserver(this);
                }
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }
}
