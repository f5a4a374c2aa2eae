/*
 * Computes per-item spacing offsets for a RecyclerView grid so that the horizontal gap between
 * neighbouring columns is split across both items. The column comes from the GridLayoutManager's
 * span lookup when that manager is used, and otherwise from the position modulo spanCount. The
 * three constructor values are never changed after construction. Every item gets spacing at the
 * bottom, and with edges excluded only the first spanCount positions also get it at the top.
 */
package decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (spanCount > 0) {
            int position;
            int rows;
            int cols;

            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            position = parent.getChildAdapterPosition(view); // item position
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // getSpanIndex gives the column index; getSpanSize gives the width in spans.
                cols = gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount); // item column
                rows = gridLayoutManager.getSpanSizeLookup().getSpanSize(position);
            } else {
                // Without a grid manager the column is found by wrapping the position: position 7
                // with 3 spans is column 1.
                cols = position % spanCount;
                rows = 0;
            }

            // rows holds the item's span size, so with edges included a full-width item spanning
            // every column gets no side offsets; for other layout managers rows is 0 and this
            // branch is never taken.
            if (includeEdge && rows == spanCount) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                // Integer arithmetic: with spanCount 3 and spacing 30, column 0 gets left 30 and
                // right 10, column 1 gets 20 and 20, and column 2 gets 10 and 30, so adjacent
                // offsets add up to spacing.
                outRect.left = spacing - cols * spacing / spanCount; // spacing - col * ((1f / spanCount) * spacing)
                outRect.right = (cols + 1) * spacing / spanCount; // (col + 1) * ((1f / spanCount) * spacing)
            }
            // top spacing only for the first row when edges are not included
            if (includeEdge || position >= spanCount) {
                outRect.top = 0;
            } else {
                outRect.top = spacing;
            }

            outRect.bottom = spacing; // item bottom
        } else {
            // A span count of zero or less would divide by zero above, so no offsets are applied.
            outRect.setEmpty();
        }

    }
}
