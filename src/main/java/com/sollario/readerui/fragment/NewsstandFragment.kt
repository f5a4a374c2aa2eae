/*
 * Drives the newsstand screen: it binds the pull-to-refresh, scroll, lead-edition, magazine-list
 * and archive-list views from the layout, then fills them from the NewsstandManager's current
 * publication group once loadPublicationGroups is called with a non-null group. Edition update
 * events from the manager are matched to rows by edition guid, ignoring case, so only the matching
 * lead view, magazine row or archive row is redrawn. A magazine tap marks its row through the
 * adapter's mLoadingItem, asks the content manager for the edition, and, if it is not downloaded
 * or the fetch fails, fetches the whole publication and opens its first edition before
 * resetLoadingStatus clears the mark. Method bodies catch their own exceptions and report them
 * through NewsstandManager.reportError instead of letting them propagate.
 */
package com.sollario.readerui.fragment

import android.content.Intent
import android.view.View
import android.widget.ScrollView
import com.google.android.material.snackbar.Snackbar
import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.reader_sdk.component.content.ContentOptions
import com.sollario.reader_sdk.component.content.IContentManager
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.PageCollection
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.component.`object`.content.ReaderPublication
import com.sollario.reader_sdk.fragment.BaseFragment
import com.sollario.reader_sdk.util.PSUtils
import com.sollario.readerui.R
import com.sollario.readerui.activity.PSArchiveActivity
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.adapter.ArchiveAdapter
import com.sollario.readerui.component.adapter.BasicNewsstandAdapter
import com.sollario.readerui.component.adapter.MagazinesAdapter
import com.sollario.readerui.component.model.PublicationGroup
import com.sollario.readerui.widget.PSLeadEditionView
import com.sollario.readerui.widget.PSTitledContentRecycler
import com.sollario.utilities.NetworkUtils
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

open class NewsstandFragment : BaseFragment() {

    companion object {
        /**
         * Passed as the source name on every ContentException this class reports.
         */
        val TAG: String = NewsstandFragment::class.java.simpleName
    }

    /**
     * Found in setupLeadEdition; stays null if the layout lacks the id, and then every
     * lead-edition step is skipped by safe calls.
     */
    protected open var mLeadEditionContainer: PSLeadEditionView? = null

    /**
     * Receives mArchiveAdapter in loadArchive.
     */
    protected open var mArchiveContainer: PSTitledContentRecycler? = null

    /**
     * Replaced by a new adapter on each loadArchive call; updateDownloads scans its items for a
     * guid match.
     */
    protected open var mArchiveAdapter: ArchiveAdapter? = null

    /**
     * A click on it opens the archive activity through handleArchiveClicked.
     */
    protected open var mArchiveButton: View? = null

    /**
     * Made visible by downloadsComplete once content has arrived.
     */
    protected open var mScrollContainer: ScrollView? = null

    /**
     * Wrapper around the magazine list, shown or hidden by checkHasMagazines according to the
     * adapter's item count.
     */
    protected open var mMagazinesContainerBox: View? = null

    protected open var mMagazinesContainer: PSTitledContentRecycler? = null

    /**
     * Created in loadMagazines; its mLoadingItem holds the position of the row being opened, with
     * -1 meaning none.
     */
    protected open var mMagazinesAdapter: BasicNewsstandAdapter? = null

    /**
     * Public and never assigned here, so the host sets it; while it is null, calls through it are
     * skipped and the adapters receive null item lists.
     */
    open var mNewsstandManager: NewsstandManager? = null

    /**
     * Its spinner is switched on in setupSwipeRefresh and off only by downloadsComplete.
     */
    open var mSwipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * The steps share one try block, so an exception in an early step skips every later one; swipe
     * refresh runs first so the spinner shows while the rest is bound.
     */
    override fun setupViews(rootView: View?) {
        try {
            setupSwipeRefresh(rootView)

            setupScrollContainer(rootView)

            setupLeadEdition(rootView)

            setupMagazines(rootView)

            setupArchive(rootView)

            setupArchiveButton(rootView)

        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

    /**
     * Every setup method looks up its views by id inside this layout.
     */
    override fun getLayout(): Int {
        return R.layout.ps_fragment_newsstand}

    /**
     * The argument only decides whether anything happens; the content itself is read from
     * mNewsstandManager.mPublicationGroup. A null argument does nothing, so the spinner stays on.
     */
    open fun loadPublicationGroups(publicationGroup: PublicationGroup?) {
        try {
            if (publicationGroup != null) {
                // Registered before the lists are built so later edition updates reach
                // updateDownloads; onDestroy removes it again.
                mNewsstandManager?.setUpdatesListener { collection ->
                    try {
                        updateDownloads(collection)
                    } catch (e: Throwable) {
                        NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                    }
                }

                // Called here because a group has arrived: it stops the refresh spinner and
                // reveals the scroll container.
                downloadsComplete()

                //Attempt to load lead edition
                loadLeadEdition()

                //Attempt to load archive
                loadArchive()

                // Magazines load last; loadMagazines then decides whether the magazine box is
                // shown.
                loadMagazines()
            }
        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

    /**
     * The updates listener is cleared before super.onDestroy so update callbacks no longer reach
     * this fragment's adapters and views.
     */
    override fun onDestroy() {
         try {
            mNewsstandManager?.setUpdatesListener(null)
        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
        super.onDestroy()
    }

     protected open fun setupSwipeRefresh(rootView: View?) {
        try {
            mSwipeRefreshLayout = rootView?.findViewById(R.id.ps_newsstand_swipeRefresh)

            // A pull asks the manager to download the publication groups again; the spinner keeps
            // running until downloadsComplete switches it off.
            mSwipeRefreshLayout?.setOnRefreshListener {
                mNewsstandManager?.downloadPubGroups()
            }

            //Prevent swipe refresh from activating whilst downloading initial content
            mSwipeRefreshLayout?.isRefreshing = true
        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }


     /**
      * Only binds the view; it is made visible later by downloadsComplete.
      */
     protected open fun setupScrollContainer(rootView: View?) {
        try {
            mScrollContainer = rootView?.findViewById(R.id.ps_newsstand_scrollContainer)
        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }


     protected open fun setupLeadEdition(rootView: View?) {
        try {
            mLeadEditionContainer = rootView?.findViewById(R.id.ps_newsstand_leadEditionContainer)
        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }


     protected open fun setupMagazines(rootView: View?) {
        try {
            // The box and the recycler inside it are looked up separately, since checkHasMagazines
            // toggles the box rather than the list.
            mMagazinesContainerBox = rootView?.findViewById(R.id.ps_newsstand_magazinesContainerBox)
            mMagazinesContainer = rootView?.findViewById(R.id.ps_newsstand_magazinesContainer)
        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }


     protected open fun setupArchive(rootView: View?) {
        try {
            mArchiveContainer = rootView?.findViewById(R.id.ps_newsstand_archiveContainer)
        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }


     /**
      * The click handler is attached here, while the archive's own adapter is attached later in
      * loadArchive.
      */
     protected open fun setupArchiveButton(rootView: View?) {
        try {
            mArchiveButton = rootView?.findViewById(R.id.ps_newsstand_archiveButton)
            mArchiveButton?.setOnClickListener {
                handleArchiveClicked()
            }
        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

     /**
      * Only ReaderEdition updates are handled; other PageCollection types fall through untouched.
      * For magazine guids ["a1", "B2", "c3"] and an update for "b2", the case-insensitive compare
      * matches at i = 1, so only row 1 is redrawn and the loop stops.
      */
     protected open fun updateDownloads(readerEdition: PageCollection?) {
        try {
            if (readerEdition is ReaderEdition) {
                //Update lead edition
                if (mLeadEditionContainer != null) {
                    // When the guids match, the lead view reloads its own current lead publication
                    // rather than the passed edition object.
                    if ((mLeadEditionContainer?.mLeadPublication?.getEditionGuid()
                                    ?: "").equals(readerEdition.getEditionGuid(), true)) {
                        mLeadEditionContainer?.loadLeadEdition(mLeadEditionContainer?.mLeadPublication)
                    }
                }

                //Update magazines
                if (mMagazinesAdapter != null) {
                    // Items are indexed by position, so the index found here is the adapter
                    // position passed to notifyItemChanged.
                    val items = mMagazinesAdapter?.items
                    if (items != null) {
                        val size = items.size
                        if (size > 0) {
                            for (i in 0 until size) {
                                val magazine: ReaderEdition? = items[i]
                                val editionGuid = magazine?.getEditionGuid()

                                if (editionGuid != null && editionGuid.equals(readerEdition.getEditionGuid(), true)) {
                                    // The posted lambda captures this iteration's i; because of
                                    // the break, a later row with the same guid is not redrawn.
                                    mHandler?.post {
                                        try {
                                            mMagazinesAdapter?.notifyItemChanged(i)
                                        } catch (e: Throwable) {
                                            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                                        }
                                    }
                                    break
                                }
                            }
                        }
                    }
                }

                //Update archive
                if (mArchiveAdapter != null) {
                    // Same match-and-redraw scan as for magazines, applied to the archive adapter.
                    val items = mArchiveAdapter?.items
                    if (items != null) {
                        val size = items.size
                        if (size > 0) {
                            for (i in 0 until size) {
                                val archiveItem: ReaderEdition? = items[i]
                                val editionGuid = archiveItem?.getEditionGuid()

                                if (editionGuid != null && editionGuid.equals(readerEdition.getEditionGuid(), true)) {
                                    mHandler?.post {
                                        try {
                                            mArchiveAdapter?.notifyItemChanged(i)
                                        } catch (e: Throwable) {
                                            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                                        }
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

     /**
      * Both view changes are posted to their views rather than applied directly, so they run from
      * the view's message queue whichever thread calls this.
      */
     protected open fun downloadsComplete() {
        try {
            mSwipeRefreshLayout?.post {
                try {
                    mSwipeRefreshLayout?.isRefreshing = false
                } catch (e: Throwable) {
                    NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                }
            }

            // A null scroll container defaults to VISIBLE here, so no post is made; for a
            // container that is GONE the check fails the VISIBLE test and a post makes it visible.
            if ((mScrollContainer?.visibility ?: View.VISIBLE) != View.VISIBLE) {
                mScrollContainer?.post {
                    try {
                        mScrollContainer?.visibility = View.VISIBLE
                    } catch (e: Throwable) {
                        NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                    }
                }
            }
        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }


     /**
      * A new adapter is built on each call. Item taps go to handleMagazineClick, the second
      * listener is empty, and blocked taps show the download-blocked snackbar.
      */
     protected open fun loadMagazines() {
        try {
            mMagazinesAdapter = MagazinesAdapter(View.OnClickListener { view ->
                try {
                    handleMagazineClick(view)
                } catch (e: Throwable) {
                    NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                }
            }, View.OnClickListener { })

            mMagazinesAdapter?.blockedClickHandler = {
                try {
                    showDownloadBlocked()
                } catch (e: Throwable) {
                    NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                }
            }

            // The manager is handed to the adapter before the items are set.
            mMagazinesAdapter?.mNewsstandManager = mNewsstandManager

            //Load Magazine items
            if (mMagazinesAdapter != null) {
                // Reads mMagazines from the manager's group, not from the argument given to
                // loadPublicationGroups.
                mMagazinesAdapter?.setItems(mNewsstandManager?.mPublicationGroup?.mMagazines)
            }

            //Update date formats
            if (mMagazinesAdapter != null) {
                // Two accepted input date patterns and one output pattern come from string
                // resources through the SDK's application context.
                mMagazinesAdapter?.setDateFormats(ReaderManagerInstance.getInstance().applicationContext.resources.getString(R.string.ps_dateFormat_magazines_input), ReaderManagerInstance.getInstance().applicationContext.resources.getString(R.string.ps_dateFormat_magazines_inputSecond), ReaderManagerInstance.getInstance().applicationContext.resources.getString(R.string.ps_dateFormat_magazines_output))
            }

            //Load adapter into container
            mMagazinesContainer?.setAdapter(mMagazinesAdapter)

            //Check if need to show magazines container box
            checkHasMagazines()

        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

     /**
      * The count is read immediately and the visibility change is posted: 0 items, or no adapter,
      * gives GONE; 5 items gives VISIBLE.
      */
     protected open fun checkHasMagazines() {
        try {
            val itemCount: Int = mMagazinesAdapter?.itemCount ?: 0

            mMagazinesContainerBox?.post {
                try {
                    mMagazinesContainerBox?.visibility =
                            if (itemCount > 0) View.VISIBLE else View.GONE
                } catch (e: Throwable) {
                    NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                }
            }
        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

     /**
      * The item click reads the position tag from the clicked view and opens the archive item at
      * that position through handleLoadEdition.
      */
     protected open fun loadArchive() {
        try {
            mArchiveAdapter = ArchiveAdapter(View.OnClickListener { view ->
                val position = view.getTag(R.id.tag_metaPosition) as Int
                handleLoadEdition(mArchiveAdapter?.items?.get(position))
            }, View.OnClickListener { })
            mArchiveAdapter?.mNewsstandManager = mNewsstandManager
            mArchiveAdapter?.blockedClickHandler = {
                try {
                    showDownloadBlocked()
                } catch (e: Throwable) {
                    NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                }
            }

            //Update date formats
            if (mArchiveAdapter != null) {
                mArchiveAdapter?.setDateFormats(ReaderManagerInstance.getInstance().applicationContext.resources.getString(R.string.ps_dateFormat_editions_input), ReaderManagerInstance.getInstance().applicationContext.resources.getString(R.string.ps_dateFormat_editions_inputSecond), ReaderManagerInstance.getInstance().applicationContext.resources.getString(R.string.ps_dateFormat_editions_output))
            }

            //Load Archive items
            if (mArchiveAdapter != null) {
                mArchiveAdapter?.setItems(mNewsstandManager?.mPublicationGroup?.mArchive)
            }

            // The container gets the adapter only after its date formats and items are set.
            mArchiveContainer?.setAdapter(mArchiveAdapter)
        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

     /**
      * The image click reads mMainPublication when the click happens, not when the listener is
      * attached.
      */
     protected open fun loadLeadEdition() {
        try {
            mLeadEditionContainer?.setImageClickListener {
                handleLoadEdition(mNewsstandManager?.mPublicationGroup?.mMainPublication)
            }

            mLeadEditionContainer?.mNewsstandManager = mNewsstandManager

            // Blocked taps on the lead edition show the same snackbar as blocked list rows.
            mLeadEditionContainer?.setBlockedClickHandler {
                showDownloadBlocked()
            }

            // Draws the lead view from the manager's main publication; a null view skips the call.
            if (mLeadEditionContainer != null) mLeadEditionContainer?.loadLeadEdition(mNewsstandManager?.mPublicationGroup?.mMainPublication)
        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }


     /**
      * A tap marks the row as loading, then fetches the edition by guid. A downloaded edition
      * opens at once; a missing download or a failed fetch falls back to downloadEditions, which
      * opens the publication's first edition.
      */
     protected open fun handleMagazineClick(view: View?) {
        try {
            // A view without an Int tag makes this cast throw, and the outer catch reports it.
            val position: Int = (view?.getTag(R.id.tag_metaPosition)) as Int

            if (position != -1) {
                val pubDetails: ReaderEdition? = mMagazinesAdapter?.items?.get(position)

                if(pubDetails != null) {
                    // The mark is set before the redraw is posted so the redrawn row shows its
                    // loading state.
                    mMagazinesAdapter?.mLoadingItem = position
                    mUIHandler?.post {
                        try {
                            mMagazinesAdapter?.notifyItemChanged(position)
                        } catch (e: Throwable) {
                            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                        }
                    }

                    val options = ContentOptions()

                    // Copied from the adapter item into the request options for getEdition.
                    options.lastModified = pubDetails.getLastModified()
                    val readerListener = object : IContentManager.IContentListener<PageCollection> {
                        // After a failed edition fetch, the publication is requested instead, so
                        // the row can still open an edition.
                        override fun failed(e: ContentException?) {
                            try {
                                e?.printStackTrace()

                                downloadEditions(pubDetails, { pub: ReaderPublication? ->
                                    try {
                                        // Only the publication's first edition is opened, and
                                        // resetLoadingStatus runs when loadEdition invokes this
                                        // lambda. With no editions, or with no activity attached,
                                        // the mark is cleared right away or stays set.
                                        if (pub != null && pub.getEditionCount() > 0) {
                                            val activity = activity
                                            if (activity != null) {
                                                mNewsstandManager?.loadEdition(activity,
                                                        pub.getEditions()?.get(0),
                                                        {
                                                            resetLoadingStatus()
                                                        })
                                            }
                                        } else {
                                            //didnt manage to "download" a single edition, need to reset (show nothing to load)
                                            resetLoadingStatus()
                                        }
                                    } catch (e: Throwable) {
                                        NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                                    }
                                })

                            } catch (e: Throwable) {
                                NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                            }
                        }

                        override fun deliverContent(readerPage: PageCollection?) {
                            try {
                                if (readerPage is ReaderEdition) {
                                    // For an edition that is already downloaded, the mark is
                                    // cleared first and the edition is opened with no completion
                                    // callback.
                                    if (readerPage.isDownloaded()) {
                                        resetLoadingStatus()

                                        val activity = activity
                                        if (activity != null) {
                                            mNewsstandManager?.loadEdition(activity, readerPage, null)
                                        }
                                    } else {
                                        // For an edition that is not downloaded, it takes the same
                                        // publication fallback as the failure path.
                                        downloadEditions(pubDetails, { pub: ReaderPublication? ->
                                            try {
                                                if (pub != null && pub.getEditionCount() > 0) {
                                                    val activity = activity
                                                    if (activity != null) {
                                                        mNewsstandManager?.loadEdition(activity,
                                                                pub.getEditions()?.get(0),
                                                                {
                                                                    try {
                                                                        resetLoadingStatus()
                                                                    } catch (e: Throwable) {
                                                                        NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                                                                    }
                                                                })
                                                    }
                                                } else {
                                                    //didnt manage to "download" a single edition, need to reset (show nothing to load)
                                                    resetLoadingStatus()
                                                }
                                            } catch (e: Throwable) {
                                                ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                                            }
                                        })

                                    }
                                }
                            } catch (e: Throwable) {
                                NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                            }
                        }
                    }

                    // Starts the asynchronous lookup; the listener above receives the result.
                    ReaderManagerInstance.getInstance().getContentManager().getEdition(pubDetails.getEditionGuid(), options, readerListener)
                }
            }
        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

     /**
      * Clears the magazine row's loading mark and redraws that row; for mLoadingItem 3, the field
      * becomes -1 and row 3 is redrawn.
      */
     protected open fun resetLoadingStatus() {
        try {
            // The old position is copied before it is cleared so the posted redraw targets the row
            // that had the mark.
            var loadingItem: Int = (mMagazinesAdapter?.mLoadingItem) ?: -1
            mMagazinesAdapter?.mLoadingItem = -1
            mUIHandler?.post {
                try {
                    mMagazinesAdapter?.notifyItemChanged(loadingItem)
                } catch (e: Throwable) {
                    NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                }
            }
        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

     /**
      * When offline, it shows the unavailable snackbar, clears the mark, and never calls the
      * listener. Otherwise it requests the publication of the given edition; on delivery the
      * listener runs first, then downloadsComplete.
      */
     protected open fun downloadEditions(readerPublication: ReaderEdition?, listener: ((ReaderPublication?) -> Unit)?) {
        try {
            if (!NetworkUtils.isConnected(context)) {
                showContentUnavailable()
                resetLoadingStatus()
            } else {
                val editionListener = object : IContentManager.IContentListener<ReaderPublication> {
                    override fun failed(ex: ContentException) {
                        try {
                            downloadsComplete()
                            resetLoadingStatus()
                        } catch (e: Throwable) {
                            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                        }
                        // The failure is reported after downloadsComplete, and the listener is not
                        // called, so the magazine row's loading mark is cleared here instead.
                        NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(ex) })
                    }

                    // The listener is invoked before downloadsComplete, so the edition is opened
                    // before the spinner and scroll state are updated.
                    override fun deliverContent(readerPage: ReaderPublication) {
                        try {
                            listener?.invoke(readerPage)
                            downloadsComplete()
                        } catch (e: Throwable) {
                            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                        }
                    }
                }

                // The options are built from the tapped edition's publication id, which is null
                // when the edition is null.
                val editionOptions = PSUtils.createDefaultPublicationContentOptions(readerPublication?.getPublicationId(), false)
                editionOptions.date = null

                // The result arrives asynchronously in editionListener.
                ReaderManagerInstance.getInstance().getContentManager().getPublication(editionOptions, editionListener)
            }
        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }


     /**
      * Opens the archive activity with the main publication's id in the "publicationGuid" extra;
      * nothing happens while the fragment has no activity.
      */
     protected open fun handleArchiveClicked() {
        try {
            val activity = activity
            if (activity != null) {
                val intent = Intent(activity, PSArchiveActivity::class.java)
                // The condition and the value call the same getter chain, so the result is the
                // main publication id, or null when any link in the chain is null.
                val publicationId = if ((mNewsstandManager?.mPublicationGroup?.mMainPublication?.getPublicationId() ?: null) != null) mNewsstandManager?.mPublicationGroup?.mMainPublication?.getPublicationId() else null
                intent.putExtra("publicationGuid", publicationId)
                activity.startActivity(intent)
            }
        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

     /**
      * The connectivity check applies only to editions that are not downloaded, so downloaded
      * editions still open offline. A null edition skips the check and is passed on to
      * loadEdition.
      */
     protected open fun handleLoadEdition(pubDetails: ReaderEdition?) {
        try {
            val activity = activity
            if (activity != null) {
                if (pubDetails != null && !pubDetails.isDownloaded()) {
                    //If it hasn't been downloaded and there is no internet connection then clicking on it will be disabled
                    if (!NetworkUtils.isConnected(this@NewsstandFragment.activity)) {
                        showContentUnavailable()
                        return
                    }
                }

                mNewsstandManager?.loadEdition(activity, pubDetails)
            }
        } catch (e: Exception) {
            // Unlike the other methods, this catch handles Exception, and it passes the cause
            // through the constructor.
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG, e))
        }
    }

    /**
     * Shows a not-connected message when offline, and otherwise a downloads-disabled message; the
     * OK action dismisses the snackbar.
     */
    protected open fun showDownloadBlocked(){
        try {
            val userMessage = if (!NetworkUtils.isConnected(context)) {
                getString(R.string.error_download_notConnected)
            } else {
                getString(R.string.error_download_disabled)
            }
            Snackbar.make(mRootView, userMessage, Snackbar.LENGTH_LONG).apply {
                this.setAction(android.R.string.ok) {
                    this.dismiss()
                }
            }.show()
        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }

    /**
     * Shown when an edition that is not downloaded is requested without a connection.
     */
    protected open fun showContentUnavailable(){
        try {
            Snackbar.make(mRootView, getString(R.string.error_access_notConnected), Snackbar.LENGTH_LONG).apply {
                this.setAction(android.R.string.ok) {
                    this.dismiss()
                }
            }.show()
        } catch (e: Throwable) {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG, e))
        }
    }

}
