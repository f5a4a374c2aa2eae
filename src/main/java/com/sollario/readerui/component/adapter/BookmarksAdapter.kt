/*
 * Backs a list of bookmarked pages and popup articles, adding bookmark-specific titles, thumbnails
 * and a share button to BasicContentAdapter. A row's view type (1 for pages, 2 for PopupPage)
 * picks both its layout and its holder class, so getItemViewType, getLayout and getViewHolder must
 * stay in step. The caller sets mEditionMap and mTitlePrefix, which the title and subtitle lookups
 * read while rows are bound. The download button works as a bookmark toggle: its state mirrors
 * isBookmarked, and a click either removes the bookmark and its row or adds a bookmark. Most
 * methods wrap any failure in a ContentException and report it through NewsstandManager instead of
 * throwing.
 */
package com.sollario.readerui.component.adapter

import android.text.TextUtils
import android.view.View
import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.reader_sdk.component.`object`.content.BaseContent
import com.sollario.reader_sdk.component.`object`.content.BaseReaderPage
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.PageCollection
import com.sollario.reader_sdk.component.`object`.content.PopupPage
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.viewholder.BookmarkViewHolder
import com.sollario.readerui.component.viewholder.ContentViewHolder
import com.sollario.readerui.component.viewholder.PopupViewHolder
import java.util.Locale

/**
 * shareClickHandler receives the item bound to a row when that row's share button is tapped; when
 * it is null, taps do nothing.
 */
open class BookmarksAdapter(clickListener: View.OnClickListener,
                       listener: View.OnClickListener?=null,
                       protected open val shareClickHandler: ((content: BaseContent) -> Unit)?=null): BasicContentAdapter<BaseContent?>(clickListener, listener) {

    /**
     * Maps an edition guid to its collection; the publication-title fallback and the subtitle read
     * it, and when it is null neither is set from it.
     */
    var mEditionMap: Map<String, PageCollection>? = null
    /**
     * Goes in front of every title, followed by a space, so set it before rows are bound.
     */
    var mTitlePrefix: String? = null

    /**
     * Gives the bookmark thumbnail height in pixels as a string, read from a dimension resource.
     */
    override fun getImageHeight(): String =
        ReaderManagerInstance.getInstance().applicationContext.resources.getDimensionPixelSize(R.dimen.ps_urls_thumbnails_bookmark_imageHeight).toString()

    /**
     * Any item that is not a PopupPage, null included, gets type 1.
     */
    override fun getItemViewType(i: Int): Int {
        return if(items[i] is PopupPage)
            2
        else
            1
    }

    /**
     * Any type other than 1 or 2 falls back to a plain text layout, although getItemViewType here
     * only returns 1 or 2.
     */
    override fun getLayout(i: Int): Int {
        when(i){
            1->{
                return R.layout.ps_item_bookmark
            }
            2->{
                return R.layout.ps_item_bookmark_article
            }
            else->{
                return R.layout.view_simple_text
            }
        }
    }

    /**
     * Only popup holders get the display name as their title; other holders are left unchanged.
     */
    protected open fun updatePopupTitle(holder: ContentViewHolder?, content: BaseContent?){
        try{
            if(holder is PopupViewHolder){
                holder.mPopupTitle?.setText(content?.displayName)
            }
        }catch (ex: Throwable){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(ex)
            NewsstandManager.reportError(ce)
        }
    }

    protected open fun updatePublicationTitle(holder: ContentViewHolder?, content: BaseContent?){
        try{
            // PopupViewHolder also passes this check, because getViewHolder stores it as a
            // BookmarkViewHolder.
            if (holder is BookmarkViewHolder && content is BaseReaderPage) {
                var pubId = content.pubGuid
                // Example: a page with an empty pubGuid whose edition is a ReaderEdition gets that
                // edition's publicationName as its title; any other collection only supplies a
                // publicationId for the lookup below.
                if (TextUtils.isEmpty(content.pubGuid) &&
                        mEditionMap?.containsKey(content.editionGuid) == true) {
                    val temp: PageCollection? = mEditionMap?.get(content.editionGuid)
                    if (temp is ReaderEdition) {
                        holder.mContentTitle?.text = temp.publicationName
                    } else {
                        pubId = mEditionMap?.get(content.editionGuid)?.publicationId
                    }
                }
                // When pubId is found in mPublicationsMap, the collection's name becomes the
                // title; with an empty pubId this step is skipped and any title set above stays.
                if (!TextUtils.isEmpty(pubId) &&
                        mPublicationsMap?.containsKey(
                                pubId?.lowercase(Locale.getDefault())) == true) {
                    val pubCollection: PageCollection? = mPublicationsMap?.get(pubId)

                    if (pubCollection != null) {
                        holder.mContentTitle?.text = pubCollection.name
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
     * The position is written on every bind, so a recycled holder's share listener reads the row
     * it shows now, not the one it was built for.
     */
    protected fun updateShareButton(holder: ContentViewHolder?, position: Int){
        try{
            if (holder is BookmarkViewHolder){
                holder.mShareButton?.setTag(R.id.tag_metaPosition, position)
            }
        }catch (ex: Throwable){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(ex)
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Reader-page thumbnails use the publication's temporary "thumbnails" folder; any other
     * content, or a failure, gives an empty path.
     */
    override fun getImagePath(content: BaseContent?): String {
        try{
            if(content is BaseReaderPage){
                return ReaderManagerInstance.getInstance().pathManager.getTempDirFor(content.pubGuid, "thumbnails")
            }
        }catch (ex: Throwable){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(ex)
            NewsstandManager.reportError(ce)
        }
        return ""
    }

    override fun getImageUrl(content: BaseContent?): String {
        try{
            // A popup's own thumbnailUrl wins; without one, the URL falls back to the page-JPG
            // endpoint built from pageId and lastModified.
            if (content is PopupPage) {
                if (!TextUtils.isEmpty(content.thumbnailUrl)) {
                    return content.thumbnailUrl
                }
                return ReaderManagerInstance.getInstance().endpointManager
                        .getPageJpgEndpoint(content.pageId, content.lastModified).toString()
            } else if (content is BaseReaderPage) {
                return ReaderManagerInstance.getInstance().endpointManager
                        .getImageByPnumEndpoint(content.editionGuid, content.displayName,
                                mImageHeight, content.lastModified).toString()
            }
        }catch (ex: Throwable){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(ex)
            NewsstandManager.reportError(ce)
        }
        return ""
    }

    /**
     * The subtitle is the edition's name passed through getFormattedDate; an unknown edition, a
     * null map or an error gives an empty string.
     */
    override fun getSubTitle(content: BaseContent?): String? {
        try{
            if (content is BaseReaderPage) {
                mEditionMap?.get(content.editionGuid)?.name?.let {
                    return getFormattedDate(it)
                }
            }
        }catch (ex: Throwable){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(ex)
            NewsstandManager.reportError(ce)
        }
        return ""
    }

    override fun getTitle(content: BaseContent?): String {
        // Popups are titled by page number and other items by display name, e.g. prefix "Page" and
        // pageNum 12 give "Page 12".
        if (content is PopupPage) {
            return mTitlePrefix + " " + content.pageNum
        }
        return mTitlePrefix.toString() + " " + content?.displayName
    }

    override fun getViewHolder(view: View, i: Int): ContentViewHolder {
        // Type 2 builds a PopupViewHolder and any other type a BookmarkViewHolder; the
        // download-button images below are copied onto either one only when they are set.
        var returnHolder: BookmarkViewHolder = if(i==2) PopupViewHolder(view, mItemClickListener) else BookmarkViewHolder(view, mItemClickListener)

        if (mDownloadImage != null) {
            returnHolder.mDownloadsBtn?.mDownloadImage = mDownloadImage
        }

        if (mDownloadCompleteImage != null) {
            returnHolder.mDownloadsBtn?.mDownloadCompleteImage = mDownloadCompleteImage
        }

        if (mDownloadSelectorImage != null) {
            returnHolder.mDownloadsBtn?.mDownloadSelector = mDownloadSelectorImage
        }

        // The item position is stored on the share button as a tag in updateShareButton
        returnHolder.mShareButton?.setOnClickListener { v ->
            val pos: Any = v?.getTag(R.id.tag_metaPosition) ?: -1
            // -1 means the button has no position tag yet, so the tap is ignored.
            if(pos != -1){
                items?.let{
                    val item = it[pos as Int]
                    item?.let { i ->
                        shareClickHandler?.invoke(i)
                    }
                }
            }
        }

        return returnHolder
    }

    /**
     * Toggles the bookmark: bookmarked content is deleted through onHandleDelete, while anything
     * else, null included, is passed to addBookmark.
     */
    override fun handleDownloadButtonClick(holder: ContentViewHolder?, content: BaseContent?) {
        try{
            if (content != null && content.isBookmarked) {
                onHandleDelete(holder, content)
            } else {
                ReaderManagerInstance.getInstance()?.bookmarkManager?.addBookmark(content, null, true, null)
            }
        }catch (ex: Throwable){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(ex)
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * The base bind runs first so that the title helpers below can overwrite what it set; the
     * publication title comes before the popup title.
     */
    override fun onBindViewHolder(contentViewHolder: ContentViewHolder, i: Int) {
        super.onBindViewHolder(contentViewHolder, i)
        try {
            val content = items[i]
            updatePublicationTitle(contentViewHolder, content)
            if (content != null) {
                updatePopupTitle(contentViewHolder, content)
            }
            updateShareButton(contentViewHolder, i)
        } catch (ex: Throwable) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(ex)
            NewsstandManager.reportError(ce)
        }
    }

    override fun onHandleDelete(holder: ContentViewHolder?, content: BaseContent?) {
        try{
            // The bookmark is removed before the row, and the row goes only if the content is
            // still in items.
            ReaderManagerInstance.getInstance()?.bookmarkManager?.removeBookmark(content, null, true, null)
            // A null list or content that isn't listed gives -1, so nothing is removed and no
            // notification is sent.
            val removePos = items?.indexOf(content) ?: -1
            if(removePos != -1){
                items?.remove(content)
                notifyItemRemoved(removePos)
            }
        }catch (ex: Throwable){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(ex)
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * The download button shows "complete" when the item is bookmarked and "not downloaded"
     * otherwise, matching the toggle in handleDownloadButtonClick.
     */
    override fun updateDownloadButtonState(holder: ContentViewHolder?, content: BaseContent?) {
        try{
            if (content != null && content.isBookmarked) {
                holder?.mDownloadsBtn?.setDownloadComplete()
            } else {
                holder?.mDownloadsBtn?.setNotDownloaded()
            }
        }catch (ex: Throwable){
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.setInternalException(ex)
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Left empty; rows are removed in onHandleDelete instead.
     */
    override fun deletionCompleted(content: BaseContent?) {
    }
}
