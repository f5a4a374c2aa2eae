package com.sollario.reader_sdk.activity;

import android.os.Handler;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.navigation.PSNavigationBarView;
import com.sollario.reader_sdk.component.object.config.IConfigNavigationBar;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericViewSettings;
import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * A screen whose toolbar is built from the config: a header navigation bar (R.id.navigationBar)
 * and a footer one (R.id.navigationBar_footer), each filled from the config the subclass names.
 * A bar without config is marked loaded and hidden. Once the header is loaded, onNavBarLoaded
 * runs, and then checkForAutoHideNavBars.
 */
public abstract class CustomToolbarActivity extends BaseToolbarActivity {

    /**
     * getClass gives the runtime class, so errors name the actual screen.
     */
    private final String TAG = "PS_" + getClass().getSimpleName();

    protected PSNavigationBarView mHeaderNavBar;
    protected PSNavigationBarView mFooterNavBar;
    /**
     * Recorded so a bar set up later follows the last show or hide.
     */
    protected boolean mNavBarsAreVisible = true;
    protected Handler mAutoVisibilityHandler;

    /** The app's reader configuration. */
    protected PSConfig getConfig() {
        if (ReaderManagerInstance.getInstance() != null && ReaderManagerInstance.getInstance().getConfigManager() != null) {
            return ReaderManagerInstance.getInstance().getConfigManager().getConfig();
        }
        return null;
    }

    /**
     * Null by default, so both bars are hidden until a subclass supplies config.
     */
    protected IConfigNavigationBar getConfigHeaderNavBar() {
        return null;
    }

    protected IConfigNavigationBar getConfigFooterNavBar() {
        return null;
    }

    protected PSConfigGenericViewSettings getConfigSettings() {
        return null;
    }

    @Override
    public void setupHeader() {
        super.setupHeader();
        // A subclass may have assigned the bars already. Only missing ones are looked up.
        if (mHeaderNavBar == null) {
            mHeaderNavBar = findViewById(R.id.navigationBar);
        }
        if (mFooterNavBar == null) {
            mFooterNavBar = findViewById(R.id.navigationBar_footer);
        }
        // Runs from setupViews, so the bars are set up before setupComponents and loadContent.
        setupHeaderNavBar(getConfigHeaderNavBar(), false, false);
        setupFooterNavBar(getConfigFooterNavBar(), false, false);
    }

    /**
     * Fills the header bar from its config. Without config the bar is marked loaded and hidden.
     *
     * @param waitForResponses the bar counts as loaded only once its items' images have loaded
     */
    public void setupHeaderNavBar(IConfigNavigationBar config, boolean animate, boolean waitForResponses) {
        try {
            // A layout without the header bar skips it, and onNavBarLoaded then never runs.
            if (mHeaderNavBar == null) {
                return;
            }
            if (config == null) {
                // An empty bar still counts as loaded, and onNavBarLoaded still runs, so auto-hide
                // is checked.
                mHeaderNavBar.setLoaded(true);
                mHeaderNavBar.hide(animate);
                onNavBarLoaded(true);
                return;
            }
            // With config, this callback is the only path to onNavBarLoaded.
            mHeaderNavBar.setup(config, waitForResponses, new LoadingCallback() {
                @Override
                public void loaded(boolean pageContentReused) {
                    onNavBarLoaded(true);
                }

                @Override
                public void failed(ContentException exception) {
                    onContentException(exception);
                }
            });
            setupNavBarToggle(config);
            // Visibility follows mNavBarsAreVisible, not the load, so the bar may show before its
            // callback fires.
            if (mNavBarsAreVisible) {
                mHeaderNavBar.show(animate);
            } else {
                mHeaderNavBar.hide(animate);
            }
        } catch (Throwable t) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /** Fills the footer bar from its config. Without config the bar is marked loaded and hidden. */
    public void setupFooterNavBar(IConfigNavigationBar config, boolean animate, boolean waitForResponses) {
        try {
            if (mFooterNavBar == null) {
                return;
            }
            if (config == null) {
                mFooterNavBar.setLoaded(true);
                mFooterNavBar.hide(animate);
                return;
            }
            // No callback: the footer's load never triggers onNavBarLoaded.
            mFooterNavBar.setup(config, waitForResponses, null);
            if (mNavBarsAreVisible) {
                mFooterNavBar.show(animate);
            } else {
                mFooterNavBar.hide(animate);
            }
        } catch (Throwable t) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /** Hook for the button that shows and hides the bars. */
    public void setupNavBarToggle(IConfigNavigationBar config) {
    }

    /** Runs once the header bar has loaded. */
    public void onNavBarLoaded(boolean resetMenuDrawer) {
        checkForAutoHideNavBars();
    }

    /** Hook to schedule hiding the bars after they were shown. */
    protected void checkForAutoHideNavBars() {
    }

    public void showNavBar() {
        // An unconfigured bar stays hidden, but the flag still becomes true, so a later setup
        // shows it.
        if (mHeaderNavBar != null && mHeaderNavBar.isConfigured()) {
            mHeaderNavBar.show(true);
        }
        mNavBarsAreVisible = true;
    }

    public void hideNavBar(boolean animate) {
        if (mHeaderNavBar != null) {
            mHeaderNavBar.hide(animate);
        }
        mNavBarsAreVisible = false;
    }

    /**
     * The footer calls leave mNavBarsAreVisible alone. A later setupFooterNavBar follows the
     * header's state.
     */
    public void showFooterNavBar() {
        if (mFooterNavBar != null && mFooterNavBar.isConfigured()) {
            mFooterNavBar.show(true);
        }
    }

    public void hideFooterNavBar(boolean animate) {
        if (mFooterNavBar != null) {
            mFooterNavBar.hide(animate);
        }
    }
}
