/*
 * Adds a share button, found by id, to the download row holder's views.
 */
package com.sollario.readerui.component.viewholder

import android.view.View
import android.widget.ImageView
import com.sollario.readerui.R

open class BookmarkViewHolder : DownloadViewHolder {
    var mShareButton: ImageView? = null

    /**
     * Repeated here because the null field initializer runs after the base constructor's init
     * call.
     */
    constructor(itemView: View, listener: View.OnClickListener?) : super(itemView, listener) {
        mShareButton = itemView.findViewById(R.id.ps_item_shareButton)
    }

    override fun init(v: View) {
        super.init(v)
        mShareButton = v.findViewById(R.id.ps_item_shareButton)
    }
}
