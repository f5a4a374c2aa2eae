/*
 * A list adapter that shows content items as rows, each with a title and a cover image. The flow
 * runs in the usual order: getItemViewType picks a view type, getLayout turns that type into a
 * layout, getViewHolder builds and styles a BookmarkVH, and onBindViewHolder fills in the title,
 * builds a page-image URL and starts the image load. Every step catches any Throwable and passes
 * it to ReaderManager.reportError wrapped in a ContentException, so a bad row is reported instead
 * of crashing the list.
 */
package com.sollario.reader_sdk.adapter.bookmarks;

import android.graphics.Color;
import android.view.View;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.adapter.BaseRecyclerViewAdapter;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.images.ImageOptions;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.viewholders.BookmarkVH;

public class PSDownloadsListAdapter extends BaseRecyclerViewAdapter<IContent, BookmarkVH> {
    private static final String TAG = "PS_" + PSDownloadsListAdapter.class.getSimpleName();
    /**
     * Image options shared by every row bound by this adapter; the constructor sets the
     * placeholder drawable shown while a cover is loading.
     */
    protected ImageOptions mOptions;

    public PSDownloadsListAdapter(View.OnClickListener itemClick, View.OnLongClickListener itemLongClick) {
        super(itemClick, itemLongClick);
        mOptions = new ImageOptions();
        mOptions.placeholderResource = R.drawable.cover_placeholder;

    }

    /**
     * Returns 1 for a non-null item. It returns 100 when the item is null or the lookup throws,
     * for example when the position is out of range; in that case the error is reported, not
     * rethrown.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            IContent item = mList.get(position);
            if(item != null){
                return 1;
            }
        }catch (Throwable e){
            ContentException.Reason reason = ContentException.Reason.EXCEPTION;
            ContentException ex = new ContentException(reason, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return 100;
    }

    /**
     * Type 1 maps to the bookmark row layout, and any other type, such as the 100 used for missing
     * items, maps to the plain text layout.
     */
    @Override
    public int getLayout(int viewType) {
        if(viewType == 1) {
            return R.layout.bookmarks_normal_item;
        }
        return R.layout.view_simple_text;
    }

    /**
     * Only the item click listener is handed to the holder. The title colour is changed only when
     * it is not Color.TRANSPARENT, and the font only when one is set, so otherwise the layout's
     * own styling stays. The holder is returned even if styling throws.
     */
    @Override
    protected BookmarkVH getViewHolder(View view, int viewType) {
        BookmarkVH result = new BookmarkVH(view, mItemClickListener);
        try {
            if (mTextColour != Color.TRANSPARENT) {
                result.mTitle.setTextColor(mTextColour);
            }
            if(mPrimaryFont != null) {
                result.mTitle.setTypeface(mPrimaryFont);
            }
        }
        catch (Throwable e) {
            ContentException.Reason reason = ContentException.Reason.EXCEPTION;
            ContentException ex = new ContentException(reason, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return result;
    }

    @Override
    public void onBindViewHolder(BookmarkVH holder, int position) {
        try {

            IContent item = mList.get(position);
            if(item != null){
                if(holder.mTitle != null) {
                    holder.mTitle.setText(item.getDisplayName());

                    if(holder.mImageView != null){
                        // Both callbacks are empty, so neither a loaded image nor a failure is
                        // acted on here; the listener exists only to satisfy loadImage.
                        IContentManager.IContentListener listener = new IContentManager.IContentListener<ByteContent>() {
                            @Override
                            public void deliverContent(ByteContent content) {
                            }

                            @Override
                            public void failed(ContentException e) {
                            }
                        };

                        // By default the item's own id and page 1 are used. For a BaseReaderPage
                        // the page's edition guid and page number are used instead, so a
                        // bookmarked page 3 of edition "E" asks for page "3" of "E".
                        String editionId = item.getId();
                        int pageNum = 1;
                        if(item instanceof BaseReaderPage) {
                            BaseReaderPage page = (BaseReaderPage) item;
                            pageNum = page.getPageNum();
                            editionId = page.getEditionGuid();
                        }
                        // The page number is passed as text; "400" and 0L are passed to the
                        // endpoint builder unchanged.
                        String urlVal = ReaderManagerInstance.getInstance().getEndpointManager().getImageByPnumEndpoint(editionId, String.valueOf(pageNum), "400", 0L).toString();

                        // The requested URL is stored on the image view under tag_imageUrl before
                        // the load starts.
                        holder.mImageView.setTag(R.id.tag_imageUrl, urlVal);
                        ReaderManagerInstance.getInstance().getImageManager().loadImage(holder.mImageView, urlVal, mOptions, listener);
                    }

                    // Click listeners receive only the View, so the position and item are stored
                    // as tags to let them find which row was tapped.
                    holder.itemView.setTag(R.id.tag_metaPosition, position);
                    holder.itemView.setTag(R.id.tag_metaItem, item);
                }
            }

            //Selector Colour
            if(mSelectedItems.get(position)) {
                // The background is set in both branches because holders are reused. Without the
                // reset to transparent, a recycled row would keep the previous row's selection
                // colour. This runs even when the item is null.
                holder.itemView.setBackgroundColor(mSelectionColour);
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }

        }catch (Throwable e){
            ContentException.Reason reason = ContentException.Reason.EXCEPTION;
            ContentException ex = new ContentException(reason, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }
}
