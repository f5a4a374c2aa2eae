/*
 * View helpers that put a drawable at a TextView's left with padding and switch a view between
 * VISIBLE and GONE.
 */
@file:JvmName("ViewExtensionsKt")

package commonui

import android.view.View
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

fun TextView.setStartDrawable(
    @DrawableRes drawableRes: Int,
    @DimenRes paddingId: Int
) {
    // Uses the drawable's intrinsic size as its bounds and clears the other three drawables.
    setCompoundDrawablesWithIntrinsicBounds(
        AppCompatResources.getDrawable(context, drawableRes),
        null,
        null,
        null
    )
    compoundDrawablePadding = resources.getDimensionPixelSize(paddingId)
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
