/*
 * A white vertical column, hidden at first, that shows menu config items as rows built by
 * PSMenuItems and places itself above the PSMenuFAB button. Call setup first. It stores the button
 * and builds a PSMenuHelper whose in-use states come from the reader manager's edition state, or
 * null when there is no reader manager instance. It then fills the rows and reports loaded.
 * mHidden and the view's visibility change together in shouldHideMenu, which also moves the menu
 * to the button each time it is shown. Rows are filled in a task posted to the view, not at the
 * moment of the call.
 */
package com.sollario.reader_sdk.component.menu;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.config.EditionState;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.config.IConfigMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;

import java.util.ArrayList;
import java.util.List;

/**
 * The floating menu: the floating menu config's items in a column beside the floating button.
 * The button shows and hides it; it follows the button when the button is dragged.
 */
public class PSFloatingMenu extends LinearLayout implements IMenuView {

    protected PSMenuFAB mFab;
    protected PSMenuHelper mMenuHelper;
    protected Handler mHandler;
    protected boolean mLoaded;
    /**
     * Starts true to match the GONE visibility set in the constructor, so the first toggle shows
     * the menu.
     */
    protected boolean mHidden = true;

    public PSFloatingMenu(Context context) {
        this(context, null);
    }

    public PSFloatingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setVisibility(GONE);
    }

    public void setup(PSMenuFAB fab, IConfigMenu config, Handler handler, LoadingCallback loadingCallback) {
        mFab = fab;
        mHandler = handler;
        mMenuHelper = new PSMenuHelper(config, ReaderManagerInstance.getInstance() != null
                ? ReaderManagerInstance.getInstance().getConfigManager().getEditionState().getMenuStates() : null);
        refreshMenu();
        mLoaded = true;
        if (loadingCallback != null) {
            // The callback always gets true here, and it fires before the rows exist, because
            // filling runs later in a posted task.
            loadingCallback.loaded(true);
        }
    }

    public void updateMenuContent(IConfigMenu config, List<IConfigItem> removedItems, boolean reset) {
        if (config != null && mMenuHelper != null) {
            // The new helper reuses the old helper's in-use states map, so only the items change.
            // Before setup has run there is no helper, and the config is ignored.
            mMenuHelper = new PSMenuHelper(config, mMenuHelper.mInUseStates);
        }
        if (reset) {
            shouldHideMenu(true);
        }
        refreshMenu();
    }

    /** The states changed: the rows are drawn again from the items' current states. */
    public void refreshToolbars(ArrayList<Action> actions, ArrayList<PSConfigItemState.ITEM_STATE> states) {
        refreshMenu();
    }

    @Override
    public void refreshMenu() {
        if (mMenuHelper != null) {
            // Posting defers the work until after the current pass. PSMenuItems.fill clears and
            // rebuilds every row each time.
            post(() -> PSMenuItems.fill(this, mMenuHelper.getItems()));
        }
    }

    /** Toggles the menu. */
    public void shouldHideMenu() {
        shouldHideMenu(!mHidden);
    }

    public void shouldHideMenu(boolean hide) {
        mHidden = hide;
        setVisibility(hide ? GONE : VISIBLE);
        if (!hide) {
            updatePosition();
        }
    }

    public boolean isHidden() {
        return mHidden;
    }

    /** Places the menu above the button. */
    public void updatePosition() {
        if (mFab != null) {
            setX(mFab.getX());
            // Example: button at y 600 and menu height 250 put the menu at y 350. A menu taller
            // than the button's y is clamped to the top edge at 0.
            setY(Math.max(0, mFab.getY() - getHeight()));
        }
    }

    @Override
    public EditionState getEditionState() {
        return ReaderManagerInstance.getInstance() != null ? ReaderManagerInstance.getInstance().getConfigManager().getEditionState() : null;
    }

    @Override
    public boolean isLoaded() {
        return mLoaded;
    }

    public void onPause() {
        // Pausing always hides the menu, so it comes back closed. onResume only redraws the rows.
        shouldHideMenu(true);
    }

    public void onResume() {
        refreshMenu();
    }

    public void onDestroy() {
        // With the helper gone, later refreshMenu calls do nothing.
        mMenuHelper = null;
        removeAllViews();
    }
}
