/*
 * Carries a horizontal scroll view with its scroll offsets; it is not a ScrollEvent subtype.
 */
package models

import android.widget.HorizontalScrollView

class ScrollPosition(val view: HorizontalScrollView, val scrollX: Int, val scrollY: Int)
