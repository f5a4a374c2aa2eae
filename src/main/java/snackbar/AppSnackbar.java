package snackbar;

import android.view.View;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/**
 * The app's message bar: a Material snackbar shown for the given time in milliseconds (a
 * negative time keeps it until hidden), with or without its slide animation.
 */
public final class AppSnackbar {
    private final Snackbar snackbar;
    private final View view;

    private AppSnackbar(Snackbar snackbar, View view) {
        this.snackbar = snackbar;
        this.view = view;
    }

    public static AppSnackbar make(View view, @StringRes int message, long durationMs) {
        // Negative becomes LENGTH_INDEFINITE. 0 equals Snackbar.LENGTH_LONG. Values above
        // Integer.MAX_VALUE wrap when cast.
        int duration = durationMs < 0 ? Snackbar.LENGTH_INDEFINITE : (int) durationMs;
        return new AppSnackbar(Snackbar.make(view, message, duration), view);
    }

    public AppSnackbar setAction(@StringRes int text, View.OnClickListener listener) {
        snackbar.setAction(text, listener);
        return this;
    }

    public AppSnackbar animate(boolean animate) {
        // Without animation the bar fades instead of sliding.
        snackbar.setAnimationMode(animate ? BaseTransientBottomBar.ANIMATION_MODE_SLIDE : BaseTransientBottomBar.ANIMATION_MODE_FADE);
        return this;
    }

    public AppSnackbar setAnimated(boolean animated) {
        return animate(animated);
    }

    public boolean isShownOrQueued() {
        return snackbar.isShownOrQueued();
    }

    /** Anchored, the bar sits just above the view it was made on instead of at the screen's bottom. */
    public AppSnackbar setAnchorView(boolean anchored) {
        // false clears any anchor set before.
        snackbar.setAnchorView(anchored ? view : null);
        return this;
    }

    public void show() {
        snackbar.show();
    }

    public void hide() {
        // Same as dismiss.
        snackbar.dismiss();
    }

    public void dismiss() {
        snackbar.dismiss();
    }

    public boolean isShown() {
        return snackbar.isShown();
    }

    public boolean isQueued() {
        // Queued means waiting to show, not yet on screen.
        return snackbar.isShownOrQueued() && !snackbar.isShown();
    }
}
