package decorations;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>
 * RecyclerView.ItemDecoration implementation which allows you the ability to provide a divider.
 * <p>
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * <p>
     * Contains the dividers style attributes.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    /**
     * <p>
     * Holds the dividers to use.
     */
    private Drawable divider;

    /**
     * <p>
     * Holds the dividers filter predicate.
     */
    private DividerFilter filter;

    /**
     * <p>
     * Constructor
     *
     * @param context the {@link Context}
     */
    public DividerItemDecoration(Context context) {
        // Set the divider with the standard theme list divider.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        // May be null if the theme defines no list divider; the offsets code allows for that.
        divider = styledAttributes.getDrawable(0);
        // The TypedArray must be recycled after reading, and the drawable is taken before doing
        // so.
        styledAttributes.recycle();
    }

    /**
     * <p>
     * Retrieves the position for the view passed in.
     *
     * @param parent the parent {@link RecyclerView}
     * @param view   the view to find the position for
     * @return the position
     */
    private int childPosition(RecyclerView parent, View view) {
        // The adapter position is NO_POSITION while adapter changes are pending; the layout
        // position is the fallback so offsets stay stable during updates.
        final int position = parent.getChildAdapterPosition(view);
        return position == RecyclerView.NO_POSITION ? parent.getChildLayoutPosition(view) : position;
    }

    /**
     * <p>
     * Retrieve any offsets for the given item. Each field of outRect specifies the number of
     * pixels that the item view should be inset by, similar to padding or margin.
     *
     * @param outRect the rectangle passed in
     * @param view    the child view to decorate
     * @param parent  the RecyclerView this ItemDecoration is decorating
     * @param state   the current state of RecyclerView
     */
    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state) {
        //
        // We can supply forced insets for each item view here in the Rect
        //
        final int position = childPosition(parent, view);
        // With no filter, every positioned item gets a divider.
        final boolean shouldDraw = position != RecyclerView.NO_POSITION && view != null &&
                (filter != null ? filter.shouldDivide(position) : true);
        // Items without a position or rejected by the filter get no offset.
        if (shouldDraw) {
            // Space is reserved only below the item, equal to the divider's height. A missing
            // divider gives zero.
            outRect.set(0, 0, 0, divider != null ? divider.getIntrinsicHeight() : 0);
        } else {
            outRect.setEmpty();
        }
    }

    /**
     * <p>
     * Called before the item views are drawn. Nothing is drawn; the filter is only consulted
     * for each positioned child.
     *
     * @param c      the canvas
     * @param parent the {@link RecyclerView} to work with
     * @param state  the {@link RecyclerView.State}
     */
    @Override
    public void onDraw(final Canvas c, final RecyclerView parent,
                       final RecyclerView.State state) {
        // The manager is read but never used here.
        final RecyclerView.LayoutManager manager = parent.getLayoutManager();
        final int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = parent.getChildAt(i);
            // Nothing is drawn; the loop only calls the filter for each child that has a position.
            if (view != null && filter != null) {
                final int position = childPosition(parent, view);
                if (position != RecyclerView.NO_POSITION && filter.shouldDivide(position)) {
                }
            }
        }
    }

    /**
     * <p>
     * Divider filter for determining if the item view should have a divider or not.
     */
    public interface DividerFilter {
        /**
         * <p>
         * Predicate definition for filtering scrolling item view positions.
         *
         * @param position the position to filter on
         * @return true if the divider should be applied, otherwise false
         */
        boolean shouldDivide(int position);
    }
}
