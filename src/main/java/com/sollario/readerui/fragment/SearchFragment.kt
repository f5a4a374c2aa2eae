/*
 * Searches one edition and shows the hits in a grid. A query from the search icon or the Enter key
 * goes to doSearch, which first loads and caches the edition if needed, then asks the content
 * manager for results. The results come back through mSearchListener into loadSearchResults, which
 * switches between the results grid, the no-results container and the loading spinner. Tapping a
 * hit opens the reader at that hit's page, and the share action shares it. An action observer is
 * added in doPostOnCreate and removed in onDestroy; it redraws a hit's row when a bookmark is
 * added for that page.
 */
package com.sollario.readerui.fragment

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.reader_sdk.component.action.Action
import com.sollario.reader_sdk.component.action.IActionListener
import com.sollario.reader_sdk.component.content.ContentOptions
import com.sollario.reader_sdk.component.content.IContentManager
import com.sollario.reader_sdk.component.listener.ReaderLoadListener
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.PageCollection
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.component.`object`.content.SearchResult
import com.sollario.reader_sdk.fragment.BaseFragment
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.adapter.SearchAdapter
import com.sollario.readerui.component.sharing.NewsstandSharingManager

/**
 * Every failure inside a callback or lifecycle step is caught and reported the same way: a
 * ContentException with Reason.EXCEPTION and TAG, with the caught throwable as internalException.
 * So no listener throws back into the SDK or the view system.
 */
open class SearchFragment : BaseFragment() {
    protected open var mLayoutManager: RecyclerView.LayoutManager? = null
    protected open var mSearchResults: RecyclerView? = null
    protected open var mSearchAdapter: SearchAdapter? = null
    protected open var mLoadingSpinner: ProgressBar? = null
    protected open var mNoResultsContainer: ViewGroup? = null
    /**
     * Public so the host can set it before a search. doSearch passes it both to getEdition and to
     * getSearchResults, so a null value is handed on to those calls unchanged.
     */
    open var mEditionGuid: String? = null
    protected open var mQueryText: EditText? = null
    protected open var mSearchIcon: View? = null
    protected open var mSearchCloseIcon: View? = null
    /**
     * Filled by the first doSearch from the delivered edition. While it is null, a search loads
     * the edition first; once it is set, later searches go straight to the query.
     */
    protected open var mEdition: PageCollection? = null
    /**
     * Kept in a field so onDestroy can remove the same instance it added. A new lambda there would
     * not match the registered observer.
     */
    protected open var mActionListener: IActionListener? = null


    /**
     * Read only by createLayoutManager, which setupComponents calls once. A change after setup
     * does not reach the grid unless a new layout manager is set.
     */
    protected open var mSpanCount: Int = 2

    override fun getLayout(): Int {
        return R.layout.ps_fragment_search
    }

    /**
     * Subclasses can override this to use a different layout. The default grid has mSpanCount
     * columns, 2 unless changed first.
     */
    protected open fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(activity, mSpanCount)
    }

    /**
     * Set only in setupComponents, and only when the results view was found. Until then, or if
     * that view is missing, doSearch passes null as the listener.
     */
    protected open var mSearchListener: IContentManager.IContentListListener<List<SearchResult>>? = null

    override fun doPostOnCreate(finishOnError: Boolean) {
        super.doPostOnCreate(finishOnError)
        try {
            // Runs for every action the action manager sends. Only bookmark-added actions are
            // acted on.
            mActionListener = IActionListener { action ->
                try {
                    // Goes on only for BOOKMARK_ADDED actions whose params hold a PAGE_GUID key.
                    // Any other action falls through to the false return.
                    if (action != null && action.name != null && action.name == Action.ActionName.BOOKMARK_ADDED && action.params != null && action.params.containsKey(Action.ActionParam.PAGE_GUID)){
                        val pageGuid = action.params[Action.ActionParam.PAGE_GUID]
                        if (pageGuid is String) {
                            // Stays -1 when no listed item has this page id. For example, with
                            // items p1, p2, p3 and pageGuid p2, the loop stops at index 1 and only
                            // row 1 is redrawn. With no match, nothing is redrawn.
                            var pageListPosition = -1
                            if (mSearchAdapter?.items != null){
                                for ((index, item) in mSearchAdapter!!.items.withIndex()){
                                    if (item != null && item.id != null && item.id.contentEquals(pageGuid)){
                                        pageListPosition = index
                                        break
                                    }
                                }
                            }
                            if (pageListPosition != -1){
                                mSearchAdapter?.notifyItemChanged(pageListPosition)
                            }
                        }
                    }
                } catch (ignored: Throwable){
                    val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    ex.internalException = ignored
                    NewsstandManager.reportError(ex)
                }
                // Every action, handled or not, gets false back from this observer.
                false
            }
            // If there is no reader instance or no action manager, this safe call skips
            // registration with no error. The fragment then gets no bookmark updates.
            ReaderManagerInstance.getInstance()?.actionManager?.addObserver(mActionListener)
        } catch (ignored: Throwable){
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.internalException = ignored
            NewsstandManager.reportError(ex)
        }
    }

    override fun onDestroy() {
        try {
            // Removes the observer added in doPostOnCreate, before the base class tears down.
            ReaderManagerInstance.getInstance()?.actionManager?.removeObserver(mActionListener)
        } catch (ignored: Throwable){
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.internalException = ignored
            NewsstandManager.reportError(ex)
        }
        super.onDestroy()
    }

    override fun setupComponents() {
        super.setupComponents()
        try {
            if (mSearchResults != null){
                // The adapter takes three lambdas. The first gets the clicked view, the second is
                // left empty, and the third gets an item that is then checked to be a
                // SearchResult.
                mSearchAdapter = SearchAdapter({ view ->
                    try {
                        // The row stores its adapter index under tag_metaPosition. A missing tag
                        // gives -1, so the click is ignored.
                        val metaPosition = view.getTag(R.id.tag_metaPosition) as Int? ?: -1
                        if (metaPosition != -1) {
                            // The cast throws if the item is not a SearchResult, or get throws if
                            // the index is out of range. Both are caught below and reported.
                            val searchResult = mSearchAdapter?.items?.get(metaPosition) as SearchResult
                            val contentOptions = ContentOptions()
                            // Copies the hit's page number so the reader opens at the matching
                            // page instead of its default start.
                            contentOptions.pageNum = searchResult.pageNum
                            // The result's id is the content to load. Both callbacks hide the
                            // spinner, and only failure goes on to the base class's
                            // onContentException.
                            ReaderManagerInstance.getInstance().loadReader(activity, searchResult.id, contentOptions,
                                    object : ReaderLoadListener {
                                        override fun failed(ex: ContentException) {
                                            try {
                                                hideLoadingSpinner()
                                                onContentException(ex)
                                            } catch (ignored: Exception){
                                                val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                                ex.internalException = ignored
                                                ReaderManager.reportError(ex)
                                            }
                                        }

                                        override fun loaded() {
                                            try {
                                                hideLoadingSpinner()
                                            } catch (ignored: Exception){
                                                val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                                ex.internalException = ignored
                                                ReaderManager.reportError(ex)
                                            }
                                        }
                                    })
                        }
                    } catch (ignored: Throwable){
                        val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        ex.internalException = ignored
                        NewsstandManager.reportError(ex)
                    }
                }, { }, {
                    try {
                        // Sharing needs three things: a SearchResult, a NewsstandSharingManager
                        // and an attached activity. If any is missing, the tap does nothing.
                        if (it is SearchResult) {
                            val sharingManager = ReaderManagerInstance.getInstance().sharingManager
                            if (sharingManager is NewsstandSharingManager) {
                                // The activity is captured now, because the edition is delivered
                                // later and the fragment may be detached by then.
                                val containingActivity = activity
                                if (containingActivity != null) {
                                    // The result's id is passed as the edition key. The edition's
                                    // publication name, guid and display name go into the share
                                    // with the page.
                                    ReaderManagerInstance.getInstance()?.contentManager
                                            ?.getEdition(it.id, object : IContentManager.IContentListener<PageCollection?> {
                                                override fun failed(ex: ContentException?) {
                                                    // A failed edition lookup is only reported. No share
                                                    // happens and nothing in the UI changes.
                                                    ReaderManager.reportError(ex)
                                                }

                                                override fun deliverContent(pageCollection: PageCollection?) {
                                                    try {
                                                        // Content that is not a ReaderEdition, null
                                                        // included, is dropped without sharing.
                                                        if (pageCollection is ReaderEdition) {
                                                            val readerEdition: ReaderEdition = pageCollection
                                                            val publicationName = readerEdition.publicationName
                                                            val editionGuid = readerEdition.editionGuid
                                                            val editionName = readerEdition.displayName
                                                            sharingManager.sharePage(containingActivity, it, publicationName, editionGuid, editionName)
                                                        }
                                                    } catch (ignored: Throwable){
                                                        val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                                        ex.internalException = ignored
                                                        ReaderManager.reportError(ex)
                                                    }
                                                }
                                            })
                                }
                            }
                        }
                    } catch (ignored: Throwable){
                        val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        ex.internalException = ignored
                        NewsstandManager.reportError(ex)
                    }
                })
                // Receives the answers to getSearchResults made in doSearch. Success and failure
                // both hide the spinner started there.
                mSearchListener = object : IContentManager.IContentListListener<List<SearchResult>>{
                    override fun deliverContent(list: List<SearchResult>?) {
                        try {
                            hideLoadingSpinner()
                            loadSearchResults(list)
                        } catch (ignored: Throwable){
                            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            ex.internalException = ignored
                            NewsstandManager.reportError(ex)
                        }
                    }

                    override fun failed(ex: ContentException?) {
                        // On failure the error is reported first. Then the list is cleared and the
                        // no-results state is shown, so old hits do not stay on screen.
                        NewsstandManager.reportError(ex)
                        try {
                            hideLoadingSpinner()
                            hideResults()
                            showNoResults()
                        } catch (ignored: Throwable){
                            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            ex.internalException = ignored
                            NewsstandManager.reportError(ex)
                        }
                    }
                }
                // Gives the adapter the search-page prefix string for the titles it builds.
                mSearchAdapter?.mTitlePrefix = getString(R.string.ps_prefixes_search_page)
                mLayoutManager = createLayoutManager()
                // The layout manager must be set before the adapter's rows can be measured and
                // placed.
                mSearchResults?.layoutManager = mLayoutManager
                mSearchResults?.adapter = mSearchAdapter
            }
            if (mSearchIcon != null){
                // Only views found in setupViews get listeners. A layout without the icon gets no
                // click handling.
                mSearchIcon?.setOnClickListener {
                    try {
                        doSearch()
                    } catch (ignored: Throwable){
                        val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        ex.internalException = ignored
                        NewsstandManager.reportError(ex)
                    }
                }
            }
            if (mSearchCloseIcon != null){
                mSearchCloseIcon?.setOnClickListener {
                    try {
                        // Only clears the typed text. Results already shown stay until the next
                        // search.
                        mQueryText?.setText("")
                    } catch (ignored: Throwable){
                        val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        ex.internalException = ignored
                        NewsstandManager.reportError(ex)
                    }
                }
            }
            if (mQueryText != null){
                mQueryText?.setOnEditorActionListener(TextView.OnEditorActionListener { v, keyCode, event ->
                    if (keyCode == EditorInfo.IME_NULL){
                        try {
                            if (event.action == KeyEvent.ACTION_DOWN){
                                doSearch()
                            }
                        } catch (ignored: Throwable){
                            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            ex.internalException = ignored
                            NewsstandManager.reportError(ex)
                        }
                    }
                    // Returns false so the text field still gets its default handling of the key.
                    false
                })
            }
        } catch (ignored: Throwable){
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.internalException = ignored
            NewsstandManager.reportError(ex)
        }
    }

    /**
     * Does nothing when the query is empty or null. Otherwise it hides the keyboard, clears the
     * old state, shows the spinner and goes in one of two ways. It loads the edition first if none
     * is cached. If one is cached, it requests the results, which come back through
     * mSearchListener.
     */
    protected open fun doSearch() {
        try {
            val queryText = mQueryText?.text?.toString()
            if (!TextUtils.isEmpty(queryText)) {
                // Uses the query field's window token, so the keyboard hides only when that field
                // is attached.
                val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(mQueryText?.windowToken,0);
                hideNoResults()
                hideResults()
                showLoadingSpinner()
                // The first search loads the edition, keeps it, and then calls doSearch again.
                // Later searches skip this step.
                if (mEdition == null) {
                    ReaderManagerInstance.getInstance()?.contentManager
                            ?.getEdition(mEditionGuid, object : IContentManager.IContentListener<PageCollection?> {
                                override fun failed(ex: ContentException?) {
                                    // A failed edition load is only reported here. The spinner
                                    // started above stays as it is.
                                    NewsstandManager.reportError(ex)
                                }

                                override fun deliverContent(baseContent: PageCollection?) {
                                    try {
                                        if (baseContent != null) {
                                            mEdition = baseContent
                                            // Passes the edition's publication id to the adapter
                                            // before the results are loaded into it.
                                            mSearchAdapter?.mPublicationGuid = (baseContent.publicationId)
                                            // Runs again once the edition request answers, now with
                                            // mEdition set, so it goes on to the search request.
                                            doSearch()
                                        } else {
                                            // No edition was delivered: stop loading and show the
                                            // empty state instead of requesting again.
                                            hideLoadingSpinner()
                                            showNoResults()
                                        }
                                    } catch (ignored: Throwable){
                                        val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                        ex.internalException = ignored
                                        NewsstandManager.reportError(ex)
                                    }
                                }
                            })
                } else {
                    // The query goes with mEditionGuid, not with the cached edition. The results
                    // come back through mSearchListener, which is null if setupComponents did not
                    // create it.
                    ReaderManagerInstance.getInstance().contentManager
                            .getSearchResults(queryText, mEditionGuid, false, mSearchListener)
                }
            }
        } catch (ignored: Throwable){
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.internalException = ignored
            NewsstandManager.reportError(ex)
        }
    }

    /**
     * This and the other show/hide helpers post the change to the view's queue instead of setting
     * it directly. So they can be called from SDK callbacks, and the change runs on the view's
     * thread. A null view makes each helper do nothing.
     */
    protected open fun hideLoadingSpinner() {
        try {
            mLoadingSpinner?.post {
                try {
                    mLoadingSpinner?.visibility = View.GONE
                } catch (ignored: Throwable){
                    val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    ex.internalException = ignored
                    NewsstandManager.reportError(ex)
                }
            }
        } catch (ignored: Throwable){
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.internalException = ignored
            NewsstandManager.reportError(ex)
        }
    }

    protected open fun hideNoResults() {
        try {
            mNoResultsContainer?.post {
                try {
                    mNoResultsContainer?.visibility = View.GONE
                } catch (ignored: Throwable){
                    val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    ex.internalException = ignored
                    NewsstandManager.reportError(ex)
                }
            }
        } catch (ignored: Throwable){
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.internalException = ignored
            NewsstandManager.reportError(ex)
        }
    }

    protected open fun hideResults() {
        try {
            // The item list is cleared at once, but the redraw and hiding are posted. Until the
            // post runs, the adapter holds no items and the grid has not yet been told.
            mSearchAdapter?.setItems(null)
            mSearchResults?.post {
                try {
                    mSearchAdapter?.notifyDataSetChanged()
                    mSearchResults?.visibility = View.GONE
                } catch (ignored: Throwable){
                    val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    ex.internalException = ignored
                    NewsstandManager.reportError(ex)
                }
            }
        } catch (ignored: Throwable){
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.internalException = ignored
            NewsstandManager.reportError(ex)
        }
    }

    /**
     * Null or empty results both lead to the no-results state. Any non-empty list replaces the
     * adapter's items and shows the grid.
     */
    protected open fun loadSearchResults(searchResults: List<SearchResult>?) {
        try {
            if (searchResults != null && !searchResults.isEmpty()) {
                // The two containers are switched before the items are set. The redraw is posted
                // after both visibility changes, because each of those was posted first.
                hideNoResults()
                showResults()
                mSearchAdapter?.setItems(searchResults)
                // mUIHandler comes from the base class. If it is null, the items are set but no
                // redraw is requested here.
                mUIHandler?.post {
                    try {
                        mSearchAdapter?.notifyDataSetChanged()
                    } catch (ignored: Throwable){
                        val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        ex.internalException = ignored
                        NewsstandManager.reportError(ex)
                    }
                }
            } else {
                hideResults()
                showNoResults()
            }
        } catch (ignored: Throwable){
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.internalException = ignored
            NewsstandManager.reportError(ex)
        }
    }

    /**
     * Looks up every view that setupComponents wires. An id missing from the layout leaves its
     * field null, and the later code skips that view.
     */
    override fun setupViews(view: View?) {
        super.setupViews(view)
        try {
            if (view != null) {
                // These ids must match ps_fragment_search, which getLayout returns. The code finds
                // each view by id, not by its type.
                mSearchIcon = view.findViewById(R.id.ps_search_icon)
                mSearchCloseIcon = view.findViewById(R.id.ps_search_closeIcon)
                mQueryText = view.findViewById(R.id.ps_search_queryText)
                mSearchResults = view.findViewById(R.id.ps_search_results)
                mLoadingSpinner = view.findViewById(R.id.ps_search_loadingSpinner)
                mNoResultsContainer = view.findViewById(R.id.ps_search_noResultsContainer)
            }
        } catch (ignored: Throwable){
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.internalException = ignored
            NewsstandManager.reportError(ex)
        }
    }

    protected open fun showLoadingSpinner() {
        try {
            mLoadingSpinner?.post {
                try {
                    mLoadingSpinner?.visibility = View.VISIBLE
                } catch (ignored: Throwable){
                    val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    ex.internalException = ignored
                    NewsstandManager.reportError(ex)
                }
            }
        } catch (ignored: Throwable){
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.internalException = ignored
            NewsstandManager.reportError(ex)
        }
    }

    protected open fun showNoResults() {
        try {
            mNoResultsContainer?.post {
                try {
                    mNoResultsContainer?.visibility = View.VISIBLE
                } catch (ignored: Throwable){
                    val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    ex.internalException = ignored
                    NewsstandManager.reportError(ex)
                }
            }
        } catch (ignored: Throwable){
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.internalException = ignored
            NewsstandManager.reportError(ex)
        }
    }

    protected open fun showResults() {
        try {
            mSearchResults?.post {
                try {
                    mSearchResults?.visibility = View.VISIBLE
                } catch (ignored: Throwable){
                    val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    ex.internalException = ignored
                    NewsstandManager.reportError(ex)
                }
            }
        } catch (ignored: Throwable){
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.internalException = ignored
            NewsstandManager.reportError(ex)
        }
    }

    companion object {
        /**
         * Used as the message of every ContentException this fragment reports, so reports can be
         * traced back to this screen.
         */
        val TAG: String = SearchFragment::class.java.simpleName
    }
}
