/*
 * Backs the list of downloaded editions on top of BasicNewsstandAdapter. getItemViewType reports 3
 * for every row, which selects the download layout and a DownloadViewHolder; other view types are
 * passed on to the base class. After the base bind, each DownloadViewHolder takes its publication
 * title from mPublicationsMap or from the edition itself. When an edition's deletion completes,
 * its row is removed from items and RecyclerView is notified on the UI thread. Failures are
 * wrapped in a ContentException and reported through NewsstandManager.
 */
package com.sollario.readerui.component.adapter

import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.reader_sdk.component.`object`.content.BaseContent
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.component.threading.PSThreadManager
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.viewholder.ContentViewHolder
import com.sollario.readerui.component.viewholder.DownloadViewHolder
import java.util.Locale

open class DownloadsAdapter(clickListener: View.OnClickListener,
                            blockedClickListener: View.OnClickListener): BasicNewsstandAdapter(clickListener, blockedClickListener) {

    /**
     * Gives the download thumbnail height in pixels as a string, read from a dimension resource.
     */
    override fun getImageHeight(): String =
        ReaderManagerInstance.getInstance().applicationContext.resources.getDimensionPixelSize(R.dimen.ps_urls_thumbnails_download_imageHeight).toString()

    override fun getLayout(i: Int): Int {
        return if(i == 3) R.layout.ps_item_download else super.getLayout(i)
    }

    /**
     * The title comes from mPublicationsMap when the edition's publicationId is found there;
     * otherwise the edition's own non-empty publicationName is used, and if neither applies the
     * title is left as the base bind set it.
     */
    protected fun updatePublicationTitle(holder: DownloadViewHolder?, content: BaseContent?){
        try{
            if (holder != null && content is ReaderEdition) {
                if (!TextUtils.isEmpty(content.publicationId) &&
                        mPublicationsMap?.containsKey(
                                content.publicationId.lowercase(Locale.getDefault())) == true) {

                    val pubCollection: ReaderEdition? = mPublicationsMap?.get(content.publicationId)
                    if (pubCollection != null) {
                        holder.mContentTitle?.text = pubCollection.publicationName
                    }
                } else {
                    if (content.publicationName?.isNotEmpty() == true) {
                        holder.mContentTitle?.text = content.publicationName
                    }
                }
            }
        }catch (ex: Throwable){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(ex)
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Deletion may finish off the main thread. RecyclerView must see the list change and its
     * notification together on the UI thread, so off-main calls post both and look up the
     * position again there.
     */
    override fun deletionCompleted(edition: ReaderEdition?) {
        try{
            // This first check runs on the calling thread; an edition that is not listed, or a
            // null list, ends the call without posting anything.
            val removePos = items?.indexOf(edition) ?: -1
            if(removePos != -1){
                if(Looper.myLooper() == Looper.getMainLooper()){
                    items?.remove(edition)
                    notifyItemRemoved(removePos)
                }else{
                    PSThreadManager.getInstance().submitOnUiThread {
                        // The index is looked up again because the list may change before the
                        // posted block runs; e.g. if an earlier row is removed in between, an
                        // edition at 5 is now found at 4 and 4 is notified.
                        val pos = items?.indexOf(edition) ?: -1
                        if(pos != -1){
                            items?.remove(edition)
                            notifyItemRemoved(pos)
                        }
                    }
                }
            }
        }catch (ex: Throwable){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(ex)
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Type 3 builds a DownloadViewHolder, and other types use the base holder; the download-button
     * images are copied onto either one only when they are set.
     */
    override fun getViewHolder(view: View, i: Int): ContentViewHolder {
        val returnHolder: ContentViewHolder = if(i == 3)
            DownloadViewHolder(view, mItemClickListener)
        else
            super.getViewHolder(view, i)

        if (mDownloadImage != null) {
            returnHolder.mDownloadsBtn?.mDownloadImage = mDownloadImage
        }

        if (mDownloadCompleteImage != null) {
            returnHolder.mDownloadsBtn?.mDownloadCompleteImage = mDownloadCompleteImage
        }

        if (mDownloadSelectorImage != null) {
            returnHolder.mDownloadsBtn?.mDownloadSelector = mDownloadSelectorImage
        }

        return returnHolder
    }

    override fun onBindViewHolder(contentViewHolder: ContentViewHolder, i: Int) {
        super.onBindViewHolder(contentViewHolder, i)
        try{
            // Only download holders get a publication title; holders from the base class are left
            // as its bind set them.
            if (contentViewHolder is DownloadViewHolder) {
                updatePublicationTitle(contentViewHolder, items?.let { it[i] })
            }
        }catch (ex: Throwable){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(ex)
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Every row uses the download layout and holder, whatever its content.
     */
    override fun getItemViewType(i: Int): Int {
        return 3
    }

}
