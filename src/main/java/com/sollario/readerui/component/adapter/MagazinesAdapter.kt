/*
 * Supplies the magazine thumbnail height and item layouts for the newsstand adapter it extends.
 * View type 1 maps to the magazine item, 2 to its loading placeholder, and any other type to a
 * plain text row.
 */
package com.sollario.readerui.component.adapter

import android.view.View

import androidx.annotation.LayoutRes

import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.readerui.R

open class MagazinesAdapter(clickListener: View.OnClickListener, blockedClickListener: View.OnClickListener)
    : BasicNewsstandAdapter(clickListener, blockedClickListener) {

    /**
     * The height is read in pixels from a dimension resource, then handed on as a string.
     */
    override fun getImageHeight(): String {
        return ReaderManagerInstance.getInstance().getApplicationContext()
            .resources.getDimensionPixelSize(R.dimen.ps_urls_thumbnails_magazines_imageHeight).toString()
    }

    @LayoutRes
    override fun getLayout(viewType: Int): Int {
        return when (viewType) {
            1 -> { R.layout.ps_item_magazine }
            2 -> { R.layout.ps_item_magazine_loading }
            else -> { R.layout.view_simple_text }
        }
    }
}
