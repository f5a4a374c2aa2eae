/*
 * Inflates the premium_video_blocker layout and keeps its root and four views found by id in final
 * fields: a title text, a duration text, a subscribe button and a login button. Callers reach them
 * without further lookups. The private constructor is reached only through inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.smedia.newspaper.ncntnews.R;

/** View binding of layout premium_video_blocker (what the view-binding generator would write). */
public final class PremiumVideoBlockerBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView titleText;
    @NonNull public final TextView durationText;
    @NonNull public final Button subscribeButton;
    @NonNull public final Button loginButton;

    private PremiumVideoBlockerBinding(View rootView, TextView titleText, TextView durationText,
                                       Button subscribeButton, Button loginButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.durationText = durationText;
        this.subscribeButton = subscribeButton;
        this.loginButton = loginButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PremiumVideoBlockerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so the parent only supplies layout parameters;
        // attaching is done by hand when attachToParent is true, and otherwise the detached root
        // is returned.
        View root = inflater.inflate(R.layout.premium_video_blocker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PremiumVideoBlockerBinding(root, root.findViewById(R.id.titleText), root.findViewById(R.id.durationText),
                root.findViewById(R.id.subscribeButton), root.findViewById(R.id.loginButton));
    }
}
