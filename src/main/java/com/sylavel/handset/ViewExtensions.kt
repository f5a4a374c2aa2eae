/*
 * Maps a Boolean to VISIBLE or GONE, so a hidden view takes no layout space.
 */
package com.sylavel.handset

import android.view.View

public fun View.setVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}
