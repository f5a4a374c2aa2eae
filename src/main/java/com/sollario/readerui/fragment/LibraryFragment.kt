/*
 * Shows two lists: downloaded editions and bookmarked pages, each in its own titled recycler
 * container. setupViews finds the containers, setupComponents builds the adapters, and
 * doPostOnCreate registers an action listener and creates the edition cache. Reloads are scheduled
 * through postBookmarksUpdate and postDownloadsUpdate, which debounce through mUIHandler. The
 * runners then call loadBookmarks or loadDownloads, which query the SDK asynchronously and push
 * the results into the adapters. Neither loader does anything until loadPublicationGroups has
 * stored a publications map. Most methods catch every Throwable and report it through
 * NewsstandManager.reportError instead of letting it reach the caller.
 */
package com.sollario.readerui.fragment

import android.util.Log
import android.view.View

import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.reader_sdk.component.action.Action
import com.sollario.reader_sdk.component.action.IActionListener
import com.sollario.reader_sdk.component.bookmarks.IBookmarkManager
import com.sollario.reader_sdk.component.content.IContentManager
import com.sollario.reader_sdk.component.content.IContentManager.IContentListListener
import com.sollario.reader_sdk.component.content.IContentManager.IContentListener
import com.sollario.reader_sdk.component.`object`.content.BaseContent
import com.sollario.reader_sdk.component.`object`.content.BaseReaderPage
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.PageCollection
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.fragment.BaseFragment
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.adapter.BookmarksAdapter
import com.sollario.readerui.component.adapter.DownloadsAdapter
import com.sollario.readerui.component.sharing.NewsstandSharingManager
import com.sollario.readerui.widget.PSTitledContentRecycler

import java.util.ArrayList
import java.util.HashMap

open class LibraryFragment : BaseFragment() {



    /**
     * The adapters get this reference only once, in setupDownloadsAdapter and
     * setupBookmarksAdapter, so assigning it later does not reach them. The click handlers read
     * the field at click time, so they do see later assignments.
     */
    open var mNewsstandManager:NewsstandManager? = null

    protected open var mDownloadsContainer:PSTitledContentRecycler? = null
    protected open var mDownloadsAdapter:DownloadsAdapter? = null
    protected open var mBookmarksContainer:PSTitledContentRecycler? = null
    protected open var mBookmarksAdapter:BookmarksAdapter? = null
    /**
     * Created in doPostOnCreate and filled by loadBookmarks, keyed by edition guid. Nothing here
     * clears it, so entries build up across reloads. updateBookmarks hands it to the bookmarks
     * adapter.
     */
    protected open var mEditionMap:HashMap<String,PageCollection>? = null
    /**
     * Stays null until loadPublicationGroups runs. Both loaders check it and skip their work while
     * it is null.
     */
    protected open var mPublicationsMap:Map<String,ReaderEdition>? = null
    /**
     * With MOST_RECENT, getSortedDownloadsList leaves the editions in the order the database
     * returned them.
     */
    protected open var mSortOrder: SORTORDER = SORTORDER.MOST_RECENT

    /**
     * Kept as one fixed instance because postBookmarksUpdate removes pending posts by reference. A
     * new lambda on each call would never match, and the debounce would stop working.
     */
    protected open val mLoadBookmarksRunner = Runnable {
        try {
            loadBookmarks()
        } catch (e: Throwable) {
            val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
            reportable.setInternalException(e)
            NewsstandManager.reportError(reportable)
        }

    }

    /**
     * The downloads counterpart of mLoadBookmarksRunner, also a fixed instance so removeCallbacks
     * can match it.
     */
    protected open val mLoadDownloadsRunner = Runnable {
        try {
            loadDownloads()
        } catch (e: Throwable) {
            val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
            reportable.setInternalException(e)
            NewsstandManager.reportError(reportable)
        }
    }
    /**
     * Set in doPostOnCreate. onDestroy must pass this same reference to removeObserver to
     * unregister it.
     */
    protected open var mActionListener: IActionListener? = null

    /**
     * Picks how getSortedDownloadsList orders editions: DATE is newest first, DATE_ASC is oldest
     * first, and MOST_RECENT keeps the database order.
     */
    enum class SORTORDER {
        MOST_RECENT, DATE, DATE_ASC
    }

    companion object{
        val TAG = LibraryFragment::class.java!!.getSimpleName()
    }

    /**
     * Works in two async steps: fetch all bookmarks, then fetch the editions they belong to. Those
     * editions are cached in mEditionMap before the adapter is updated, so the adapter can resolve
     * each page's edition.
     */
    protected open fun loadBookmarks() {
        var bookmarkManager: IBookmarkManager?
        try {
            // Needs a bookmarks container from setupBookmarks and a publications map from
            // loadPublicationGroups; without either it returns silently.
            if (mBookmarksContainer != null && mPublicationsMap != null) {
                if (mBookmarksAdapter != null) {
                    // Refreshed on every load, so the bookmarks adapter follows the latest map
                    // passed to loadPublicationGroups.
                    mBookmarksAdapter!!.mPublicationsMap = mPublicationsMap
                }
                bookmarkManager = ReaderManagerInstance.getInstance()
                        .bookmarkManager
                if (bookmarkManager != null) {
                    bookmarkManager.getAllBookmarks(object : IContentListListener<List<BaseReaderPage>> {
                        override fun deliverContent(baseReaderPages: List<BaseReaderPage>?) {
                            try {
                                // Stays null when no bookmark list arrives, and is then passed to
                                // getEditionListFromDb as null.
                                var editionIds: ArrayList<String>? = null
                                if (baseReaderPages != null) {
                                    editionIds = ArrayList()

                                    for (baseReaderPage in baseReaderPages) {
                                        // A page without an edition guid adds nothing to the
                                        // lookup, but it stays in the bookmark list handed to
                                        // updateBookmarks.
                                        if (baseReaderPage.editionGuid != null) {
                                            editionIds!!.add(baseReaderPage.editionGuid)
                                        }
                                    }
                                }

                                // Captured here so the inner edition callback can pass the
                                // original pages on.
                                val bookmarks = baseReaderPages
                                ReaderManagerInstance.getInstance().contentManager.getEditionListFromDb(editionIds, object : IContentListListener<List<PageCollection>> {
                                    override fun deliverContent(pageCollections: List<PageCollection>?) {
                                        try {
                                            // The bookmarks are shown only if at least one edition
                                            // comes back. Example: three bookmarks whose editions
                                            // are missing from the database give an empty list on
                                            // screen.
                                            if (pageCollections != null && !pageCollections.isEmpty()) {
                                                for (pageCollection in pageCollections) {
                                                    // If this runs before doPostOnCreate has created the
                                                    // map, the editions are not cached, but the
                                                    // bookmarks are still shown.
                                                    if (mEditionMap != null) {
                                                        mEditionMap!!.put(pageCollection.editionGuid, pageCollection)
                                                    }
                                                }

                                                this@LibraryFragment.updateBookmarks(bookmarks)
                                            } else {
                                                this@LibraryFragment.updateBookmarks(ArrayList())
                                            }
                                        } catch (e: Throwable) {
                                            val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                            reportable.setInternalException(e)
                                            ReaderManager.reportError(reportable)
                                        }

                                    }

                                    override fun failed(e: ContentException?) {
                                        NewsstandManager.reportError(e)
                                    }
                                })
                            } catch (e: Throwable) {
                                val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                reportable.setInternalException(e)
                                NewsstandManager.reportError(reportable)
                            }

                        }

                        // Covers failure of the first step, fetching the bookmarks; edition lookup
                        // failures are handled in the inner callback.
                        override fun failed(e: ContentException?) {
                            Log.e("javaClass", "Failed to get bookmarks")
                            NewsstandManager.reportError(e)
                        }
                    })
                }
            }
        } catch (e: Throwable) {
            val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
            reportable.setInternalException(e)
            NewsstandManager.reportError(reportable)
        }

    }

    /**
     * Asks the content manager for editions from the database, sorts them and gives them to the
     * downloads adapter. An empty or null result clears the list.
     */
    protected open fun loadDownloads() {
        var contentManager: IContentManager?
        try {
            // The same gate as loadBookmarks: it needs a downloads container and a publications
            // map.
            if (mDownloadsContainer != null && mPublicationsMap != null) {
                contentManager = ReaderManagerInstance.getInstance()
                        .contentManager
                if (contentManager != null) {
                    contentManager.getEditionListFromDb(true, object : IContentListListener<List<PageCollection>> {
                        override fun deliverContent(pageCollections: List<PageCollection>?) {
                            try {
                                if (pageCollections != null && !pageCollections.isEmpty()) {
                                    if (mDownloadsAdapter != null) {
                                        // getSortedDownloadsList returns null if it fails
                                        // internally, and that null goes to setItems as it is.
                                        mDownloadsAdapter!!.setItems(getSortedDownloadsList(pageCollections))
                                    }
                                } else if (mDownloadsAdapter != null) {
                                    mDownloadsAdapter!!.setItems(ArrayList())
                                }

                                if (mDownloadsContainer != null) {
                                    // setItems runs on whichever thread delivers the callback. The
                                    // change notification is posted to the container's queue, so
                                    // it runs on the UI thread.
                                    mDownloadsContainer!!.post {
                                        if (mDownloadsAdapter != null) {
                                            mDownloadsAdapter!!.notifyDataSetChanged()
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                reportable.setInternalException(e)
                                NewsstandManager.reportError(reportable)
                            }

                        }

                        override fun failed(e: ContentException?) {
                            NewsstandManager.reportError(e)
                        }
                    })
                }
            }
        } catch (e: Throwable) {
            val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
            reportable.setInternalException(e)
            NewsstandManager.reportError(reportable)
        }

    }

    /**
     * Keeps only the ReaderEdition entries, dropping any other PageCollection, then orders them by
     * mSortOrder. Example with dates 1, 3, 2: DATE gives 3, 2, 1; DATE_ASC gives 1, 2, 3;
     * MOST_RECENT keeps 1, 3, 2. It returns null only when an exception was caught and reported.
     */
    protected fun getSortedDownloadsList(pageCollections: List<PageCollection>): List<ReaderEdition>? {
        try {
            val readerEditions = ArrayList<ReaderEdition>()
            for (pageCollection in pageCollections) {
                if (pageCollection is ReaderEdition) {
                    readerEditions.add(pageCollection)
                }
            }

            readerEditions.trimToSize()
            if (mSortOrder === SORTORDER.DATE) {
                // Lists of zero or one edition need no sorting.
                if (readerEditions.size > 1) {
                    readerEditions.sortByDescending{ it.date }
                }
            } else if (mSortOrder === SORTORDER.DATE_ASC) {
                if (readerEditions.size > 1) {
                    // sortBy is stable, so editions with equal dates keep their database order.
                    readerEditions.sortBy { it.date}
                }
            }

            return readerEditions
        } catch (e: Throwable) {
            val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
            reportable.setInternalException(e)
            NewsstandManager.reportError(reportable)
        }

        return null
    }

    /**
     * Stores the map reference and schedules both reloads. The bookmarks adapter picks up the new
     * map on its next load. The downloads adapter's map is set only in setupDownloadsAdapter.
     */
    open fun loadPublicationGroups(publicationsMap: java.util.HashMap<String, ReaderEdition>?) {
        try {
            mPublicationsMap = publicationsMap
            postBookmarksUpdate()
            postDownloadsUpdate()
        } catch (e: Throwable) {
            val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
            reportable.setInternalException(e)
            NewsstandManager.reportError(reportable)
        }

    }

    /**
     * Unregisters the listener added in doPostOnCreate before the base class tears down. Without
     * this, actions would keep reaching a destroyed fragment.
     */
    override fun onDestroy() {
        try {
            val readerManagerInstance = ReaderManagerInstance.getInstance()
            if (readerManagerInstance != null) {
                val actionManager = readerManagerInstance!!.actionManager
                actionManager?.removeObserver(mActionListener)
            }
        } catch (e: Throwable) {
            val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
            reportable.setInternalException(e)
            NewsstandManager.reportError(reportable)
        }

        super.onDestroy()
    }

    /**
     * Schedules both reloads on every resume; they still do nothing until a publications map has
     * been stored.
     */
    override fun doOnPostResume(isOrientationChanged: Boolean) {
        super.doOnPostResume(isOrientationChanged)

        try {
            postDownloadsUpdate()
            postBookmarksUpdate()
        } catch (e: Throwable) {
            val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
            reportable.setInternalException(e)
            NewsstandManager.reportError(reportable)
        }

    }

    protected open fun postBookmarksUpdate() {
        try {
            // Drop any pending reload so that rapid updates collapse into one
            if (mUIHandler != null) {
                mUIHandler!!.removeCallbacks(mLoadBookmarksRunner)
            }

            // Example: calls at 0 ms and 200 ms give a single load at about 533 ms. If mUIHandler
            // is null, nothing is scheduled and no error is raised.
            mUIHandler?.postDelayed(mLoadBookmarksRunner, 333L)
        } catch (e: Throwable) {
            val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
            reportable.setInternalException(e)
            NewsstandManager.reportError(reportable)
        }

    }

    /**
     * Uses its own runnable, so bookmark and download reloads are debounced separately and never
     * cancel each other.
     */
    protected open fun postDownloadsUpdate() {
        try {
            if (mUIHandler != null) {
                mUIHandler!!.removeCallbacks(mLoadDownloadsRunner)
            }

            mUIHandler?.postDelayed(mLoadDownloadsRunner, 333L)
        } catch (e: Throwable) {
            val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
            reportable.setInternalException(e)
            NewsstandManager.reportError(reportable)
        }

    }

    protected open fun setupBookmarks(view: View?) {
        // A null view leaves the container null, which keeps loadBookmarks from ever loading.
        mBookmarksContainer = view?.findViewById(R.id.ps_library_bookmarksContainer)
    }

    /**
     * Builds the bookmarks adapter with three callbacks. The first opens the bookmarked page in
     * its edition, the second does nothing, and the third shares the page. The adapter is then
     * given date formats, the manager and a title prefix.
     */
    protected open fun setupBookmarksAdapter() {
        try {
            mBookmarksAdapter = BookmarksAdapter(View.OnClickListener { view ->
                try {
                    var bookmark: BaseContent? = null
                    // The item position is read from the clicked view's tag; a missing tag or one
                    // that is not an Int makes the click do nothing.
                    val positionObj = view?.getTag(R.id.tag_metaPosition)
                    if (positionObj != null && positionObj is Int) {
                        val position = positionObj as Int
                        if (mBookmarksAdapter == null) {
                            return@OnClickListener
                        }

                        if (mBookmarksAdapter!!.items != null) {
                            // If get(position) is out of range or the cast fails, it throws; the
                            // outer catch reports the error.
                            bookmark = mBookmarksAdapter!!.items!!.get(position) as BaseContent
                        }

                        if (bookmark is BaseReaderPage) {
                            val readerManagerInstance = ReaderManagerInstance.getInstance() ?: return@OnClickListener
                            val contentManager = readerManagerInstance!!.contentManager ?: return@OnClickListener
                            // Keeps the clicked page for the async callback below.
                            val mOpenBookmarkRunnable = bookmark
                            // Loads the page's edition by its guid; the page opens only once the
                            // edition arrives.
                            contentManager!!.getEdition(bookmark.getEditionGuid(), object : IContentListener<PageCollection> {
                                override fun deliverContent(pageCollection: PageCollection?) {
                                    try {
                                        if (pageCollection is ReaderEdition) {
                                            val activity = getActivity()
                                            if (activity != null) {
                                                // Passing the page opens the edition at the
                                                // bookmarked page instead of at its start.
                                                mNewsstandManager?.loadEdition(activity, pageCollection as ReaderEdition, page = mOpenBookmarkRunnable as BaseReaderPage)
                                            }
                                        }
                                    } catch (e: Throwable) {
                                        val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                        reportable.setInternalException(e)
                                        NewsstandManager.reportError(reportable)
                                    }

                                }

                                // A failed edition lookup here is only printed, not reported.
                                override fun failed(e: ContentException?) {
                                    try {
                                        e?.printStackTrace()
                                    } catch (ex: Throwable) {
                                        ReaderManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG, ex))
                                    }
                                }
                            })
                            return@OnClickListener
                        }
                    }
                } catch (e: Throwable) {
                    val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    reportable.setInternalException(e)
                    NewsstandManager.reportError(reportable)
                }

            }, View.OnClickListener { }, { bookmark ->
                try {
                    if (bookmark is BaseReaderPage) {
                        val sharingManager = ReaderManagerInstance.getInstance().sharingManager
                        // Only a NewsstandSharingManager can share; with any other sharing manager
                        // the tap does nothing.
                        if (sharingManager is NewsstandSharingManager) {
                            val activity = getActivity()
                            if (activity != null) {
                                val readerManagerInstance = ReaderManagerInstance.getInstance()
                                if (readerManagerInstance != null) {
                                    val contentManager = readerManagerInstance!!.contentManager
                                    if (contentManager != null) {
                                        val mOpenBookmarkRunnable = bookmark
                                        contentManager!!.getEdition(bookmark.getEditionGuid(), object : IContentListener<PageCollection> {
                                            override fun deliverContent(pageCollection: PageCollection?) {
                                                try {
                                                    // Shares the page together with its edition's
                                                    // publication name, guid and display name; these are
                                                    // taken from the edition fetched above.
                                                    if (pageCollection is ReaderEdition) {
                                                        (sharingManager as NewsstandSharingManager).sharePage(activity, mOpenBookmarkRunnable, (pageCollection as ReaderEdition).getPublicationName(), mOpenBookmarkRunnable.getEditionGuid(), (pageCollection as ReaderEdition).getDisplayName())
                                                    }
                                                } catch (e: Throwable) {
                                                    val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                                    reportable.setInternalException(e)
                                                    NewsstandManager.reportError(reportable)
                                                }

                                            }

                                            override fun failed(e: ContentException?) {
                                                try {
                                                    e?.printStackTrace()
                                                } catch (ex: Throwable) {
                                                    val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                                    reportable.setInternalException(ex)
                                                    NewsstandManager.reportError(reportable)
                                                }
                                            }
                                        })
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    reportable.setInternalException(e)
                    NewsstandManager.reportError(reportable)
                }

            })
            if (mBookmarksAdapter != null) {
                // Three patterns from string resources: two input formats and one output format
                // for bookmark dates.
                val input = getString(R.string.ps_dateFormat_bookmarks_input)
                val inputSecond = getString(R.string.ps_dateFormat_bookmarks_inputSecond)
                val output = getString(R.string.ps_dateFormat_bookmarks_output)
                mBookmarksAdapter!!.setDateFormats(input, inputSecond, output)
            }

            if (mBookmarksAdapter != null) {
                mBookmarksAdapter!!.mNewsstandManager = mNewsstandManager
            }

            if (mBookmarksAdapter != null) {
                mBookmarksAdapter!!.mTitlePrefix = getString(R.string.ps_prefixes_library_page)
            }

            if (mBookmarksContainer != null) {
                // setAdapter is posted to the container, so it runs on the UI thread. If the
                // container is still null here, the adapter is first attached in updateBookmarks.
                mBookmarksContainer!!.post { mBookmarksContainer?.mRecyclerView?.setAdapter(mBookmarksAdapter) }
            }
        } catch (e: Throwable) {
            val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
            reportable.setInternalException(e)
            NewsstandManager.reportError(reportable)
        }

    }

    /**
     * Creates the downloads adapter, then the bookmarks adapter. The adapters are attached only if
     * the containers from setupViews already exist.
     */
    override fun setupComponents() {
        try {
            setupDownloadsAdapter()
            setupBookmarksAdapter()
        } catch (e: Throwable) {
            val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
            reportable.setInternalException(e)
            NewsstandManager.reportError(reportable)
        }

    }

    protected open fun setupDownloads(view: View?) {
        // As with bookmarks, a null view leaves this container null and turns off loadDownloads.
        mDownloadsContainer = view?.findViewById(R.id.ps_library_downloadsContainer)
    }

    /**
     * Builds the downloads adapter: a tap loads the edition from its first position, and the
     * second click listener does nothing.
     */
    protected open fun setupDownloadsAdapter() {
        try {
            mDownloadsAdapter = DownloadsAdapter(View.OnClickListener { view ->
                try {
                    var edition: ReaderEdition? = null
                    val positionObj = view?.getTag(R.id.tag_metaPosition)
                    if (positionObj is Int) {
                        val position = positionObj as Int
                        if (mDownloadsAdapter != null) {
                            if (mDownloadsAdapter!!.items != null) {
                                // The cast throws if an item is not a ReaderEdition; the error is
                                // caught and reported below.
                                edition = mDownloadsAdapter!!.items!!.get(position) as ReaderEdition
                            }

                            if (edition != null) {
                                val activity = getActivity()
                                if (activity != null) {
                                    // Loads the edition without a page, unlike the bookmark click.
                                    mNewsstandManager?.loadEdition(activity, edition)
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    reportable.setInternalException(e)
                    NewsstandManager.reportError(reportable)
                }

            }, View.OnClickListener { })


            if (mDownloadsAdapter != null) {
                val input = getString(R.string.ps_dateFormat_downloads_input)
                val inputSecond = getString(R.string.ps_dateFormat_downloads_inputSecond)
                val output = getString(R.string.ps_dateFormat_downloads_output)
                mDownloadsAdapter!!.setDateFormats(input, inputSecond, output)
            }

            if (mDownloadsAdapter != null) {
                mDownloadsAdapter!!.mNewsstandManager = mNewsstandManager
            }

            if (mDownloadsAdapter != null) {
                // Copies the publications map as it is now; this is null if loadPublicationGroups
                // has not run yet.
                mDownloadsAdapter!!.mPublicationsMap = mPublicationsMap
            }

            if (mDownloadsContainer != null) {
                // The downloads counterpart of the posted setAdapter in setupBookmarksAdapter.
                mDownloadsContainer!!.post { mDownloadsContainer?.mRecyclerView?.setAdapter(mDownloadsAdapter) }
            }
        } catch (e: Throwable) {
            val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
            reportable.setInternalException(e)
            NewsstandManager.reportError(reportable)
        }

    }

    /**
     * Only finds the two containers. Adapters and data come later, in setupComponents and in the
     * loaders.
     */
    override fun setupViews(view: View?) {
        try {
            setupDownloads(view)
            setupBookmarks(view)
        } catch (e: Throwable) {
            val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
            reportable.setInternalException(e)
            NewsstandManager.reportError(reportable)
        }
    }

    override fun getLayout(): Int {
        return R.layout.ps_fragment_library
    }

    /**
     * Replaces the items and the edition map, then posts setAdapter again. Re-attaching the
     * adapter makes the list rebind every visible row with the new data.
     */
    protected open fun updateBookmarks(baseReaderPages: List<BaseReaderPage>?) {
        try {
            if (mBookmarksAdapter != null) {
                mBookmarksAdapter!!.setItems(baseReaderPages)
            }

            if (mBookmarksAdapter != null) {
                mBookmarksAdapter!!.mEditionMap = mEditionMap
            }

            if (mBookmarksContainer != null) {
                mBookmarksContainer!!.post { mBookmarksContainer?.mRecyclerView?.setAdapter(mBookmarksAdapter) }
            }
        } catch (e: Throwable) {
            val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
            reportable.setInternalException(e)
            NewsstandManager.reportError(reportable)
        }

    }

    /**
     * Registers a listener that maps SDK actions to reloads. Adding or removing a bookmark reloads
     * bookmarks; a finished download or a deleted edition reloads downloads; other actions are
     * ignored.
     */
    override fun doPostOnCreate(isOrientationChanged: Boolean) {
        super.doPostOnCreate(isOrientationChanged)

        try {
            mActionListener = IActionListener { action ->
                try {
                    if (action != null) {
                        val name = action!!.name
                        if (name == Action.ActionName.BOOKMARK_ADDED || name == Action.ActionName.BOOKMARK_REMOVED) {
                            postBookmarksUpdate()
                        } else if (name == Action.ActionName.DOWNLOAD_EDITION_FINISHED || name == Action.ActionName.DELETED_EDITION) {
                            postDownloadsUpdate()
                        }
                    }
                } catch (e: Throwable) {
                    val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    reportable.setInternalException(e)
                    NewsstandManager.reportError(reportable)
                }

                // The listener returns false for every action, whether it triggered a reload or
                // not.
                false

            }
            // Registration is skipped quietly if the reader manager or its action manager is null.
            ReaderManagerInstance.getInstance()?.actionManager?.addObserver(mActionListener)
            // Created after the listener is registered. A bookmark load that completes before this
            // line does not cache its editions.
            mEditionMap = HashMap()
        } catch (e: Throwable) {
            val reportable = ContentException(ContentException.Reason.EXCEPTION, TAG)
            reportable.setInternalException(e)
            NewsstandManager.reportError(reportable)
        }
    }

}
