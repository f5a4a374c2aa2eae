/*
 * Base activity that locks phones to portrait, paints the status bar on Android M and later, and
 * starts an analytics reporter that is stopped on pause and reattached to the activity on resume.
 * The status bar fields are read only in onCreate, so subclasses must call the setters or
 * setStatusBarOverride before super.onCreate for them to take effect.
 */
package com.sylavel.handset;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.sylavel.android_analytics.AdobeAnalyticsReporter;
import com.smedia.newspaper.ncntnews.R;

public class BaseActivity2 extends AppCompatActivity {
    /**
     * -1 is opaque white as an ARGB int, matching the light default below.
     */
    private int statusBarColor = -1;
    private boolean lightStatusBar = true;
    private boolean statusBarOverridden = false;
    private AdobeAnalyticsReporter analyticsTracker;

    protected void setStatusBarOverride(boolean value) {
        this.statusBarOverridden = value;
    }

    protected void setStatusBarColor(int newColor) {
        this.statusBarColor = newColor;
        // Luminance above one half asks for dark status bar icons; white scores 1.0 and black 0.0.
        this.lightStatusBar = ColorUtils.calculateLuminance(newColor) > .5;
    }

    protected void setStatusBarColorHex(String colorHex) {
        if (colorHex != null) {
            setStatusBarColor(Color.parseColor(colorHex));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!BaseApplication.isTablet()) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!statusBarOverridden) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(statusBarColor);
                if (lightStatusBar) {
                    // Replaces all system UI visibility flags with just the light status bar flag.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }

        analyticsTracker = AdobeAnalyticsReporter.init(this, getString(R.string.analytics_brand_name),getString(R.string.analytics_site_name));
    }

    @Override
    protected void onPause() {
        super.onPause();
        analyticsTracker.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        analyticsTracker.attachActivity(this.getApplication(), this);
    }
}
