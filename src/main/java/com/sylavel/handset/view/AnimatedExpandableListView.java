package com.sylavel.handset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list whose groups can be opened and closed on request (expandGroupAnimated /
 * collapseGroupAnimated), scrolling an opened group into view. Its adapters give their child
 * rows through getRealChildView / getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The second argument asks the list to animate the group and scroll it into view. Returns
     * false if the group was already expanded.
     */
    public boolean expandGroupAnimated(int groupPos) {
        return expandGroup(groupPos, true);
    }

    /**
     * Returns false if the group was already collapsed.
     */
    public boolean collapseGroupAnimated(int groupPos) {
        return collapseGroup(groupPos);
    }

    /**
     * The adapter of an AnimatedExpandableListView: child rows come from the real-child methods.
     */
    public abstract static class AnimatedAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Final, so subclasses can supply child rows only through getRealChildView.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        /**
         * Final: the child count always comes from getRealChildrenCount.
         */
        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
