/*
 * Adds a loading spinner and a touch-blocking view to the content row. The blocker gets the
 * optional blocked-click listener, which defaults to null.
 */
package com.sollario.readerui.component.viewholder

import android.view.View
import android.widget.ProgressBar
import com.sollario.readerui.R

class LoadingContentViewHolder : ContentViewHolder {
    var mLoadingSpinner: ProgressBar? = null
    var mTouchBlocker: View? = null
    val blockedClickedListener: View.OnClickListener?

    constructor(view: View, clickListener: View.OnClickListener, blockedClickedListener: View.OnClickListener? = null)
            : super(view, clickListener) {
        // The base constructor's init call ran while this val was still null, and the fields' null
        // initializers then cleared its lookups, so both are redone below.
        this.blockedClickedListener = blockedClickedListener
        mTouchBlocker = view.findViewById(R.id.ps_item_touchBlocker)
        mTouchBlocker?.setOnClickListener(blockedClickedListener)
        mLoadingSpinner = view.findViewById(R.id.ps_item_progressSpinner)
    }

    override fun init(v: View) {
        super.init(v)
        mTouchBlocker = v.findViewById(R.id.ps_item_touchBlocker)
        mTouchBlocker?.setOnClickListener(blockedClickedListener)
        mLoadingSpinner = v.findViewById(R.id.ps_item_progressSpinner)
    }

}
