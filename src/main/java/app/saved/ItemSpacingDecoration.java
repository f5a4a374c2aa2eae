package app.saved;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts equal spacing around RecyclerView items without doubling it between neighbours: each item
 * gets the leading edge, and only the last item also gets the trailing edge.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private int orientation;

    // Display mode is resolved from the LayoutManager
    public ItemSpacingDecoration(int spacing) {
        // -1 means the mode is resolved from the LayoutManager on first use and then kept.
        this(spacing, -1);
    }

    public ItemSpacingDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int itemPosition = parent.getChildViewHolder(view).getAdapterPosition();
        final int itemCount = state.getItemCount();
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        setSpacingForDirection(outRect, layoutManager, itemPosition, itemCount);
    }

    private void setSpacingForDirection(Rect outRect, RecyclerView.LayoutManager layoutManager,
                                        int itemPosition, int itemCount) {

        // Resolve display mode automatically
        if (orientation == -1) {
            // Resolved only once, so later changes to the LayoutManager are ignored.
            orientation = resolveDisplayMode(layoutManager);
        }

        switch (orientation) {
            case RecyclerView.VERTICAL:
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.top = spacing;

                // Add bottom margin only for the last item to avoid double space between items
                outRect.bottom = itemPosition == itemCount-1 ? spacing : 0;
                break;
            case RecyclerView.HORIZONTAL:
                outRect.top = spacing;
                outRect.bottom = spacing;
                outRect.left = spacing;

                // Add right margin only for the last item to avoid double space between items
                outRect.right = itemPosition == itemCount-1 ? spacing : 0;
                break;
            case 2:
                // Grid layout
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    int totalSpanCount = gridLayoutManager.getSpanCount();
                    // Ceiling division, e.g. 7 items over 3 spans gives (7 + 2) / 3 = 3 rows.
                    // Assumes every item takes one span.
                    int totalRows = (itemCount + totalSpanCount - 1) / totalSpanCount;
                    int currentRow = itemPosition / totalSpanCount;
                    int currentColumn = itemPosition % totalSpanCount;
                    outRect.left = spacing;
                    // The left spacing on every column plus right spacing on the last column gives
                    // equal gaps. Top spacing on every row plus bottom spacing on the last row
                    // does the same vertically.
                    outRect.right= currentColumn==totalSpanCount-1 ? spacing : 0;
                    outRect.top = spacing;
                    outRect.bottom = currentRow==totalRows-1 ? spacing: 0;
                }
        }
    }

    private int resolveDisplayMode(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) return 2;
        if (layoutManager.canScrollHorizontally()) return RecyclerView.HORIZONTAL;
        return RecyclerView.VERTICAL;
    }
}
