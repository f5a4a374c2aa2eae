/*
 * Reads display and configuration values from the context's resources: the density scale, the
 * screen size in pixels, and the screen-layout size bucket that separates phones from large and
 * extra-large tablets.
 */
package com.sollario.utilities;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class DeviceUtils {

    public static float getScreenDensityScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * @return {width, height} in pixels
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // These are the metrics of the current orientation, so width and height swap when the
        // device rotates.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static boolean isPhone(Context context) {
        // Any bucket below LARGE counts as a phone, including small, normal and undefined.
        return screenLayoutSize(context) < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isXLargeTablet(Context context) {
        return screenLayoutSize(context) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private static int screenLayoutSize(Context context) {
        // The mask leaves only the size bits, which equal one of the SCREENLAYOUT_SIZE constants.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
