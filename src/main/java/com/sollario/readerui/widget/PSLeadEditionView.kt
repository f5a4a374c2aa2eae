/*
 * Shows one edition in a layout that must already hold the cover and title views by these ids; any
 * that are missing are skipped. loadLeadEdition stores the edition and sets the title. It then
 * builds the cover URL through the SDK's endpoint manager and loads the image through the SDK
 * image manager into a "thumbnails" temp folder for the publication, using one placeholder for
 * loading, fallback and error. Load failures, and anything thrown during setup, go to
 * NewsstandManager.reportError instead of propagating. setImageClickListener looks the image up by
 * id, so it works only once the layout is inflated.
 */
package com.sollario.readerui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.reader_sdk.component.content.IContentManager
import com.sollario.reader_sdk.component.images.ImageOptions
import com.sollario.reader_sdk.component.`object`.content.ByteContent
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager

/**
 * The newsstand's lead edition: its cover (ps_newsstand_leadEdition_image) and its title
 * (ps_newsstand_leadEdition_title). A tap on the cover goes to the image click listener.
 */
open class PSLeadEditionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    companion object {
        val TAG: String = PSLeadEditionView::class.java.simpleName
    }

    open var mLeadPublication: ReaderEdition? = null

    open var mNewsstandManager: NewsstandManager? = null

    protected open var mBlockedClickHandler: (() -> Unit)? = null

    open fun setImageClickListener(listener: () -> Unit) {
        // Each call replaces the image's previous click listener and does nothing if the image
        // view is not in the layout.
        findViewById<ImageView>(R.id.ps_newsstand_leadEdition_image)?.setOnClickListener { listener() }
    }

    open fun setBlockedClickHandler(handler: () -> Unit) {
        mBlockedClickHandler = handler
    }

    open fun loadLeadEdition(edition: ReaderEdition?) {
        try {
            // The edition is stored before the null check, so null clears mLeadPublication without
            // touching the title or cover on screen.
            mLeadPublication = edition
            if (edition == null) {
                return
            }
            // An empty or null publication name falls back to the edition's name.
            val title = if (TextUtils.isEmpty(edition.publicationName)) edition.name else edition.publicationName
            findViewById<TextView>(R.id.ps_newsstand_leadEdition_title)?.text = title

            val imageView = findViewById<ImageView>(R.id.ps_newsstand_leadEdition_image) ?: return
            // Nothing is loaded when the reader SDK instance does not exist.
            val reader = ReaderManagerInstance.getInstance() ?: return
            // The thumbnail height dimen in pixels, passed on as a string.
            val height = resources.getDimensionPixelSize(R.dimen.ps_urls_thumbnails_imageHeight).toString()
            // Passes "1" and the height, plus the edition's lastModified, or 0 when it has none.
            val imageUrl = reader.endpointManager.getImageByPnumEndpoint(edition.id, "1", height, edition.lastModified ?: 0L).toString()
            val options = ImageOptions()
            options.placeholderResource = R.drawable.cover_placeholder
            options.fallbackResource = R.drawable.cover_placeholder
            options.errorResource = R.drawable.cover_placeholder
            options.requestedPath = reader.pathManager.getTempDirFor(edition.publicationId, "thumbnails")
            imageView.setTag(R.id.tag_imageUrl, imageUrl)
            reader.imageManager.loadImage(imageView, imageUrl, options, object : IContentManager.IContentListener<ByteContent?> {
                override fun failed(ex: ContentException) {
                    NewsstandManager.reportError(ex)
                }

                override fun deliverContent(content: ByteContent?) {
                }
            })
        } catch (e: Throwable) {
            // Any Throwable, errors included, is wrapped as an EXCEPTION ContentException tagged
            // with this class's name, so it goes through the same report path as load failures.
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }
}
