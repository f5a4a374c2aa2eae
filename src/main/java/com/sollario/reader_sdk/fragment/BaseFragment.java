/*
 * Base class for the reader's fragments. It inflates getLayout() into mRootView and runs
 * setupViews, but defers argument and component setup until the reader manager is confirmed alive.
 * onCreate and onResume each call ReaderManagerInstance.checkReaderManagerAlive, and its startup
 * callback runs doPostOnCreate (arguments and fonts) or doOnPostResume (setupComponents). Almost
 * every step catches Throwable, wraps it in a ContentException and reports it through
 * ReaderManager.reportError instead of propagating it. usable() gates UI work such as toasts, and
 * the first-load flag survives recreation through instance state.
 */
package com.sollario.reader_sdk.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sollario.downloads.components.BaseError;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.util.PSUtils;

public abstract class BaseFragment extends Fragment {

    private static final String TAG = "PS_" + BaseFragment.class.getSimpleName();

    protected ViewGroup mRootView;
    /**
     * Starts true and is reset to true in onStop; its value is saved and restored under the
     * "firstload" key.
     */
    protected boolean mIsFirstLoad = true;
    /**
     * True only between a successful setupViews in onCreateView and onDestroyView.
     */
    protected boolean mOnCreateViewCalled = false;

    /**
     * Both handlers exist only from onCreate until onDestroy sets them to null, so users of
     * getHandler and getUIHandler must handle null.
     */
    protected Handler mHandler;
    protected Handler mUIHandler;

    protected ViewGroup mParentContainer;

    protected Typeface mPrimaryFont;
    protected Typeface mSecondaryFont;

    public void displayToast(String msg) {
        displayToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Shows nothing when msg is null or empty or when usable() is false; duration takes Toast
     * constants such as LENGTH_SHORT.
     */
    public void displayToast(String msg, int duration) {
        try {
            if (usable() && !TextUtils.isEmpty(msg)) {
                PSUtils.displayToast(getActivity(), msg, duration);
            }
        }
        catch(Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * The string is looked up before displayToast's guard, so the fragment must be attached when
     * this is called.
     */
    public void displayUnknownErrorToast() {
        displayToast(getString(R.string.error_unknown));
    }

    /**
     * The verdict is not used here; subclasses override this and call super to get setupComponents
     * run.
     */
    protected void doOnPostResume(final boolean startupVerdict)
    {
        try {
            setupComponents();
        }
        catch(Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Arguments are set up before the fonts are read. A throw at any step skips the rest, so the
     * fonts can stay null.
     */
    protected void doPostOnCreate(final boolean startupVerdict)
    {
        try {

            setupArguments(getArguments());
            mPrimaryFont = ReaderManagerInstance.getInstance().getStylingManager().getPrimaryFont();
            mSecondaryFont = ReaderManagerInstance.getInstance().getStylingManager().getSecondaryFont();
        }
        catch(Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    public abstract int getLayout();

    public Handler getHandler() {
        return mHandler;
    }

    public Handler getUIHandler() {
        return mUIHandler;
    }

    public boolean isFirstLoad() {
        return mIsFirstLoad;
    }

    /**
     * Always reports the wrapped internal throwable if there is one. In debug builds it also
     * builds a message, logs it and toasts it when usable. Example: source "Reader" with reason
     * EXCEPTION and throwable message "boom" gives "Source: Reader", a line separator, then
     * "boom".
     */
    public void onContentException(ContentException exception) {
        Throwable throwable = exception.getInternalException();
        if(throwable != null)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(throwable);
            ReaderManager.reportError(contentException);
        }

        try {
            if (PSUtils.isDebug()) {
                String errorMessage = null;
                BaseError error = exception.getError();
                // The throwable's message is used only for the EXCEPTION reason. In any other
                // case, or when that message is null, the error's name is used.
                if(error == ContentException.Reason.EXCEPTION && throwable != null) {
                    errorMessage = throwable.getMessage();
                }

                if(errorMessage == null)
                {
                    errorMessage = error.name();
                }

                errorMessage = "Source: " + exception.getSource() + System.lineSeparator() + errorMessage;

                Log.w(TAG, errorMessage);

                if(throwable != null)
                {
                    ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    contentException.setInternalException(throwable);
                    ReaderManager.reportError(contentException);
                }

                if (usable()) {
                    PSUtils.displayToast(getActivity(), errorMessage);
                }
            }
        }
        catch(Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The no-argument Handler binds to the looper of the thread calling onCreate. Fragment
        // lifecycle callbacks run on the main thread, so both handlers post to the main thread.
        mHandler = new Handler();
        mUIHandler = new Handler(Looper.getMainLooper());

        try {
            if(getActivity() != null && getActivity().getApplication() != null) {
                // Arguments and fonts are set up only inside this callback, so they are in place
                // no earlier than the manager's startup verdict.
                ReaderManagerInstance.checkReaderManagerAlive(getActivity().getApplication(), new ReaderManager.StartupListener() {
                    @Override
                    public void startupVerdict(final boolean verdict) {
                        try {
                            doPostOnCreate(verdict);
                        }
                        catch(Throwable e)
                        {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.reportError(contentException);
                        }
                    }
                });
            } else {
                // With no activity or application the startup check is skipped, so doPostOnCreate
                // does not run for this creation; the missing context is reported instead.
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(new Exception("InternalError - Activity or application is null in onCreate of " + getClass().getSimpleName()));
                ReaderManager.reportError(contentException);
            }
        }catch(Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }

        // The platform onCreate runs after the startup check has been started, whatever its
        // outcome.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        mParentContainer = parent;
        // getLayout() must name a layout whose root is a ViewGroup. The cast is outside the try,
        // so a mismatch propagates to the caller.
        mRootView = (ViewGroup) inflater.inflate(getLayout(), mParentContainer, false);

        try {
            setupViews(mRootView);
            // Set only when setupViews completes, so a failed setup leaves it false.
            mOnCreateViewCalled = true;
        } catch (Throwable e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }

        return mRootView;
    }

    @Override
    public void onDestroy() {
        // Cleared here, so code that runs after destroy sees null handlers and root view.
        mHandler = null;
        mUIHandler = null;
        mRootView = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mOnCreateViewCalled = false;
    }

    @Override
    public void onResume() {
        try {

            // As in onCreate, setupComponents runs only through the startup callback, and a
            // missing activity skips it for this resume.
            if(getActivity() != null && getActivity().getApplication() != null) {
                ReaderManagerInstance.checkReaderManagerAlive(getActivity().getApplication(), new ReaderManager.StartupListener() {
                    @Override
                    public void startupVerdict(final boolean verdict) {

                        try {
                            doOnPostResume(verdict);
                        }
                        catch(Throwable e)
                        {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.reportError(contentException);
                        }
                    }
                });
            } else {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(new Exception("InternalError - Activity or application is null in onResume of " + getClass().getSimpleName()));
                ReaderManager.reportError(contentException);
            }
        }catch(Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved next to any keys that subclasses add after calling super.
        outState.putBoolean("firstload", mIsFirstLoad);
    }

    @Override
    public void onStop() {
        try {
            // Resetting on every stop makes the next start count as a first load again.
            resetFirstLoad();
        }catch(Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
        super.onStop();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState != null) {
            try {
                // A bundle without the key yields false, the Bundle.getBoolean default.
                mIsFirstLoad = savedInstanceState.getBoolean("firstload");
            }catch(Throwable e) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
            }
        }
    }

    public void resetFirstLoad() {
        mIsFirstLoad = true;
    }

    public void setupViews(View parent) {
        //nothing
    }

    public void setupArguments(Bundle args) {
    }

    public void setupComponents()
    {

    }

    /**
     * False once the fragment is detached, being removed, or has saved its state, which blocks UI
     * work after onSaveInstanceState.
     */
    public boolean usable() {
        return isAdded() && getActivity() != null && !isRemoving() && !isStateSaved();
    }

    /**
     * Also requires the resumed state, so it is false, for example, between onPause and the next
     * onResume.
     */
    public boolean usableAndResumed() {
        return usable() && isResumed();
    }
}
