package app.article.render;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.TextView;

import app.saved.SubscriptionChecks;

/** Small view helpers of the article and section rows. */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: 16 dp at density 1.5 is 24 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** Puts the drawable at the start of the text, at its own size. */
    public static void setTextViewDrawable(TextView textView, Drawable drawable) {
        if (drawable != null) {
            // setCompoundDrawablesRelative draws a drawable at its bounds, so the bounds must be
            // set first or the drawable may not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        textView.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    public static void setCompoundDrawable(TextView textView, Drawable drawable) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    /** The subscriber state an ad request is targeted with. */
    public static String getSubscriberStatus(Context context) {
        return SubscriptionChecks.isSubscribed(context) ? "subscriber" : "non-subscriber";
    }
}
