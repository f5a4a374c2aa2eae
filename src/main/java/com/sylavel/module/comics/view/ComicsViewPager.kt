/*
 * ViewPager that passes scale changes to one optional callback, forwarding only the scale factor
 * and dropping the focus and height values. Touch interception catches any Exception from the base
 * class and then does not intercept, so a swipe is dropped instead of crashing the view.
 */
package com.sylavel.module.comics.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class ComicsViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs), OnComicsScaleChangeListener {
    private var onScaleChangeListener: ((Float) -> Unit)?= null

    override fun onScaleChange(scaleFactor: Float, focusX: Float, focusY: Float, viewHeight: Float) {
        onScaleChangeListener?.invoke(scaleFactor)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (ex: Exception) {
            false
        }

    }

    fun setOnScaleChangeListener(listener: ((Float) -> Unit)?) {
        onScaleChangeListener = listener
    }
}
