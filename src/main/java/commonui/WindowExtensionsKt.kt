/*
 * Helpers for edge-to-edge windows. They turn system bar insets into margins or padding, hide the
 * bars, switch light status bar icons on or off and make the status bar transparent.
 * setTransparentStatusBar lets content draw behind the bars, and adjustWindowInsetsInFullScreen
 * keeps a view clear of them.
 */
package commonui

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

fun View.adjustWindowInsetsInFullScreen() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, windowInsets ->
        applySystemBarInsets(this, windowInsets)
    }
}

/**
 * The top inset is never applied. Margin params get left, bottom and right margins, while window
 * params get padding that keeps the current top padding. Any other layout params are left
 * unchanged.
 */
private fun applySystemBarInsets(
        targetView: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
    val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
    when (val layoutParams = targetView.layoutParams) {
        is ViewGroup.MarginLayoutParams -> {
            layoutParams.leftMargin = insets.left
            layoutParams.bottomMargin = insets.bottom
            layoutParams.rightMargin = insets.right
        }
        is WindowManager.LayoutParams -> {
            targetView.setPadding(insets.left, targetView.paddingTop, insets.right, insets.bottom)
        }
    }

    // Returning CONSUMED stops these insets from reaching child views.
    return WindowInsetsCompat.CONSUMED
}

fun Window.hideSystemBars() {
    val windowInsets = WindowCompat.getInsetsController(this, decorView)
    // Hidden bars can be shown for a while with a swipe, and they hide again on their own.
    windowInsets.systemBarsBehavior =
        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    windowInsets.hide(WindowInsetsCompat.Type.systemBars())
}

fun Window.setLightStatusBars() {
    // Below API 30 this call and clearLightStatusBars do nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        decorView.windowInsetsController?.setSystemBarsAppearance(
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        )
    }
}

fun Window.clearLightStatusBars() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // The mask limits the change to the light-status flag, and the value 0 turns it off.
        decorView.windowInsetsController?.setSystemBarsAppearance(
            0, // No flags
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        )
    }
}

fun Window.setTransparentStatusBar() {
    // Lets the window draw under the system bars, so the transparent color shows the content
    // behind it.
    WindowCompat.setDecorFitsSystemWindows(this, false)

    statusBarColor = ContextCompat.getColor(context, android.R.color.transparent)
}
