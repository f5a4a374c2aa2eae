package com.sollario.reader_sdk.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * The base of the SDK's screens. onCreate sets the layout and runs the set-up hooks in order:
 * setupArguments, setupViews, setupComponents, doPostOnCreate and loadContent. Content reports
 * back through mContentLoadCallback: its first load runs onFirstLoad, every load onContentLoaded.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * getClass gives the runtime class, so each subclass's errors carry its own name.
     */
    private final String TAG = "PS_" + getClass().getSimpleName();

    protected Handler mUiHandler = new Handler(Looper.getMainLooper());
    protected View mContentView;
    protected View mProgressBar;
    protected Typeface mPrimaryFont;
    /**
     * Cleared on the first successful load. A failed load leaves it set, so a later success still
     * counts as the first.
     */
    protected boolean mFirstLoad = true;
    protected boolean mWasLoadedFromReader;
    protected ReaderLoadListener mLoadListener;
    protected LoadingCallback mContentLoadCallback = new LoadingCallback() {
        @Override
        public void loaded(boolean pageContentReused) {
            hideProgressBar();
            if (mFirstLoad) {
                mFirstLoad = false;
                onFirstLoad();
            }
            onContentLoaded();
        }

        @Override
        public void failed(ContentException exception) {
            hideProgressBar();
            onContentException(exception);
        }
    };

    private boolean mResumedSinceCreate;

    @LayoutRes
    protected abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure in the hooks, even an Error, goes to onContentException instead of crashing
        // onCreate. The hooks after it are skipped.
        try {
            setContentView(getLayout());
            mContentView = findViewById(android.R.id.content);
            setupArguments();
            setupViews();
            setupComponents();
            doPostOnCreate(savedInstanceState == null);
            loadContent();
        } catch (Throwable t) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only on this instance's first onResume. A re-created activity is a new instance, so
        // it starts true again.
        boolean isCreate = !mResumedSinceCreate;
        mResumedSinceCreate = true;
        doPostOnResume(isCreate);
    }

    /** Reads the launching intent's extras. */
    public void setupArguments() {
        if (getIntent() != null) {
            // False when the extra is absent.
            mWasLoadedFromReader = getIntent().getBooleanExtra("arg_loadedFromReader", false);
        }
    }

    /** Looks up the views of the layout. */
    public void setupViews() {
        // Null when the layout has no progressBar. Show and hide check for that.
        mProgressBar = findViewById(R.id.progressBar);
    }

    /** Sets up what the screen works with: the styling manager's primary font. */
    public void setupComponents() {
        if (ReaderManagerInstance.getInstance() != null && ReaderManagerInstance.getInstance().getStylingManager() != null) {
            mPrimaryFont = ReaderManagerInstance.getInstance().getStylingManager().getPrimaryFont();
        }
    }

    /** Loads the screen's content and reports it to mContentLoadCallback. */
    public void loadContent() {
        // The base loads nothing and reports success at once, so onFirstLoad and onContentLoaded
        // run inside onCreate.
        mContentLoadCallback.loaded(false);
    }

    /** @param isFirstRun true unless the activity is re-created from a saved state */
    protected void doPostOnCreate(boolean isFirstRun) {
    }

    /** @param isCreate true on the first resume after onCreate */
    protected void doPostOnResume(boolean isCreate) {
    }

    public void onFirstLoad() {
    }

    public void onContentLoaded() {
    }

    public void onContentUpdated() {
    }

    public void onContentException(ContentException e) {
        ReaderManager.reportError(e);
    }

    public void showProgressBar() {
        if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
    }
}
