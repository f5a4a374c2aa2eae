/*
 * Adapter that lists ReaderEdition items and drives each row's download/delete button from the
 * edition manager's callbacks. handleDownloadButtonClick either starts a download, calls the
 * blocked handler, or deletes the files. onHandleDownload keeps one progress listener per edition
 * GUID in mDownloadListeners and one ArchiveDownloadPacket per listener in mDownloadListenersMap.
 * The listener's callbacks go to onContentProgressed, onContentDownloaded and onContentException,
 * which store percentages in mDownloadProgress and refresh rows through mHandler;
 * removeArchiveListeners clears all three maps when a download ends. When an in-progress row is
 * bound again, updateDownloadButtonState restores its progress and reattaches the listener. Errors
 * are passed to NewsstandManager.reportError instead of being thrown.
 */
package com.sollario.readerui.component.adapter

import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.annotation.LayoutRes
import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.reader_sdk.component.content.IContentManager
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.IContent
import com.sollario.reader_sdk.component.`object`.content.PageCollection
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.component.`object`.packet.ArchiveDownloadPacket
import com.sollario.reader_sdk.component.threading.PSThreadManager
import com.sollario.reader_sdk.util.PSUtils
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.viewholder.ContentViewHolder
import com.sollario.readerui.component.viewholder.LoadingContentViewHolder
import java.util.HashMap
import java.util.Locale

/**
 * NewsstandManager Adapter.
 *
 */
abstract class BasicNewsstandAdapter(itemClickListener: View.OnClickListener, blockedListener: View.OnClickListener? = null)
    : BasicContentAdapter<ReaderEdition?>(itemClickListener, blockedListener) {
    //region Implementation Methods
    open var blockedClickHandler: (() -> Unit)? = null
    /**
     * Edition GUID to the progress listener created for it, stored as Any and cast back at use;
     * null until freshHashMaps runs.
     */
    protected open var mDownloadListeners: HashMap<String, Any> ?= null
    /**
     * Edition GUID to the last percentage reported, so a row bound again can restore its progress
     * bar without waiting for the next callback.
     */
    protected open var mDownloadProgress: HashMap<String, Int> ?= null
    /**
     * Progress listener to the packet recording which edition, list position and view holder that
     * listener updates.
     */
    protected open var mDownloadListenersMap: HashMap<Any, ArchiveDownloadPacket> ?= null

    /**
     * Builds the hashmaps.
     */
    override fun freshHashMaps() {
        // The base version runs first, then this class's three download maps are replaced with
        // empty ones, dropping any listeners tracked until now.
        super.freshHashMaps()
        try {
            mDownloadListeners = HashMap()
            mDownloadListenersMap = HashMap()
            mDownloadProgress = HashMap()
        } catch(tr: Exception) {
            // A failure here is wrapped in a ContentException and reported rather than propagated,
            // the same pattern every method below follows.
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = tr
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Gets the layout.
     */
    @Suppress("SpellCheckingInspection")
    @LayoutRes
    override fun getLayout(viewType: Int): Int {
        // Type 1 is a normal edition row and type 2 the loading row (see getItemViewType); any
        // other type uses the base layout.
        when(viewType) {
            1 -> return R.layout.ps_item_archive
            2 -> return R.layout.ps_item_archive_loading
        }
        return super.getLayout(viewType)
    }

    /**
     * Deletion completed.
     */
    override fun deletionCompleted(content: ReaderEdition?) {
        // Nothing to refresh without an edition to match.
        if (content == null) return
        //Refresh archive list
        try {
            // Finds the row whose edition GUID matches ignoring case; -1 when items is null or
            // nothing matches.
            val index = items?.indexOfFirst { edition ->
                edition?.editionGuid?.equals(content.editionGuid, true) == true
            } ?: -1
            if(index != -1) {
                //Swap edition
                items?.set(index, content)

                //Need to update list item
                mHandler.post {
                    // Deferred through mHandler so the row is refreshed on the handler's thread
                    // after the swap, even when this is reached from a deletion listener callback.
                    notifyItemChanged(index)
                }
            }
        } catch(tr: Throwable) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = tr
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Gets the image path.
     */
    override fun getImagePath(content: ReaderEdition?): String {
        try {
            // With an edition, thumbnails go in a temp folder tied to its publicationId.
            if (content != null) {
                return ReaderManagerInstance.getInstance().pathManager.getTempDirFor(content.publicationId, "thumbnails")
            }
            // Null content falls back to a shared thumbnails temp folder not tied to any
            // publication.
            return ReaderManagerInstance.getInstance().pathManager.getTempDirFor("thumbnails")
        } catch(tr: Throwable) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = tr
            NewsstandManager.reportError(ce)
        }
        // Reached only after a reported failure; callers get an empty path.
        return ""
    }

    /**
     * Gets the image URL.
     */
    override fun getImageUrl(content: ReaderEdition?): String {
        try {
            // Requests page "1" of the edition at mImageHeight; a missing edition passes a null
            // id, and a null lastModified is sent as 0.
            return  ReaderManagerInstance.getInstance().endpointManager.getImageByPnumEndpoint(content?.id,
                "1", mImageHeight, content?.lastModified ?: 0L).toString()
        } catch(tr: Throwable) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = tr
            NewsstandManager.reportError(ce)
        }
        return ""
    }

    /**
     * Gets the sub title.
     */
    override fun getSubTitle(content: ReaderEdition?): String? {
        // Example: date "" and name "Weekly" formats "Weekly"; TextUtils.isEmpty is true for null
        // too, so a null date also falls back to name.
        try {
            return if(content != null) {
                getFormattedDate(if(TextUtils.isEmpty(content.date)) content.name else content.date ?: "")
            } else {
                ""
            }
        } catch(tr: Throwable) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = tr
            NewsstandManager.reportError(ce)
        }
        return ""
    }

    /**
     * Gets the title.
     */
    override fun getTitle(content: ReaderEdition?): String {
        // With usePublicationNameInAdapters off, the edition's own name is returned; when on, the
        // name comes from mPublicationsMap if the publication is found there.
        try {
            if (content != null) {
                if(NewsstandManager.usePublicationNameInAdapters) {
                    // No publication id to look up, so the edition's publicationName is used, or
                    // its name if that is null.
                    if (TextUtils.isEmpty(content.publicationId)) {
                        return content.publicationName ?: content.name
                    }
                    // The presence check uses the lowercased id, while the entry is read below
                    // with the id as given.
                    if (mPublicationsMap == null || !mPublicationsMap!!.containsKey(content.publicationId.lowercase(Locale.getDefault()))) {
                        return content.publicationName ?: content.name
                    }
                    // A found entry returns its publicationName; a null entry drops to the
                    // edition's own name.
                    mPublicationsMap!![content.publicationId]?.apply { return publicationName }
                }
                return content.name
            }
        } catch(tr: Throwable) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = tr
            NewsstandManager.reportError(ce)
        }
        // Reached for null content, giving "", or after a reported failure, giving the edition's
        // displayName.
        return content?.displayName ?: ""
    }

    /**
     * Gets the type of the item view.
     */
    override fun getItemViewType(position: Int): Int {
        // Only the position stored in mLoadingItem gets the loading row; every other position is a
        // normal edition row.
        if (position == mLoadingItem) {
            return 2
        }
        return 1
    }

    /**
     * Gets the view holder.
     */
    override fun getViewHolder(view: View, viewType: Int): ContentViewHolder {
        // Type 1 gets a plain holder; any other type gets the loading holder, which also receives
        // the blocked-click listener.
        val vh = when (viewType) {
            1 -> ContentViewHolder(view, mItemClickListener)
            else -> LoadingContentViewHolder(view, mItemClickListener, mBlockedClickListener)
        }
        //Update button images
        if(mDownloadImage != null) {
            // Custom button images are set only when configured, so the button's defaults stay
            // otherwise.
            vh.mDownloadsBtn?.mDownloadImage = mDownloadImage
        }
        if(mDownloadCompleteImage != null) {
            vh.mDownloadsBtn?.mDownloadCompleteImage = mDownloadCompleteImage
        }
        if(mDownloadSelectorImage != null) {
            vh.mDownloadsBtn?.mDownloadSelector = mDownloadSelectorImage
        }
        return vh
    }

    /**
     * Handle the download button click.
     *
     * @param vh The vh.
     * @param content The content.
     */
    override fun handleDownloadButtonClick(vh: ContentViewHolder?,
                                           content: ReaderEdition?) {
        try {
            if (content != null) {
                // A not-yet-downloaded edition starts a download; a downloaded one is deleted
                // instead.
                if (!content.isDownloaded) {
                    // Only an explicit true from the newsstand manager allows the download; false
                    // or a missing manager routes to the blocked handler.
                    if(mNewsstandManager?.getDownloadsAllowedOnCellularStatus() == true) {
                        //Is not downloaded
                        onHandleDownload(vh, true)
                    } else {
                        onHandleDownloadBlocked()
                    }
                } else {
                    // Marks the item as DELETING in mItemState before the removal starts.
                    mItemState?.put(content.id,  ITEM_STATE.DELETING)
                    onHandleDelete(vh, content)
                }
            }
        } catch(tr: Throwable) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = tr
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Content deleted.
     *
     * @param vh The vh.
     * @param content The content.
     */
    override fun onHandleDelete(vh: ContentViewHolder?, content: ReaderEdition?) {
        // Both the row and the edition are needed to show working state and find files to remove.
        if (vh == null || content == null) return
        try {
            //Delete from filesystem
            vh.mDownloadsBtn?.setShowWorking()
            // Removal is asynchronous; exactly one of the two callbacks below finishes the UI
            // update.
            ReaderManagerInstance.getInstance().editionManager?.remove(content.editionGuid, object : IContentManager.IContentListener<PageCollection> {
                override fun failed(ce: ContentException?) {
                    try {
                        // On failure the files are still present, so the state entry is cleared
                        // and the button goes back to the complete look.
                        mItemState?.remove(content.editionGuid)
                        vh.mDownloadsBtn?.setDownloadComplete()
                    } catch(tr: Throwable) {
                        val ce2 = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        ce2.internalException = tr
                        NewsstandManager.reportError(ce2)
                    }
                }

                override fun deliverContent(pc: PageCollection?) {
                    try {
                        // On success the state entry is cleared and deletionCompleted swaps the
                        // edition back into items and refreshes its row.
                        mItemState?.remove(content.editionGuid)
                        deletionCompleted(content)
                    } catch (tr: Throwable) {
                        val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        ce.internalException = tr
                        NewsstandManager.reportError(ce)
                    }
                }
            })
        } catch(tr: Throwable) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = tr
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Content downloaded.
     *
     * @param content The content.
     */
    protected open fun onContentDownloaded(content: IContent, listener: IContentManager.IContentProgressListener) {
        // Called from the progress listener's deliverContent when an edition finishes downloading
        // and unzipping.
        try {
            if (content is ReaderEdition) {
                val editionToUpdate = content.editionGuid
                // Listener bookkeeping is cleared first, so a later click builds a fresh listener
                // even if the row lookup below finds nothing.
                removeArchiveListeners(editionToUpdate, listener)
                val index = items?.indexOfFirst { edition ->
                    edition?.editionGuid?.equals(editionToUpdate, true) == true
                } ?: -1
                if(index != -1) {
                    // The existing list item is updated in place from the delivered content
                    // instead of replacing it.
                    val itemToUpdate = items?.get(index)
                    // The row's publicationName is saved and restored around mergeWith so the
                    // merged item keeps the name the row had.
                    val pubName = itemToUpdate?.publicationName
                    itemToUpdate?.mergeWith(content)
                    itemToUpdate?.publicationName = pubName

                    //Swap updated archive
                    items?.set(index, itemToUpdate)

                    // Stores the merged edition through the content manager, with no listener for
                    // the result.
                    ReaderManagerInstance.getInstance().contentManager.insertEdition(itemToUpdate, null)

                    //Need to notify change in recyclerview
                    mHandler.post {
                        // Row refresh is posted to mHandler, like every notify in this adapter.
                        notifyItemChanged(index)
                    }
                }
            }
            // Debug builds log the downloaded content's URL.
            if (PSUtils.isDebug()) {
                Log.d(TAG, "Downloaded and unzipped: " + content.url)
            }
        } catch(tr: Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = tr
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Content with exception.
     *
     * @param ce The ce.
     */
    protected open fun onContentException(ce: ContentException, listener: IContentManager.IContentProgressListener) {
        try {
            // Only listeners created by onHandleDownload have a packet; an unknown listener skips
            // the cleanup and just logs in debug builds.
            mDownloadListenersMap?.get(listener)?.let {
                // The cast holds because onHandleDownload only stores ReaderEdition items in
                // packets.
                val editionToUpdate = (it.content as ReaderEdition).editionGuid
                removeArchiveListeners(editionToUpdate, listener)
                mHandler.post {
                    // Refreshes the list position recorded when the listener was last attached, so
                    // the row rebinds from current state.
                    notifyItemChanged(it.position)
                }
            }
            if (PSUtils.isDebug()) {
                // In debug builds the failure's source and error name are logged and shown as a
                // toast.
                val message = "Source: " + ce.source + System.lineSeparator() + ce.error.name
                Log.w(TAG, message)
                PSUtils.displayToast(ReaderManagerInstance.getInstance().applicationContext, message)
            }
        } catch(tr: Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = tr
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Content progressed.
     *
     * @param editionId The name.
     * @param percentage The percentage.
     * @param progressState The progress state.
     */
    protected open fun onContentProgressed(editionId: String?, percentage: Int, progressState: PSEditionManager.PSDownloadState, listener: IContentManager.IContentProgressListener) {
        try {
            // Progress from a listener with no packet is only logged.
            mDownloadListenersMap?.get(listener)?.let {
                val percent = percentage
                val editionToUpdate = (it.content as ReaderEdition).editionGuid
                // Progress is recorded per GUID before touching the view, so it survives even if
                // the row is not on screen.
                mDownloadProgress?.put(editionToUpdate, percent)
                val vh = it.viewHolder
                if (vh is ContentViewHolder) {
                    // The packet's view holder may have been recycled for another edition, so the
                    // row's current list position is read from its tag.
                    val metaPosition = vh.itemView.getTag(R.id.tag_metaPosition)
                    if(metaPosition is Int) {
                        // Only updates the button when the item at that position is still the
                        // edition reporting progress.
                        if (mList?.get(metaPosition)?.editionGuid?.contentEquals(editionToUpdate) == true && vh.mDownloadsBtn != null) {
                            // QUEUED shows the working indicator; any other state shows the
                            // progress bar, e.g. 40 sets it to 40%.
                            if (progressState == PSEditionManager.PSDownloadState.QUEUED) {
                                vh.mDownloadsBtn?.setShowWorking()
                            } else {
                                vh.mDownloadsBtn?.setIsDownloading()
                                vh.mDownloadsBtn?.updateProgress(percent)
                            }
                        }
                    }
                }
            }
            if (PSUtils.isDebug()) {
                Log.d(TAG, "$editionId, Downloading: $percentage%")
            }
        } catch(tr: Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = tr
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Handles the download of the edition bound to the view holder.
     *
     * @param vh The vh.
     * @param download Whether to start the download or only attach the progress listener.
     */
    protected open fun onHandleDownload(vh: ContentViewHolder?, download: Boolean) {
        // download is true for a button click and false when rebinding a row whose download is
        // already running.
        vh?.apply {
            try {
                // The edition is found through the position tag stored on the row view, not the
                // adapter position.
                val metaPosition = itemView.getTag(R.id.tag_metaPosition)
                if(metaPosition is Int) {
                    val archive = mList?.get(metaPosition)
                    if (archive is ReaderEdition) {
                        val editionGuid = archive.editionGuid
                        // One listener per edition GUID is reused, so repeated clicks or rebinds
                        // do not create extra listeners.
                        var progressListener = mDownloadListeners?.get(editionGuid) as IContentManager.IContentProgressListener?
                        if (progressListener == null) {
                            progressListener = object : IContentManager.IContentProgressListener {
                                /**
                                 * Deliver content.
                                 *
                                 * @param content The content.
                                 */
                                override fun deliverContent(content: IContent) {
                                    try {
                                        // deliverContent passes this listener along so the
                                        // finished download can clear its own map entries.
                                        onContentDownloaded(content, this)
                                    } catch(tr: Throwable) {
                                        val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                        ce.internalException = tr
                                        ReaderManager.reportError(ce)
                                    }
                                }

                                /**
                                 * Failed.
                                 *
                                 * @param ce The ce.
                                 */
                                override fun failed(ce: ContentException) {
                                    // failed is not wrapped here; onContentException catches and
                                    // reports its own exceptions.
                                    onContentException(ce, this)
                                }

                                /**
                                 * Progress update.
                                 *
                                 * @param editionId The name.
                                 * @param percentage The percentage.
                                 * @param progressState The progress state.
                                 */
                                override fun progressUpdate(editionId: String?, percentage: Int, progressState: PSEditionManager.PSDownloadState) {
                                    try {
                                        onContentProgressed(editionId, percentage, progressState, this)
                                    } catch(tr: Throwable) {
                                        val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                        ce.internalException = tr
                                        NewsstandManager.reportError(ce)
                                    }
                                }
                            }
                            // Registers the new listener under the GUID so later calls find and
                            // reuse it.
                            mDownloadListeners?.put(editionGuid, progressListener)
                        }
                        // The packet is reused when it exists and refilled with the current row
                        // and position, so progress reaches the row now showing this edition.
                        var packet = mDownloadListenersMap?.get(progressListener)
                        if (packet == null) {
                            packet = ArchiveDownloadPacket()
                        }
                        packet.apply {
                            content = archive
                            position = metaPosition
                            this.progressListener = progressListener
                            viewHolder = vh
                        }
                        mDownloadListenersMap?.put(progressListener, packet)
                        if (download) {
                            // editionManager.get runs on the PSThreadManager pool, not the calling
                            // thread.
                            PSThreadManager.getInstance().submit {
                                try {
                                    ReaderManagerInstance.getInstance().editionManager.get(archive, progressListener)
                                } catch(tr: Throwable) {
                                    val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                    ce.internalException = tr
                                    NewsstandManager.reportError(ce)
                                }
                            }
                            // The working indicator is shown right away, before any progress
                            // callback arrives.
                            mDownloadsBtn?.setShowWorking()
                        } else {
                            // Without download, the listener is attached by GUID to the edition
                            // manager's ongoing download.
                            ReaderManagerInstance.getInstance().editionManager.addDownloadListener(archive.editionGuid, progressListener)
                        }
                    }
                }
            } catch(tr: Exception) {
                val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
                ce.internalException = tr
                NewsstandManager.reportError(ce)
            }
        }
    }

    /**
     * Invoked when download is not allowed
     */
    protected open fun onHandleDownloadBlocked() {
        try {
            // With no handler set, a blocked click does nothing.
            blockedClickHandler?.invoke()
        } catch(tr: Throwable) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = tr
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Removes the archive listeners.
     */
    protected open fun removeArchiveListeners(editionToUpdate: String, progressListener: IContentManager.IContentProgressListener) {
        try {
            // All three entries for the edition are cleared together, so the maps stay in step and
            // the next download starts from scratch.
            mDownloadProgress?.remove(editionToUpdate)
            mDownloadListeners?.remove(editionToUpdate)
            mDownloadListenersMap?.remove(progressListener)
        } catch(tr: Exception) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = tr
            NewsstandManager.reportError(ce)
        }
    }

    /**
     * Updates download state.
     *
     * @param vh The vh.
     * @param content The content.
     */
    override fun updateDownloadButtonState(vh: ContentViewHolder?, content: ReaderEdition?) {
        try {
            if (vh?.mDownloadsBtn != null && content != null) {
                // Example: a running download with 40 stored in mDownloadProgress shows the bar at
                // 40; with no entry yet it shows the working indicator.
                if(ReaderManagerInstance.getInstance().editionManager.isInProgress(content)) {
                    //Is in progress
                    val percent = mDownloadProgress
                    if (percent != null && percent.containsKey(content.editionGuid)) {
                        //Has progress
                        vh.mDownloadsBtn?.setIsDownloading()
                        // apply runs only when a percentage is stored, passing it to
                        // updateProgress.
                        percent[content.editionGuid]?.apply {
                            vh.mDownloadsBtn?.updateProgress(this)
                        }
                    } else {
                        //Has no progress
                        vh.mDownloadsBtn?.setShowWorking()
                    }
                    //Attach progress listener
                    onHandleDownload(vh, false)
                } else {
                    //Is not in progress
                    if (mItemState?.get(content.editionGuid) == null) {
                        //Don't identify with state
                        if (content.isDownloaded) {
                            //Is downloaded
                            vh.mDownloadsBtn?.setDownloadComplete()
                        } else {
                            //Can be downloaded
                            vh.mDownloadsBtn?.setNotDownloaded()
                        }
                    } else {
                        //Is deleting, let listener fire back and update the UI
                        if (mItemState?.get(content.editionGuid) === ITEM_STATE.DELETING) {
                            //Is deleting
                            vh.mDownloadsBtn?.setShowWorking()
                        }
                    }
                }
            }
        } catch(tr: Throwable) {
            val ce = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ce.internalException = tr
            NewsstandManager.reportError(ce)
        }
    }
    //endregion
}
