/*
 * A navigation bar: a Toolbar holding one horizontal row split into three equal areas, left,
 * middle and right. The middle area always keeps the page label. setup clears earlier items,
 * applies the configured background, and adds each enabled item as a title TextView or a
 * Glide-loaded ImageView. The item rides in the view's tag so a tap can send its current action.
 * Dropped items go to a removed repository. The LoadingCallback fires at once, or once every image
 * has either loaded or failed. show and hide set visibility, the lifecycle state and the toggle
 * button's rotation together.
 */
package com.sollario.reader_sdk.component.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.config.IConfigItem;
import com.sollario.reader_sdk.component.object.config.IConfigNavigationBar;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;

import java.util.ArrayList;
import java.util.List;

/**
 * A navigation bar built from config: a toolbar with a left, middle and right area, each holding
 * the area's items. An item shows its current state's title, or else its image; a tap sends the
 * state's action to the action manager. Items whose current state is not enabled are left out and
 * kept in the removed repository. The page label shows in the middle area.
 */
public class PSNavigationBarView extends FrameLayout {

    /**
     * Starts as LOADING; only show and hide change it afterward.
     */
    public enum NavBar_LifeCycle {
        LOADING,
        SHOWN,
        HIDDEN
    }

    public enum NavBar_Area {
        LEFT,
        MIDDLE,
        RIGHT
    }

    private final Toolbar mToolbar;
    private final LinearLayout mLeft;
    private final LinearLayout mMiddle;
    private final LinearLayout mRight;
    private final TextView mPageLabel;
    /**
     * Holds items dropped for a missing or disabled state. It is cleared on every setup, and
     * getRemovedRepository hands out a copy.
     */
    private final List<IConfigItem> mRemovedRepository = new ArrayList<>();
    private NavBar_LifeCycle mLifeCycleState = NavBar_LifeCycle.LOADING;
    private boolean mLoaded;
    /**
     * Set by the first setup and never reset.
     */
    private boolean mConfigured;
    private ImageView mToggleNavBarBtn;

    public PSNavigationBarView(@NonNull Context context) {
        this(context, null);
    }

    public PSNavigationBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mToolbar = new Toolbar(context);
        mToolbar.setContentInsetsAbsolute(0, 0);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        mLeft = area(context, Gravity.START | Gravity.CENTER_VERTICAL);
        mMiddle = area(context, Gravity.CENTER);
        mRight = area(context, Gravity.END | Gravity.CENTER_VERTICAL);
        mPageLabel = new TextView(context);
        mPageLabel.setVisibility(GONE);
        // Added once here. It is the only middle child that setup keeps.
        mMiddle.addView(mPageLabel);
        row.addView(mLeft);
        row.addView(mMiddle);
        row.addView(mRight);
        mToolbar.addView(row, new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mToolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static LinearLayout area(Context context, int gravity) {
        LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.HORIZONTAL);
        l.setGravity(gravity);
        // Zero width with weight 1 gives each of the three areas an equal share of the row,
        // whatever they contain.
        l.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return l;
    }

    /**
     * Builds the bar's items. The callback runs once the bar is loaded: at once, or with
     * waitForResponses once every item image has loaded (or failed).
     */
    public void setup(IConfigNavigationBar config, boolean waitForResponses, LoadingCallback callback) {
        mConfigured = true;
        mLoaded = false;
        mRemovedRepository.clear();
        mLeft.removeAllViews();
        mRight.removeAllViews();
        // The loop runs backwards so removing a child does not shift the indices still to visit.
        // It skips mPageLabel, which setup never adds again.
        for (int i = mMiddle.getChildCount() - 1; i >= 0; i--) {
            if (mMiddle.getChildAt(i) != mPageLabel) mMiddle.removeViewAt(i);
        }
        // A color of 0 counts as not set, so the toolbar keeps its previous background.
        if (config.getSettings() != null && config.getSettings().backgroundColor != 0) {
            mToolbar.setBackgroundColor(config.getSettings().backgroundColor);
        }
        PSConfigNavigationBarItems items = config.getItems();
        // These two lists grow in step, one url per image view, so index i in one matches index i
        // in the other.
        List<String> pendingImages = new ArrayList<>();
        List<ImageView> imageViews = new ArrayList<>();
        if (items != null) {
            addItems(mLeft, items.left, pendingImages, imageViews);
            addItems(mMiddle, items.middle, pendingImages, imageViews);
            addItems(mRight, items.right, pendingImages, imageViews);
        }
        // With nothing to wait for, the images still start loading, but the callback fires
        // straight away.
        if (!waitForResponses || pendingImages.isEmpty()) {
            for (int i = 0; i < imageViews.size(); i++) loadImage(imageViews.get(i), pendingImages.get(i), null);
            markLoaded(callback);
        } else {
            // A one-element array lets the lambda change the count. Example: with three images,
            // each success or failure decrements it, and the third brings it to 0 and calls
            // markLoaded once.
            final int[] remaining = {pendingImages.size()};
            Runnable done = () -> {
                if (--remaining[0] == 0) markLoaded(callback);
            };
            for (int i = 0; i < imageViews.size(); i++) loadImage(imageViews.get(i), pendingImages.get(i), done);
        }
    }

    private void markLoaded(LoadingCallback callback) {
        mLoaded = true;
        // Always reports false for pageContentReused.
        if (callback != null) callback.loaded(false);
    }

    private void addItems(LinearLayout area, List<IConfigItem> items, List<String> images, List<ImageView> imageViews) {
        if (items == null) return;
        for (IConfigItem item : items) {
            PSConfigItemState state = item.getCurrentConfigItemState();
            if (state == null || !state.isEnabled(getContext())) {
                // Covers a null state and one that is disabled or has neither url nor title.
                mRemovedRepository.add(item);
                continue;
            }
            View view;
            // A title wins over an image, so a state with both shows only text.
            if (!TextUtils.isEmpty(state.title)) {
                TextView text = new TextView(getContext());
                text.setText(state.title);
                text.setGravity(Gravity.CENTER);
                view = text;
            } else {
                ImageView image = new ImageView(getContext());
                image.setContentDescription(item.getGuid());
                // Reaching here means the title is empty, so isEnabled guarantees the url is not
                // empty.
                images.add(state.url);
                imageViews.add(image);
                view = image;
            }
            view.setTag(item);
            view.setOnClickListener(v -> onItemClicked((IConfigItem) v.getTag()));
            // Example: size 48 gives a 48 × 48 pixel view; a size of 0 or less falls back to wrap
            // content both ways.
            int size = state.size > 0 ? state.size : LayoutParams.WRAP_CONTENT;
            area.addView(view, new LinearLayout.LayoutParams(size, size));
        }
    }

    private void loadImage(ImageView view, String url, Runnable done) {
        Glide.with(view).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                if (done != null) done.run();
                // Returning false lets Glide continue its normal handling of the target. The
                // countdown runs on failure too, so one bad image cannot block the callback.
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                if (done != null) done.run();
                return false;
            }
        }).into(view);
    }

    /** Sends the item's current action to the action manager. */
    protected void onItemClicked(IConfigItem item) {
        PSConfigItemState state = item.getCurrentConfigItemState();
        if (state != null && state.action != null && ReaderManagerInstance.getInstance() != null) {
            ReaderManagerInstance.getInstance().getActionManager().notify(new Action(state.action));
        }
    }

    /**
     * The toggle button returns to 0° while the bar shows.
     */
    public void show(boolean animate) {
        mLifeCycleState = NavBar_LifeCycle.SHOWN;
        setVisibility(VISIBLE);
        if (mToggleNavBarBtn != null) mToggleNavBarBtn.setRotation(0);
    }

    public void hide(boolean animate) {
        mLifeCycleState = NavBar_LifeCycle.HIDDEN;
        setVisibility(GONE);
        // The toggle button turns to 180° while the bar is hidden.
        if (mToggleNavBarBtn != null) mToggleNavBarBtn.setRotation(180);
    }

    public NavBar_LifeCycle getLifeCycleState() {
        return mLifeCycleState;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void setLoaded(boolean loaded) {
        mLoaded = loaded;
    }

    /** Whether the bar has been built from a config. */
    public boolean isConfigured() {
        return mConfigured;
    }

    /** The configured items the bar left out. */
    public List<IConfigItem> getRemovedRepository() {
        // A copy, so callers cannot change the bar's own list.
        return new ArrayList<>(mRemovedRepository);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /** The button that shows and hides the bars; it turns over while the bar is hidden. */
    public void setToggleNavBarBtn(ImageView button) {
        mToggleNavBarBtn = button;
    }

    public void updatePageLabel(String label, boolean animate) {
        mPageLabel.setText(label);
        // A null or empty label hides the view, so it takes no room in the middle area.
        mPageLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }
}
