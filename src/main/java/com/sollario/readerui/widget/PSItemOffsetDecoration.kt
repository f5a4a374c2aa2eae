/*
 * An item decoration that spaces RecyclerView items with fixed horizontal and vertical gaps,
 * choosing the calculation by layout manager type. Grid and staggered-grid layouts work out each
 * item's column and share getGridItemOffsets, which splits the horizontal gap across the columns.
 * Linear layouts get the full horizontal gap on both sides and a vertical gap between items. The
 * includeEdge flag decides whether the outer edges also get spacing. The multi-span flag shifts
 * grid positions by one. Exceptions are reported through ReaderManager.
 */
package com.sollario.readerui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.component.`object`.content.ContentException

open class PSItemOffsetDecoration : RecyclerView.ItemDecoration {
    private var mHorizontalSpacing = 0
    private var mVerticalSpacing = 0
    private var mIncludeEdge: Boolean = false
    /**
     * Set only by the four-argument constructor. It makes the grid branch treat position 0 as an
     * extra item ahead of the columns.
     */
    private var mMultiSpanItems: Boolean = false

    constructor(horizontalSpacing: Int, verticalSpacing: Int, includeEdge: Boolean) {
        mHorizontalSpacing = horizontalSpacing
        mVerticalSpacing = verticalSpacing
        mIncludeEdge = includeEdge
    }

    constructor(horizontalSpacing: Int, verticalSpacing: Int, includeEdge: Boolean, isMultiSpanLayoutItem: Boolean) {
        mHorizontalSpacing = horizontalSpacing
        mVerticalSpacing = verticalSpacing
        mIncludeEdge = includeEdge
        mMultiSpanItems = isMultiSpanLayoutItem
    }

    /**
     * The formulas give every column the same total horizontal inset. With a spacing of 12 and 3
     * spans, including edges, columns 0, 1 and 2 get left/right insets of 12/4, 8/8 and 4/12, so
     * each column totals 16. Without edges they get 0/8, 4/4 and 8/0, so each totals 8. The values
     * use integer division, so a spacing that is not a multiple of spanCount rounds down.
     */
    private fun getGridItemOffsets(outRect: Rect, position: Int, column: Int, spanCount: Int) {
        try {
            if (mIncludeEdge) {
                outRect.left = mHorizontalSpacing * (spanCount - column) / spanCount

                outRect.right = mHorizontalSpacing * (column + 1) / spanCount

                // Only the first row, positions below spanCount, gets a top gap, so the outer top
                // edge matches the bottom gap that every item gets.
                if (position < spanCount) { // top edge
                    outRect.top = mVerticalSpacing
                }
                outRect.bottom = mVerticalSpacing // item bottom
            } else {
                outRect.left = mHorizontalSpacing * column / spanCount
                outRect.right = mHorizontalSpacing * (spanCount - 1 - column) / spanCount
                // Without edges, every row except the first gets a top gap, so the gap falls only
                // between rows.
                if (position >= spanCount) {
                    outRect.top = mVerticalSpacing // item top
                }
            }
        } catch (e: java.lang.Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            ReaderManager.reportError(contentException)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        try {
            // This position may be shifted in the grid branch before it reaches
            // getGridItemOffsets.
            var position = parent.getChildAdapterPosition(view)
            when {
                // GridLayoutManager is a subclass of LinearLayoutManager, so this branch must come
                // before the linear one.
                parent.layoutManager is GridLayoutManager -> {
                    val spanCount: Int = (parent.layoutManager as GridLayoutManager).spanCount
                    var column: Int = position % spanCount
                    // Each position after 0 is reduced by one, and the reduced value is used for
                    // the column and for the first-row check. For example, with 2 spans, position
                    // 3 becomes 2, which gives column 0 in the second row.
                    if (mMultiSpanItems && position > 0) {
                        column = --position % spanCount
                    }
                    getGridItemOffsets(outRect, position, column, spanCount)
                }

                // Staggered items do not fill columns in position order, so the column comes from
                // the item's spanIndex and not from position % spanCount.
                parent.layoutManager is StaggeredGridLayoutManager -> {
                    val spanCount: Int = (parent.layoutManager as StaggeredGridLayoutManager).spanCount
                    val layoutParams =
                            view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                    val column: Int = layoutParams.spanIndex
                    getGridItemOffsets(outRect, position, column, spanCount)
                }

                parent.layoutManager is LinearLayoutManager -> {
                    // The linear branch applies the full horizontal spacing to both sides of every
                    // item, whatever includeEdge is set to.
                    outRect.left = mHorizontalSpacing
                    outRect.right = mHorizontalSpacing
                    if (mIncludeEdge) {
                        if (position == 0) { // top edge
                            outRect.top = mVerticalSpacing
                        }
                        outRect.bottom = mVerticalSpacing // item bottom
                    } else {
                        if (position > 0) {
                            outRect.top = mVerticalSpacing // item top
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            val contentException = ContentException(ContentException.Reason.EXCEPTION, TAG)
            contentException.setInternalException(e)
            ReaderManager.reportError(contentException)
        }
    }

    companion object {
        private val TAG = PSItemOffsetDecoration::class.java.simpleName
    }
}
