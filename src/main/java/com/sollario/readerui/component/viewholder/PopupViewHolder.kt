/*
 * Adds a popup title view, found by id, to the bookmark row holder.
 */
package com.sollario.readerui.component.viewholder

import android.view.View
import android.widget.TextView
import com.sollario.readerui.R

open class PopupViewHolder : BookmarkViewHolder {
    var mPopupTitle: TextView? = null

    /**
     * Repeated since this field's null initializer runs after the base constructors call init.
     */
    constructor(itemView: View, listener: View.OnClickListener?) : super(itemView, listener) {
        mPopupTitle = itemView.findViewById(R.id.ps_item_popupTitle)
    }

    override fun init(v: View) {
        super.init(v)
        mPopupTitle = v.findViewById(R.id.ps_item_popupTitle)
    }
}
