/*
 * Shows search results inside the bookmark list it extends, and every row uses the search result
 * layout. For SearchResult items the title is the prefix plus the page number, the subtitle is the
 * display name and the popup title is rendered from HTML. Result thumbnails come from the
 * image-by-page-number endpoint and are stored in a temp directory keyed by mPublicationGuid.
 * Failed lookups are wrapped in a ContentException, reported through NewsstandManager, and the
 * superclass value is returned. The superclass value is also used for any other content.
 */
package com.sollario.readerui.component.adapter

import android.text.Html
import android.view.View

import androidx.annotation.LayoutRes

import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.reader_sdk.component.`object`.content.BaseContent
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.SearchResult
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.viewholder.BookmarkViewHolder
import com.sollario.readerui.component.viewholder.ContentViewHolder
import com.sollario.readerui.component.viewholder.PopupViewHolder

open class SearchAdapter (clickListener: View.OnClickListener,
                          listener: View.OnClickListener? = null,
                          override val shareClickHandler: ((BaseContent) -> Unit)?
        ) : BookmarksAdapter(clickListener, listener, shareClickHandler) {


    /**
     * Publication GUID that keys the thumbnail temp directory in getImagePath; it stays null until
     * assigned.
     */
    var mPublicationGuid : String ?= null

    override fun getImageHeight(): String {
        return ReaderManagerInstance.getInstance().getApplicationContext()
            .resources.getDimensionPixelSize(R.dimen.ps_urls_thumbnails_search_imageHeight).toString()
    }

    @LayoutRes
    override fun getLayout(viewType: Int): Int {
        return R.layout.ps_item_search_result
    }

    /**
     * Html.fromHtml renders any markup in the result text as styled text instead of raw tags.
     * Other holder or content types leave the title untouched.
     */
    override fun updatePopupTitle(holder: ContentViewHolder?, content: BaseContent?) {
        try {
            if (holder is PopupViewHolder && content is SearchResult) {
                holder.mPopupTitle?.text = Html.fromHtml(content.text)
            }
        } catch (cE: Throwable) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, BasicContentAdapter.TAG)
            contentException.setInternalException(cE)
            NewsstandManager.reportError(contentException)
        }
    }

    override fun updatePublicationTitle(holder: ContentViewHolder?, content: BaseContent?) {
        when (holder) {
            is BookmarkViewHolder -> {
                (content is SearchResult).let {

                }
            }
        }
    }


    /**
     * For a SearchResult the path is the publication's thumbnails temp directory. If that lookup
     * throws, the error is reported and control falls through to the superclass path, as it does
     * for other content.
     */
    override fun getImagePath(content: BaseContent?): String {
        try {
            when (content) {
                is SearchResult -> {
                    return  ReaderManagerInstance.getInstance().getPathManager().getTempDirFor(mPublicationGuid, "thumbnails")
                }
            }
        } catch (cE: Throwable) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, BasicContentAdapter.TAG)
            contentException.setInternalException(cE)
            NewsstandManager.reportError(contentException)
        }
        return super.getImagePath(content)
    }

    /**
     * The URL is built from the result id, the page number as text, mImageHeight and lastModified,
     * so page 7 is passed as "7". On an exception the superclass URL is used.
     */
    override fun getImageUrl(content: BaseContent?): String {
        try {
            when (content) {
                is SearchResult -> {
                    return ReaderManagerInstance.getInstance().getEndpointManager()
                        .getImageByPnumEndpoint(content.id, content.pageNum.toString(), mImageHeight, content.lastModified).toString()
                }
            }
        } catch (cE: Throwable) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, BasicContentAdapter.TAG)
            contentException.setInternalException(cE)
            NewsstandManager.reportError(contentException)
        }
        return super.getImageUrl(content)
    }

    override fun getSubTitle(content: BaseContent?): String? {
        return when (content) {
            is SearchResult -> {
                content.displayName
            }
            else -> super.getSubTitle(content)
        }
    }

    /**
     * With a prefix of "Page" and a pageNum of 12, this yields "Page 12".
     */
    override fun getTitle(content: BaseContent?): String {
        return when (content) {
            is SearchResult -> {
                "${mTitlePrefix} ${content.pageNum}"
            }
            else -> super.getTitle(content)
        }
    }

    /**
     * Every position reports view type 2, and getLayout ignores the type anyway, so all rows share
     * one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 2
    }
}
