/*
 * A row view holder that finds its image and title once in the constructor and passes the tap
 * listener to the base class. It blanks both views when the row is recycled, so a reused row shows
 * nothing of its previous page.
 */
package com.sollario.reader_sdk.component.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollario.reader_sdk.R;

/**
 * A row of the bookmarks and downloads lists (layout bookmarks_normal_item): the page's image
 * and title.
 */
public class BookmarkVH extends BaseRecyclerViewVH {

    public ImageView mImageView;
    public TextView mTitle;

    public BookmarkVH(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
        init(itemView);
    }

    @Override
    public void init(View itemView) {
        super.init(itemView);
        mImageView = itemView.findViewById(R.id.bookmark_image);
        mTitle = itemView.findViewById(R.id.bookmark_title);
    }

    @Override
    public void recycleViewHolder() {
        super.recycleViewHolder();
        // The null checks cover a layout lacking either id, since findViewById then returns null.
        if (mImageView != null) mImageView.setImageDrawable(null);
        if (mTitle != null) mTitle.setText(null);
    }
}
