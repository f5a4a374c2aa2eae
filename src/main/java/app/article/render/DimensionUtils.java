package app.article.render;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen-size helpers shared by the list screens.
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    /** dp in pixels on this device, rounded to the nearest whole pixel. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
