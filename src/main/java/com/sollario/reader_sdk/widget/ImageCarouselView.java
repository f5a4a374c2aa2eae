/*
 * Shows page thumbnails in a horizontal RecyclerView built from two parallel lists: the pages,
 * which give the labels, and the image URLs, which are matched to pages by index. The inner
 * adapter builds each cell in code, labels it with the page number or the display name, passes
 * taps on with the cell's current adapter position, and asks the SDK's image manager to load the
 * thumbnail. Both scrolling and scrollToSelectedChild send a position through notifyMainItem,
 * which tells the main-image listener only when the position differs from mMainItem. The display
 * flags and image options are read at bind time, so a change to them shows only on cells bound
 * afterwards.
 */
package com.sollario.reader_sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.images.ImageOptions;
import com.sollario.reader_sdk.component.listener.IBrowsable;
import com.sollario.reader_sdk.component.listener.OnClickedIndexListener;
import com.sollario.reader_sdk.component.listener.OnMainImageChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The page browser's strip of page thumbnails. A tap on a thumbnail goes to the image click
 * listener with its index; scrolling tells the main-image listener which page is in the middle.
 */
public class ImageCarouselView extends RecyclerView {

    protected final List<IBrowsable> mItems = new ArrayList<>();
    protected final List<String> mImageUrls = new ArrayList<>();
    protected boolean mUsePageDisplayName;
    protected boolean mShowPageNumbers = true;
    protected boolean mAddItemDecoration;
    protected boolean mIsPopup;
    protected ImageOptions mImageOptions;
    protected OnClickedIndexListener mImageClickListener;
    protected OnMainImageChangedListener mMainImageChangedListener;
    /**
     * -1 means no main item has been reported yet, so the first position reported, even 0, reaches
     * the listener.
     */
    protected int mMainItem = -1;

    public ImageCarouselView(Context context) {
        this(context, null);
    }

    public ImageCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new ThumbnailAdapter());
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
                int first = lm.findFirstVisibleItemPosition();
                int last = lm.findLastVisibleItemPosition();
                // NO_POSITION comes back when no item is laid out, for example with an empty list,
                // and then nothing is reported.
                if (first != NO_POSITION) {
                    // The middle visible position is the integer average: with positions 3 to 6
                    // visible, (3 + 6) / 2 = 4.
                    notifyMainItem((first + last) / 2);
                }
            }
        });
    }

    /** The pages to show and, for each, its thumbnail's URL. */
    public void setItems(List<? extends IBrowsable> items, List<String> imageUrls) {
        // Both lists are replaced and every cell is refreshed. A null argument leaves its list
        // empty, and pages past the end of the URL list get no thumbnail request.
        mItems.clear();
        mImageUrls.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        if (imageUrls != null) {
            mImageUrls.addAll(imageUrls);
        }
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void scrollToSelectedChild(int position, boolean smooth) {
        // Positions out of range are ignored with no scroll and no notification; on an empty list
        // that is every position.
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        if (smooth) {
            smoothScrollToPosition(position);
        } else {
            scrollToPosition(position);
        }
        // The target is reported at once. A smooth scroll then fires onScrolled along the way, and
        // the middle positions it computes can report other items before it settles.
        notifyMainItem(position);
    }

    protected void notifyMainItem(int position) {
        // Repeated positions are dropped, so the listener hears each change once; the second
        // argument is always true here.
        if (position != mMainItem) {
            mMainItem = position;
            if (mMainImageChangedListener != null) {
                mMainImageChangedListener.onMainImageChanged(position, true);
            }
        }
    }

    public void setUsePageDisplayName(boolean usePageDisplayName) {
        mUsePageDisplayName = usePageDisplayName;
    }

    public void setShowPageNumbers(boolean showPageNumbers) {
        mShowPageNumbers = showPageNumbers;
    }

    public void setAddItemDecoration(boolean addItemDecoration) {
        mAddItemDecoration = addItemDecoration;
    }

    public void setPopup(boolean isPopup) {
        mIsPopup = isPopup;
    }

    public void setImageOptions(ImageOptions imageOptions) {
        mImageOptions = imageOptions;
    }

    public void setImageClickListener(OnClickedIndexListener listener) {
        mImageClickListener = listener;
    }

    public void setOnMainImageChangedListener(OnMainImageChangedListener listener) {
        mMainImageChangedListener = listener;
    }

    protected class ThumbnailAdapter extends Adapter<ThumbnailHolder> {

        @NonNull
        @Override
        public ThumbnailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            // 4 dp of padding on every side, converted to pixels by the display density.
            int pad = (int) (4 * getResources().getDisplayMetrics().density);
            cell.setPadding(pad, pad, pad, pad);
            ImageView image = new ImageView(parent.getContext());
            int width = (int) (90 * getResources().getDisplayMetrics().density);
            // Thumbnails are 90 dp wide and 1.4 times as tall: at density 2 that is 180 by 252
            // pixels.
            cell.addView(image, new LinearLayout.LayoutParams(width, (int) (width * 1.4f)));
            TextView label = new TextView(parent.getContext());
            label.setGravity(Gravity.CENTER);
            cell.addView(label, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ThumbnailHolder(cell, image, label);
        }

        @Override
        public void onBindViewHolder(@NonNull ThumbnailHolder holder, int position) {
            IBrowsable item = mItems.get(position);
            holder.label.setVisibility(mShowPageNumbers ? VISIBLE : GONE);
            holder.label.setText(mUsePageDisplayName ? item.getDisplayName() : String.valueOf(item.getPageNum()));
            // The position is read at tap time rather than taken from the bind, so a cell that has
            // moved reports where it is now. It can be NO_POSITION if the item has been removed.
            holder.itemView.setOnClickListener(v -> {
                if (mImageClickListener != null) {
                    mImageClickListener.onClick(v, holder.getBindingAdapterPosition());
                }
            });
            String url = position < mImageUrls.size() ? mImageUrls.get(position) : null;
            // The image is requested only when this page has a URL and both the SDK instance and
            // its image manager exist.
            if (url != null && ReaderManagerInstance.getInstance() != null && ReaderManagerInstance.getInstance().getImageManager() != null) {
                // Falls back to a new default ImageOptions when none has been set.
                ReaderManagerInstance.getInstance().getImageManager().loadImage(holder.image, url, mImageOptions != null ? mImageOptions : new ImageOptions());
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    protected static class ThumbnailHolder extends ViewHolder {
        final ImageView image;
        final TextView label;

        ThumbnailHolder(LinearLayout cell, ImageView image, TextView label) {
            super(cell);
            this.image = image;
            this.label = label;
        }
    }
}
