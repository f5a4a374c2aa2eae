package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the layout included in the home scaffold (app_bar_main); it looks up no views.
 */
public final class ScaffoldIncludeBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /**
     * Only bind creates instances; the view is kept as given, with no child lookups that could
     * fail.
     */
    private ScaffoldIncludeBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ScaffoldIncludeBinding bind(@NonNull View rootView) {
        return new ScaffoldIncludeBinding(rootView);
    }
}
