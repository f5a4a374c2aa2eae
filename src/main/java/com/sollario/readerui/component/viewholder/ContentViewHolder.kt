/*
 * Base holder for a content row that finds the image, main text, timestamp text and download
 * button by id, and applies an optional text colour and button tint. On recycle it clears item
 * tags and the image and resets the download button. Both constructors call init, which subclasses
 * override to add their own views. Any error in lookup or reset is wrapped in a ContentException
 * and reported through NewsstandManager instead of being thrown.
 */
package com.sollario.readerui.component.viewholder

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.viewholders.BaseRecyclerViewVH
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.widget.PSDownloadButton

open class ContentViewHolder : BaseRecyclerViewVH {
    open var text: TextView? = null
    open var subText: TextView? = null
    open var mImageView: ImageView? = null
    open var mDownloadsBtn: PSDownloadButton? = null

    protected open var mPlaceholder = 0
    /**
     * Zero means unset, so init skips the text colour and button tint when these are 0; they stay
     * 0 during construction unless a subclass overrides the property.
     */
    protected open var mButtonColor = 0 //Porter duff background colour
    protected open var mTextColor = 0

    companion object {
        val TAG: String = ContentViewHolder::class.java.simpleName
    }

    /**
     * Calling init from the constructor runs a subclass override before that subclass's own field
     * initializers, which then reset what it found.
     */
    constructor(view: View) : super(view) {
        init(view)
    }

    constructor(itemView: View, listener: View.OnClickListener?) : super(itemView, listener) {
        init(itemView)
    }

    override fun init(v: View) {
        super.init(itemView)
        try {
            mImageView = v.findViewById(R.id.imageView)
            text = v.findViewById(R.id.textView)
            if (text != null && mTextColor != 0) {
                text?.setTextColor(mTextColor)
            }
            subText = v.findViewById(R.id.timeStamp)
            mPlaceholder = R.drawable.cover_placeholder
            mDownloadsBtn = v.findViewById(R.id.ps_item_downloadButton)
            // SRC_ATOP paints the colour only over the background's opaque pixels, keeping its
            // shape.
            if (mDownloadsBtn != null && mButtonColor != 0) {
                if (mDownloadsBtn?.background != null) {
                    mDownloadsBtn?.background?.setColorFilter(mButtonColor, PorterDuff.Mode.SRC_ATOP)
                }
            }
        } catch (e: Throwable) {
            // Reported rather than thrown, so the holder is still created with whatever fields
            // were found before the error.
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }

    override fun recycleViewHolder() {
        super.recycleViewHolder()
        try {
            // Clears tags left by the previous binding, so a reused holder carries no stale
            // position or image URL.
            itemView.setTag(R.id.tag_metaPosition, null)
            if (mImageView != null) {
                mImageView?.setTag(R.id.tag_imageUrl, null)
                mImageView?.setImageDrawable(null)
                mImageView?.setImageResource(mPlaceholder)
                mImageView?.setImageBitmap(null)
            }
            if (mDownloadsBtn != null) {
                mDownloadsBtn?.reset()
            }
        } catch (e: Throwable) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            NewsstandManager.reportError(contentException)
        }
    }
}
