/*
 * A WebView that keeps touch gestures from its ancestors once a press begins and hands them back
 * on over-scroll. A down event asks each enclosing ViewGroup not to intercept, and every
 * over-scroll callback lifts that request, whether or not the scroll was clamped, so an outer
 * scroller can take over.
 */
package com.sylavel.api.article.component

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebView

class ScrollableWebview(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    protected fun setParentsDisallowIntercept(disallow: Boolean) {
        var parent: ViewParent? = parent

        // The walk stops at the first parent that is not a ViewGroup, such as the view root.
        while (parent is ViewGroup) {
            parent.requestDisallowInterceptTouchEvent(disallow)
            parent = parent.getParent()
        }
    }

    // Intentionally does nothing.
    fun setScrollable(scrollable: Boolean) {
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        setParentsDisallowIntercept(false)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            setParentsDisallowIntercept(true)
        }
        return super.onTouchEvent(event)
    }
}
