/*
 * Archive list adapter that passes both click listeners on to BasicNewsstandAdapter and overrides
 * only the row layout for each view type and the thumbnail height it reports as text.
 */
package com.sollario.readerui.component.adapter

import android.view.View

import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.readerui.R

open class ArchiveAdapter(clickListener: View.OnClickListener,
                     blockedClickListener: View.OnClickListener) : BasicNewsstandAdapter(clickListener, blockedClickListener) {

    override fun getLayout(viewType: Int) : Int
    {
        // View type 1 gives an archive row, 2 a loading row, and any other value falls back to a
        // plain text view.
        return when(viewType)
        {
            1 -> R.layout.ps_item_archive
            2 -> R.layout.ps_item_archive_loading
            else -> R.layout.view_simple_text
        }
    }

    override fun getImageHeight() : String
    {
        // The pixel size is returned as text; if the instance, context or resources is null,
        // toString on the null result gives the string "null", not a null value.
        return ReaderManagerInstance.getInstance()?.applicationContext?.resources?.getDimensionPixelSize(R.dimen.ps_urls_thumbnails_archive_imageHeight).toString()
    }
}
