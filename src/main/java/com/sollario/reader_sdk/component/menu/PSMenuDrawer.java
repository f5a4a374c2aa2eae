/*
 * A DrawerLayout whose start-side child is a white scrolling column of menu rows, filled from a
 * PSMenuHelper by PSMenuItems. setup builds that panel once, makes the toolbar's navigation button
 * open it, fills the rows and reports loaded. updateMenuContent swaps the helper for one built
 * from a new config but keeps the in-use states. The edition state and the loaded flag are only
 * stored here; callers set them through their setters.
 */
package com.sollario.reader_sdk.component.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.sollario.reader_sdk.component.config.EditionState;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.config.IConfigMenu;

import java.util.List;

/**
 * The reader's side menu: a drawer over the reader listing the menu config's items. The toolbar's
 * navigation icon opens it.
 */
public class PSMenuDrawer extends DrawerLayout implements IMenuView {

    protected boolean mLoaded;
    protected EditionState mEditionState;
    protected PSMenuHelper mMenuHelper;
    protected LinearLayout mMenuList;

    public PSMenuDrawer(Context context) {
        this(context, null);
    }

    public PSMenuDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Activity activity, Toolbar toolbar, PSMenuHelper menuHelper, LoadingCallback loadingCallback) {
        mMenuHelper = menuHelper;
        // The panel is created only on the first setup, so calling setup again reuses the same
        // list instead of adding a second drawer.
        if (mMenuList == null) {
            ScrollView panel = new ScrollView(getContext());
            panel.setBackgroundColor(Color.WHITE);
            mMenuList = new LinearLayout(getContext());
            mMenuList.setOrientation(LinearLayout.VERTICAL);
            panel.addView(mMenuList);
            // The width is 280 density-independent pixels converted to pixels. For example, 280 ×
            // 2.0 gives 560 px on a density-2 screen.
            DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams((int) (280 * getResources().getDisplayMetrics().density), LayoutParams.MATCH_PARENT);
            // START gravity makes this child the sliding drawer instead of the main content. Every
            // open, close and isDrawerOpen helper below uses the same side.
            params.gravity = GravityCompat.START;
            addView(panel, params);
        }
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> openDrawer(GravityCompat.START));
        }
        // Rows appear only when a helper was passed in; a null helper leaves the list empty.
        refreshMenu();
        if (loadingCallback != null) {
            // mLoaded is not changed here; callers mark it with setLoaded.
            loadingCallback.loaded(true);
        }
    }

    /** A new config replaces the items; reset closes the drawer too. */
    public void updateMenuContent(IConfigMenu config, List<IConfigItem> removedItems, boolean reset) {
        if (config != null && mMenuHelper != null) {
            // A config given before any helper exists is ignored, because there are no in-use
            // states to carry over.
            mMenuHelper = new PSMenuHelper(config, mMenuHelper.mInUseStates);
        }
        if (reset) {
            closeDrawers();
        }
        refreshMenu();
    }

    @Override
    public void refreshMenu() {
        if (mMenuList != null && mMenuHelper != null) {
            post(() -> PSMenuItems.fill(mMenuList, mMenuHelper.getItems()));
        }
    }

    /** Whether the menu (on the start side) is open. */
    public boolean isDrawerOpen() {
        return isDrawerOpen(GravityCompat.START);
    }

    public void openDrawer() {
        openDrawer(GravityCompat.START);
    }

    public void closeDrawer() {
        closeDrawer(GravityCompat.START);
    }

    public void setEditionState(EditionState editionState) {
        mEditionState = editionState;
    }

    @Override
    public EditionState getEditionState() {
        return mEditionState;
    }

    public void setLoaded(boolean loaded) {
        mLoaded = loaded;
    }

    @Override
    public boolean isLoaded() {
        return mLoaded;
    }

    public void onDestroy() {
        mMenuHelper = null;
        // The panel stays attached and only its rows go. With the helper gone, refreshMenu does
        // nothing.
        if (mMenuList != null) {
            mMenuList.removeAllViews();
        }
    }
}
