/*
 * Base adapter that binds content items into ContentViewHolder rows: for each position it sets the
 * title and subtitle, loads the cover image through the reader's image manager and wires up the
 * download button. Subclasses supply the text, image URL and path, image height and the
 * download-button behaviour through abstract methods. The constructor copies text and button
 * colours from the reader config's archive settings into companion fields and asks the subclass
 * for the image height. Date strings are reformatted only after setDateFormats has set the
 * patterns and the NewsstandManager flag allows it. Errors in most steps are wrapped in a
 * ContentException and reported through NewsstandManager instead of being thrown.
 */
package com.sollario.readerui.component.adapter

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ImageView.ScaleType

import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.reader_sdk.adapter.BaseRecyclerViewAdapter
import com.sollario.reader_sdk.component.content.IContentManager
import com.sollario.reader_sdk.component.images.ImageOptions
import com.sollario.reader_sdk.component.`object`.content.ByteContent
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.IContent
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.util.PSUtils
import com.sollario.reader_sdk.widget.TopCropImageView
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.viewholder.ContentViewHolder

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Base Content Adapter
 * Displays content items with their titles, images and download buttons
 */
abstract class BasicContentAdapter<T : IContent?>(clickListener: View.OnClickListener, protected open val mBlockedClickListener: View.OnClickListener? = null) : BaseRecyclerViewAdapter<T, ContentViewHolder?>(clickListener) {

    //Loading Item
    open var mLoadingItem: Int = -1
    open var mNewsstandManager: NewsstandManager? = null
    open var mPublicationsMap: Map<String, ReaderEdition>? = null
    /**
     * Set once in the constructor; it stays null if the config lookup throws before getImageHeight
     * is reached.
     */
    protected open var mImageHeight: String? = null

    /**
     * Per-item state; DELETING is its only value.
     */
    enum class ITEM_STATE {
        DELETING
    }

    /**
     * Keyed by string; freshHashMaps replaces it with an empty map, and the constructor calls
     * freshHashMaps first.
     */
    protected var mItemState: HashMap<String, ITEM_STATE>? = null

    //Date formatting
    protected open var mInputDateFormat: SimpleDateFormat? = null
    /**
     * Fallback pattern, tried only when parsing with mInputDateFormat throws.
     */
    protected open var mInputSecondDateFormat: SimpleDateFormat? = null
    protected open var mOutputDateFormat: SimpleDateFormat? = null

    //Image Setup
    protected open var mImageScaleType: ScaleType = ScaleType.FIT_CENTER

    //Button Image Setup
    open var mDownloadSelectorImage: Drawable? = null
    open var mDownloadCompleteImage: Drawable? = null
    open var mDownloadImage: Drawable? = null

    //Text Colors
    companion object {
        /**
         * Used as the log tag and as the source of every ContentException this class creates.
         */
        val TAG: String = "PS_" + BasicContentAdapter::class.java.simpleName
        /**
         * Companion fields are shared by all adapter instances, so the most recently constructed
         * adapter's archive settings apply to all of them; they stay 0 when the settings are
         * absent.
         */
        protected var mTextColor: Int = 0
        protected var mButtonColor: Int = 0
        protected var mButtonTextColor: Int = 0
    }

    init {
        // If getInstance or the config access throws, the remaining steps are skipped and only an
        // error report is made.
        try {
            freshHashMaps()
            val psConfig = ReaderManagerInstance.getInstance().configManager.config

            val settings = psConfig?.archive?.settings
            if(settings != null) {
                mTextColor = settings.textColor
                mButtonColor = settings.buttonColor
                mButtonTextColor = settings.buttonTextColor
            }

            // This runs while the base class is being constructed, so a subclass override cannot
            // rely on its own properties being initialized yet.
            mImageHeight = getImageHeight()

        } catch (e: Throwable) {
            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
            exception.setInternalException(e)
            NewsstandManager.reportError(exception)
        }
    }

    protected open fun freshHashMaps()
    {
        mItemState = HashMap()
    }

    /**
     * Returns the input unchanged when formatting is off, the date is null, or the input or output
     * pattern is missing; if the first pattern throws, the second is tried, and if that also
     * throws, the outer catch logs a warning and the original string is returned.
     */
    protected open fun getFormattedDate(date: String?): String? {
        if(date != null && NewsstandManager.useFormatDateInAdapters) {
            try {

                if (mInputDateFormat != null && mOutputDateFormat != null) {
                    try {
                        // SimpleDateFormat.parse throws ParseException when the text does not
                        // match the pattern, which sends control to the fallback pattern below.
                        val dt = mInputDateFormat?.parse(date)

                        return if (dt != null) {
                            mOutputDateFormat?.format(dt)
                        } else date
                    }
                    catch (e: Throwable)
                    {
                        // With no second pattern, control falls through to return the original
                        // string.
                        if(mInputSecondDateFormat != null) {
                            val dt = mInputSecondDateFormat?.parse(date)

                            return if (dt != null) {
                                mOutputDateFormat?.format(dt)
                            } else date
                        }
                    }
                }
            } catch (throwable: Throwable) {
                // Reached only when the fallback parse also throws.
                Log.w(TAG, "Unable to parse [" + date + "]")
            }
        }

        return date
    }

    /**
     * getItemViewType here always returns 1, so the plain text layout is used only if a subclass
     * returns other view types.
     */
    override fun getLayout(viewType: Int) : Int
    {
        return when(viewType)
        {
            1 -> R.layout.ps_item_archive
            else -> R.layout.view_simple_text
        }
    }

    abstract fun deletionCompleted(content: T)

    /**
     * The result is written straight into the title view, so null leaves the title empty.
     */
    abstract fun getTitle(content: T) : String?

    abstract fun getSubTitle(content: T) : String?

    abstract fun getImageUrl(content: T) : String?

    abstract fun getImagePath(content: T) : String?

    abstract fun getImageHeight() : String?

    protected open fun loadImage(contentViewHolder: ContentViewHolder, content: T) {
        try {
            // Layouts without an image view skip image loading entirely.
            if (contentViewHolder.mImageView != null) {

                //Get Url
                val imageUrl = getImageUrl(content)

                // The view keeps the URL it was last bound with under tag_imageUrl.
                contentViewHolder.mImageView?.setTag(R.id.tag_imageUrl, imageUrl)

                //Options
                val options = ImageOptions()
                // The same cover placeholder is used for the placeholder, fallback and error
                // options.
                options.placeholderResource = R.drawable.cover_placeholder //Default image
                options.fallbackResource = R.drawable.cover_placeholder
                options.errorResource = R.drawable.cover_placeholder

                //Top Cropping
                if (contentViewHolder.mImageView is TopCropImageView) {
                    // Global flag; when it is off, the adapter's mImageScaleType is applied
                    // instead. Plain ImageViews skip both and keep the scale type from their
                    // layout.
                    val useTopCrop = NewsstandManager.useTopCropImagesInAdapters
                    (contentViewHolder.mImageView as TopCropImageView).setCroppingEnabled(useTopCrop)

                    if (!useTopCrop) {
                        contentViewHolder.mImageView?.setScaleType(mImageScaleType)
                    }
                }

                // Path from the subclass, passed to the image manager together with the URL.
                options.requestedPath = getImagePath(content)

                // The result goes to onImageFailed or onImageDownloaded; each callback catches its
                // own errors because it may run after this method returns, outside the surrounding
                // try.
                ReaderManagerInstance.getInstance().imageManager.loadImage(contentViewHolder.mImageView as ImageView?, imageUrl, options, object : IContentManager.IContentListener<ByteContent?> {
                    override fun failed(ex: ContentException) {
                        try {
                            onImageFailed(ex, contentViewHolder)
                        } catch (e: Throwable) {
                            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            exception.setInternalException(e)
                            NewsstandManager.reportError(exception)
                        }
                    }

                    override fun deliverContent(deliveredContent: ByteContent?) {
                        try
                        {
                            // The delivered bytes are not used here; only the holder's image view
                            // is made visible.
                            onImageDownloaded(contentViewHolder)
                        }
                        catch (e: Throwable)
                        {
                            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            exception.setInternalException(e)
                            NewsstandManager.reportError(exception)
                        }
                    }
                })
            }
        } catch (e: Throwable) {
            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
            exception.setInternalException(e)
            NewsstandManager.reportError(exception)
        }
    }

    protected open fun onImageDownloaded(holder: ContentViewHolder?)
    {
        try {
            // Holders without an image view are left unchanged.
            if (holder != null && holder.mImageView != null) {
                holder.mImageView?.setVisibility(View.VISIBLE)
            }
        }
        catch (e: Exception)
        {
            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
            exception.setInternalException(e)
            NewsstandManager.reportError(exception)
        }
    }
    protected open fun onImageFailed(ce: ContentException, holder: ContentViewHolder?)
    {
        if(holder != null) {
            try {
                // Outside debug builds a failed load does nothing beyond leaving the error
                // placeholder; in debug builds the source and reason name are logged and shown as
                // a toast.
                if (PSUtils.isDebug()) {
                    val error = "Source: " + ce.source + System.lineSeparator() + ce.error.name
                    Log.w(TAG, error);
                    PSUtils.displayToast(ReaderManagerInstance.getInstance().applicationContext, error)
                }
            } catch (e: Exception) {
                val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                exception.setInternalException(e)
                NewsstandManager.reportError(exception)
            }
        }
    }

    /**
     * An empty argument leaves that formatter as it was, so passing "" keeps any pattern set
     * earlier; an invalid pattern makes SimpleDateFormat throw, which is reported, while
     * formatters assigned before it keep their new values.
     */
    open fun setDateFormats(inputFormat: String, inputSecondFormat: String, outputFormat: String) {
        try {
            if (!TextUtils.isEmpty(inputFormat)) {
                mInputDateFormat = SimpleDateFormat(inputFormat, Locale.getDefault())
            }

            if (!TextUtils.isEmpty(inputSecondFormat)) {
                mInputSecondDateFormat = SimpleDateFormat(inputSecondFormat, Locale.getDefault())
            }

            if (!TextUtils.isEmpty(outputFormat)) {
                mOutputDateFormat = SimpleDateFormat(outputFormat, Locale.getDefault())
            }
        } catch (e: Throwable) {
            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
            exception.setInternalException(e)
            NewsstandManager.reportError(exception)
        }
    }

    open fun setImageScaleType(scaleType: ScaleType) {
        try {
            mImageScaleType = scaleType

            // Rebinds all rows so the visible images pick up the new scale type.
            notifyDataSetChanged()
        } catch (e: Throwable) {
            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
            exception.setInternalException(e)
            NewsstandManager.reportError(exception)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses type 1, which getLayout maps to the archive row.
        return 1
    }

    protected open fun updateSubTitle(contentViewHolder: ContentViewHolder, content: T)
    {
        // Skipped when the layout has no subtitle view.
        if(contentViewHolder.subText != null)
        {
            contentViewHolder.subText?.text = getSubTitle(content)
        }
    }

    /**
     * Called from the download button's click handler set in onBindViewHolder.
     */
    abstract fun handleDownloadButtonClick(holder: ContentViewHolder?, content: T)

    abstract fun onHandleDelete(holder: ContentViewHolder?, content: T)

    /**
     * Called at the end of each bind, after the click handler is set.
     */
    abstract fun updateDownloadButtonState(holder: ContentViewHolder?, content: T)

    override fun getViewHolder(view: View, viewType: Int): ContentViewHolder {
        val holder = ContentViewHolder(view, mItemClickListener)

        // Custom drawables are copied only when they are set; otherwise the button keeps its own
        // images.
        if (mDownloadImage != null && holder.mDownloadsBtn != null) {
            holder.mDownloadsBtn?.mDownloadImage = mDownloadImage
        }

        if (mDownloadCompleteImage != null && holder.mDownloadsBtn != null) {
            holder.mDownloadsBtn?.mDownloadCompleteImage = mDownloadCompleteImage
        }

        return holder
    }

    override fun onBindViewHolder(contentViewHolder: ContentViewHolder, position: Int) {
        try {
            // An out-of-range position throws here and is reported by the outer catch.
            val content = mList[position]

            // A null item binds nothing, so a recycled holder keeps whatever it showed before.
            if (content != null) {
                // Stores the position this view was bound at, so code holding only the view can
                // look it up.
                contentViewHolder.itemView.setTag(R.id.tag_metaPosition, Integer.valueOf(position))

                //Title
                if (contentViewHolder.text != null) {
                    contentViewHolder.text?.text = getTitle(content)
                }

                //Subtitle
                updateSubTitle(contentViewHolder, content)

                //Image
                loadImage(contentViewHolder, content)

                if (contentViewHolder.mDownloadsBtn != null) {

                    // Set again on each bind and captures this position's content and holder.
                    contentViewHolder.mDownloadsBtn?.setClickHandler {
                        try
                        {
                            handleDownloadButtonClick(contentViewHolder, content)
                        }
                        catch(e: Throwable)
                        {
                            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            exception.setInternalException(e)
                            NewsstandManager.reportError(exception)
                        }
                    }

                    updateDownloadButtonState(contentViewHolder, content)
                }
            }
        } catch (e: Throwable) {
            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
            exception.setInternalException(e)
            NewsstandManager.reportError(exception)
        }
    }
}
