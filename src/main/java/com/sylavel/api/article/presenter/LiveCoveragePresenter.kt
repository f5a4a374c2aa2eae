/*
 * Shows a live-coverage feed inside an article list and polls for new entries while the hosting
 * fragment is started. loadLiveCoverage does the first fetch and inserts a highlights block plus
 * the feed rows at startIndex; if coverage is enabled, it creates the polling task. Each poll
 * keeps entries newer than lastTimestamp in pendingContent and shows a refresh button with a
 * running count. Tapping that button rebuilds the highlights from the latest list and inserts the
 * pending feed items. Fragment ON_START and ON_STOP events resume and cancel the timer, and
 * expand/collapse callbacks add or remove the folded key-event rows.
 */
package com.sylavel.api.article.presenter

import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.ArticleViewAdapter
import app.article.rows.ExpandButtonRow
import app.article.rows.KeyEventRow
import app.article.rows.LiveFeedRow
import app.factory.LiveCoverageClient
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.sylavel.api.article.R
import com.sylavel.api.article.component.KeyEventsHeaderRow
import com.sylavel.api.article.component.SectionItem
import com.sylavel.api.content.model.NewsStory
import com.sylavel.api.content.model.livecoverage.LiveCoverage
import com.sylavel.api.content.model.livecoverage.LiveCoverageStatus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Doubles as the expand listener for the highlights block and as a lifecycle observer of the
 * fragment it is given.
 */
class LiveCoveragePresenter(val fragment: Fragment, val articleViewAdapter: ArticleViewAdapter) :
        ExpandButtonRow.ExpandListener, LifecycleObserver {
    /**
     * New entries waiting for the refresh button, newest first; they are cleared once inserted.
     */
    val pendingContent = ArrayList<LiveCoverage.Content>()
    private val handler = Handler()
    /**
     * Timestamp of the newest entry seen so far; a poll treats only later entries as new.
     */
    var lastTimestamp = 0L
    /**
     * Stays null until the first fetch succeeds with coverage enabled, and postUpdateTimer does
     * nothing while it is null.
     */
    var updateTask : Runnable? = null
    /**
     * Running total shown on the refresh button, reset to zero when the pending rows are inserted.
     */
    var newUpdateCount = 0
    /**
     * Set when a poll is scheduled, not when it runs; ON_START measures the remaining wait from
     * this moment.
     */
    private var lastUpdateTime = 0L
    /**
     * 120000 ms between polls.
     */
    private val updateIntervalMs = 2 * 60 * 1000L
    private var articleId = ""
    private var liveCoverageStatus: LiveCoverageStatus? = null
    private var sourceSection: String? = null
    private var newsStory: NewsStory? = null
    /**
     * Adapter position where the highlights block begins.
     */
    private var startIndex = 0
    /**
     * Full filtered list from the latest poll that found new entries, kept for rebuilding the
     * highlights on refresh.
     */
    var pendingRows: List<LiveCoverage.Content>? = null

    init {
        // Registration is needed for the annotated ON_START and ON_STOP methods to be called.
        fragment.lifecycle.addObserver(this)
    }

    private fun fetchEntries() {
        LiveCoverageClient.fetchEntries(liveCoverageStatus?.baseUrl, articleId, object : Callback<LiveCoverage.Entries> {
            override fun onFailure(call: Call<LiveCoverage.Entries>, t: Throwable) {
                t.printStackTrace()
                if (fragment.isAdded) {
                    // A failed poll still reschedules, so one network error does not end polling.
                    scheduleUpdateTimer()
                }
            }

            override fun onResponse(call: Call<LiveCoverage.Entries>, response: Response<LiveCoverage.Entries>) {
                if (fragment.isAdded && response.isSuccessful) {
                    val list = response.body()?.entries?.filter { !it.isTypeDelete }
                    if (!list.isNullOrEmpty()) {
                        // Entries are newest first; collect only those newer than the last seen one
                        val toAdd = ArrayList<LiveCoverage.Content>()
                        for (content: LiveCoverage.Content in list) {
                            if (lastTimestamp < content.timestamp) {
                                toAdd.add(content)
                            } else {
                                break
                            }
                        }
                        if (toAdd.size > 0) {
                            // Prepending keeps pendingContent newest first across several polls
                            // before the user taps refresh.
                            pendingContent.addAll(0, toAdd)
                            // toAdd[0] is the newest new entry, because the list is read newest
                            // first.
                            lastTimestamp = toAdd[0].timestamp
                            newUpdateCount+=toAdd.size
                            // The whole list, not only toAdd, is stored so that the highlights can
                            // be rebuilt from every current key event.
                            pendingRows = list
                            val button = fragment.view?.findViewById<View>(R.id.fabRefreshLiveCoverage) as ExtendedFloatingActionButton
                            // The label is updated on every poll with new entries, but the colour
                            // and click listener are set only when the button first appears.
                            button.text = fragment.resources.getQuantityString(R.plurals.live_coverage_new_update, newUpdateCount, newUpdateCount)
                            if (!button.isShown) {
                                button.setBackgroundColor(ContextCompat.getColor(fragment.context!!, R.color.live_coverage_refresh_button))
                                button.show()
                                button.setOnClickListener { insertPendingRows() }
                            }
                        }
                    }
                }
                // The next poll is scheduled after every response while the fragment is
                // attached; a detached fragment ends polling until ON_START posts the task again.
                if (fragment.isAdded) {
                    scheduleUpdateTimer()
                }
            }
        })
    }

    // The first three key events are shown; the rest are folded behind an expand row
    private fun buildRows(entries: List<LiveCoverage.Content>) : ArrayList<SectionItem> {
        val visibleRows = ArrayList<SectionItem>()
        val hiddenRows = ArrayList<SectionItem>()
        if (!entries.isEmpty()) {
            entries.forEach { content ->
                if (!content.isTypeDelete && content.isKeyEvent) {
                    val row = KeyEventRow(fragment.context!!, content, null)
                    // Lets each row report changes back so that its adapter position can be
                    // refreshed.
                    row.callback = this::updateRowView
                    if (visibleRows.size < 3)
                        visibleRows.add(row)
                    else hiddenRows.add(row)
                }
            }
            if (visibleRows.size > 0) {
                visibleRows.add(0, KeyEventsHeaderRow(fragment.context!!, fragment.getString(R.string.highlights)))
                if (hiddenRows.size > 0) {
                    (hiddenRows[hiddenRows.size - 1] as KeyEventRow).onStateChanged(true)
                    visibleRows.add(ExpandButtonRow(fragment.context!!, null, hiddenRows, this))
                } else {
                    (visibleRows[visibleRows.size - 1] as KeyEventRow).onStateChanged(true)
                }
            }
        }
        return visibleRows
    }

    private fun insertPendingRows() {
        if (pendingContent.isNotEmpty()) {
            var keyEventsRowCount = 0
            val index = articleViewAdapter.rowList.indexOfFirst { it is LiveFeedRow }
            // The highlights are rebuilt only when at least two rows lie between startIndex and
            // the first feed row; if no feed row exists, index is -1 and this is skipped, and
            // pendingRows is kept for a later tap.
            if (index > startIndex + 1) {
                pendingRows?.apply {
                    // The range ends at index-2, so the row directly before the first LiveFeedRow
                    // stays in place; the +1 below steps past that same row.
                    articleViewAdapter.removeRows(startIndex, index - 2)
                    keyEventsRowCount = buildRows(this).also {
                        articleViewAdapter.insertRows(startIndex, it)
                    }.size
                }
                pendingRows = null
            }
            // For example, with startIndex 5 and four highlight rows, new feed items go in at 10,
            // and the view scrolls to 9.
            val feedItemInsertPosition = startIndex + keyEventsRowCount + 1
            val feedRows = LiveFeedRow.buildItems(fragment.context!!, feedItemInsertPosition, articleViewAdapter, pendingContent, liveCoverageStatus?.baseUrl, sourceSection, newsStory)
            if (!feedRows.isNullOrEmpty()) {
                articleViewAdapter.insertRows(feedItemInsertPosition, feedRows)
            }
            pendingContent.clear()
            val lastFeedRow = articleViewAdapter.rowList.indexOfLast { it is LiveFeedRow }
            // Rebinds the older feed rows that were pushed down, from just after the inserted
            // items to the last feed row. With insertion at 10, two new rows and a last feed row
            // at 20, this refreshes 9 rows starting at 12.
            articleViewAdapter.notifyItemRangeChanged(feedItemInsertPosition + (feedRows?.size ?: 0), lastFeedRow - (feedItemInsertPosition + (feedRows?.size ?: 0)) + 1)
            val recyclerView = fragment.view?.findViewById<View>(R.id.articleRecyclerView) as RecyclerView
            val layoutManager = recyclerView.layoutManager
            if (layoutManager != null) {
                if (layoutManager is LinearLayoutManager) {
                    // Offset 0 places the row just above the new items at the top of the list.
                    layoutManager.scrollToPositionWithOffset(feedItemInsertPosition - 1, 0)
                } else {
                    layoutManager.scrollToPosition(feedItemInsertPosition - 1)
                }
            }
            val button = fragment.view?.findViewById<View>(R.id.fabRefreshLiveCoverage) as ExtendedFloatingActionButton
            button.hide()
            newUpdateCount = 0;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun resumeUpdateTimer() {
        // Nothing is posted until a poll has been scheduled at least once. After 30 s away the
        // next poll waits 90 s; after more than two minutes it runs at once.
        if (lastUpdateTime > 0) {
            val timeSinceLastUpdate = System.currentTimeMillis() - lastUpdateTime
            postUpdateTimer(if (timeSinceLastUpdate <= updateIntervalMs) updateIntervalMs - timeSinceLastUpdate else 0)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun stopUpdateTimer() {
        // Only the posted task is cancelled; a request already in flight can still finish.
        updateTask?.apply {
            handler.removeCallbacks(this)
        }
    }

    private fun updateRowView(row: SectionItem, isStateChange: Boolean) {
        val index = articleViewAdapter.indexOfRow(row)
        if (index > -1) {
            // A state change rebinds the row in place; otherwise remove and insert at the same
            // index make the list treat it as a new item.
            if (isStateChange)
                articleViewAdapter.notifyItemChanged(index)
            else {
                articleViewAdapter.notifyItemRemoved(index)
                articleViewAdapter.notifyItemInserted(index)
            }
        }
    }

    private fun scheduleUpdateTimer() {
        // Polling continues only through this call from a fetch response, so each poll schedules
        // the next.
        postUpdateTimer(updateIntervalMs)
        lastUpdateTime = System.currentTimeMillis()
    }

    private fun postUpdateTimer(interval: Long) {
        // Removing first ensures only one pending poll exists at a time.
        updateTask?.apply {
            handler.removeCallbacks(this)
            handler.postDelayed(this, interval)
        }
    }

    override fun onExpanded(row: SectionItem, rowsToExpand: List<SectionItem>) {
        val index = articleViewAdapter.indexOfRow(row)
        if (index > -1) {
            // Inserting at the expand row's own index places the hidden rows directly above the
            // button.
            articleViewAdapter.insertRows(index, rowsToExpand)
        }
    }

    override fun onCollapsed(row: SectionItem, size: Int) {
        val index = articleViewAdapter.indexOfRow(row)
        if (index > -1) {
            // Removes the size rows directly above the button, the same ones onExpanded inserted
            // there.
            articleViewAdapter.removeRows(index - size, index - 1)
        }
    }

    /**
     * Must run before any polling: it sets the fields that fetchEntries and insertPendingRows
     * read.
     */
    fun loadLiveCoverage(liveCoverage: LiveCoverageStatus, sourceSection: String?, articleId: String, newsStory: NewsStory?, startIndex: Int) {
        liveCoverageStatus = liveCoverage
        this.articleId = articleId
        this.startIndex = startIndex
        this.sourceSection = sourceSection
        this.newsStory = newsStory
        LiveCoverageClient.fetchEntries(liveCoverage.baseUrl, articleId, object: Callback<LiveCoverage.Entries> {
            override fun onFailure(call: Call<LiveCoverage.Entries>, t: Throwable) {
                // A failed first fetch neither inserts rows nor starts polling.
                t.printStackTrace()
            }

            override fun onResponse(call: Call<LiveCoverage.Entries>, response: Response<LiveCoverage.Entries>) {
                if (fragment.isAdded && response.isSuccessful) {
                    val list = response.body()?.entries?.filter { !it.isTypeDelete }
                    if (!list.isNullOrEmpty()) {
                        val rows = buildRows(list)
                        // Feed rows are positioned after however many highlight rows were built,
                        // which may be zero.
                        val feedRows = LiveFeedRow.buildItems(fragment.context!!, startIndex + rows.size, articleViewAdapter, list, liveCoverage.baseUrl, sourceSection, newsStory)
                        if (!feedRows.isNullOrEmpty()) {
                            rows.addAll(feedRows)
                        }
                        if (rows.size > 0) {
                            articleViewAdapter.insertRows(startIndex, rows)
                        }
                        if (liveCoverage.isEnabled) {
                            // The first entry is the newest, so later polls report only entries
                            // after it.
                            lastTimestamp = list[0].timestamp
                            updateTask = Runnable {
                                fetchEntries()
                            }
                            scheduleUpdateTimer()
                        }
                    }
                }
            }
        })
    }
}
