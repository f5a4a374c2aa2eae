/*
 * Adds a content title view, found by id, to the base content row holder.
 */
package com.sollario.readerui.component.viewholder

import android.view.View
import android.widget.TextView
import com.sollario.readerui.R

open class DownloadViewHolder : ContentViewHolder {
    var mContentTitle: TextView? = null

    /**
     * Repeated because the field's null initializer runs after ContentViewHolder's constructor has
     * already called init.
     */
    constructor(itemView: View, listener: View.OnClickListener?) : super(itemView, listener) {
        mContentTitle = itemView.findViewById(R.id.ps_item_contentTitle)
    }

    override fun init(v: View) {
        super.init(v)
        mContentTitle = v.findViewById(R.id.ps_item_contentTitle)
    }
}
