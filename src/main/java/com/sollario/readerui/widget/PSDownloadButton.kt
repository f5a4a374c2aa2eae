/*
 * A FrameLayout that shows a download control in one of four looks: an icon before download, an
 * indeterminate spinner while working, a circular progress ring while downloading, and a second
 * icon when complete. The constructor reads XML attributes first, because they can swap the layout
 * resource. It then inflates that layout, finds the image, ring and spinner children, and starts
 * in the not-downloaded look. Each state method changes its children through post(), so those
 * changes run later on the UI thread in queue order. Most visibility checks, though, read the
 * value at call time, before earlier posted changes have run. Every method, and each posted
 * runnable, catches any Throwable and passes it to NewsstandManager.reportError instead of
 * throwing.
 */
package com.sollario.readerui.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.widget.CircularProgressBar
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager

open class PSDownloadButton : FrameLayout {

    /**
     * Background for the image view, taken from buttonSelectorDrawable. It is mutated so that
     * tinting it does not change other users of the same drawable resource.
     */
    open var mDownloadSelector: Drawable? = null
    /**
     * Icon shown before download. It is tinted with mIconTintColour in readAttrs, and the tint is
     * applied again in setNotDownloaded.
     */
    open var mDownloadImage: Drawable? = null
    /**
     * Icon swapped in by setDownloadComplete. If it stays null, the image view is shown with no
     * icon.
     */
    open var mDownloadCompleteImage: Drawable? = null
    protected open var mDownloadImageView: ImageView? = null
    protected open var mProgressBar: CircularProgressBar? = null
    protected open var mSpinner: ProgressBar? = null
    /**
     * Default layout; readAttrs may replace it via downloadButtonLayout. If a replacement lacks
     * ps_downloadButton_image, _progress or _spinner, that field stays null and the null-safe
     * calls simply skip it.
     */
    protected open var mLayoutId = R.layout.ps_widget_downloadbutton
    /**
     * A colour of 0 means "no tint" for every tint field here, since each check compares against
     * 0. This means fully transparent black can never be used as a tint.
     */
    protected open var mTintColour: Int = 0
    protected open var mIconTintColour: Int = 0
    /**
     * Padding in pixels, applied to all four sides. A value of 0 leaves the image view's current
     * padding untouched.
     */
    protected open var mIconPadding: Int = 0
    protected open var mCompleteIconTintColour: Int = 0
    protected open var mCompleteIconPadding: Int = 0
    protected open var mSpinnerTintColour: Int = 0


    /**
     * The only constructor requires a non-null AttributeSet, so the view is meant to be built from
     * XML inflation.
     */
    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs) {

        try {

            // This must run before inflate because it may replace mLayoutId.
            readAttrs(attrs)

            // When the root is this view, inflate attaches the layout's views as children and
            // returns this, so rootLayout is the button itself.
            val rootLayout = View.inflate(context, mLayoutId, this)
            if (rootLayout != null) {

                mDownloadImageView = rootLayout!!.findViewById<ImageView>(R.id.ps_downloadButton_image)
                // The mTintColour filter tints the image content, not the background, and it is
                // applied only when a selector background exists.
                if (mDownloadSelector != null) {
                    mDownloadImageView?.setBackground(mDownloadSelector)

                    if (mTintColour != 0) {
                        mDownloadImageView?.setColorFilter(mTintColour, PorterDuff.Mode.SRC_ATOP)
                    }
                }
                mProgressBar = rootLayout.findViewById<CircularProgressBar>(R.id.ps_downloadButton_progress)
                mSpinner = rootLayout.findViewById<ProgressBar>(R.id.ps_downloadButton_spinner)

                //Tint spinner if set...
                if (mSpinnerTintColour != 0) {
                    // The spinner drawable is mutated so its tint does not spread to other
                    // ProgressBars that share the same drawable state.
                    val spinnerDrawable = mSpinner?.getIndeterminateDrawable()?.mutate()
                    spinnerDrawable?.setColorFilter(PorterDuffColorFilter(mSpinnerTintColour, PorterDuff.Mode.SRC_ATOP))
                }

                // This sets the starting look. In edit mode the icon is applied at once so the
                // layout preview shows it.
                setNotDownloaded()
            }

        } catch (ex: Throwable) {
            // Any setup failure is reported, and the view keeps whichever fields were already set.
            // Later state calls skip missing children through their null-safe calls.
            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
            exception.setInternalException(ex)
            NewsstandManager.reportError(exception)
        }

    }

    protected open fun readAttrs(attrs: AttributeSet?) {
        try {
            val a: TypedArray? = context?.obtainStyledAttributes(attrs, R.styleable.PSDownloadButton)
            if (a != null) {
                // A resource id of 0 means the attribute is absent, so the drawable field keeps
                // its earlier value.
                val tintIcon = a.getResourceId(R.styleable.PSDownloadButton_buttonSelectorDrawable, 0)
                if (tintIcon != 0) {
                    mDownloadSelector = ContextCompat.getDrawable(context, tintIcon)?.mutate()
                }

                val iconDrawable = a.getResourceId(R.styleable.PSDownloadButton_iconDrawable, 0)
                if (iconDrawable != 0) {
                    mDownloadImage = ContextCompat.getDrawable(context, iconDrawable)?.mutate()
                }

                val completeIconDrawable = a.getResourceId(R.styleable.PSDownloadButton_completeIconDrawable, 0)
                if (completeIconDrawable != 0) {
                    mDownloadCompleteImage = ContextCompat.getDrawable(context, completeIconDrawable)?.mutate()
                }

                // If the attribute is absent, the fallback keeps the current mLayoutId, so the
                // default layout is used.
                mLayoutId = a.getResourceId(R.styleable.PSDownloadButton_downloadButtonLayout, mLayoutId)

                mTintColour = a.getColor(R.styleable.PSDownloadButton_tintColour, 0)

                mIconTintColour = a.getColor(R.styleable.PSDownloadButton_iconTintColour, 0)
                // This reads iconTintColour, the same attribute as mIconTintColour, so both icons
                // receive the same tint.
                mCompleteIconTintColour = a.getColor(R.styleable.PSDownloadButton_iconTintColour, 0)

                //Tint Icon
                if (mDownloadImage != null) {
                    if (mIconTintColour != 0) {
                        // The filter is set on the drawable object itself, which is the same
                        // object later placed in the image view.
                        mDownloadImage?.setColorFilter(PorterDuffColorFilter(mIconTintColour, PorterDuff.Mode.SRC_ATOP))
                    }
                }

                //Tint Complete Icon
                if (mCompleteIconTintColour != 0) {
                    mDownloadCompleteImage?.setColorFilter(PorterDuffColorFilter(mCompleteIconTintColour, PorterDuff.Mode.SRC_ATOP))
                }

                // The dimension is converted to whole pixels; for example, 8dp at density 2.0
                // becomes 16.
                mIconPadding = a.getDimensionPixelSize(R.styleable.PSDownloadButton_iconPadding, 0)

                mCompleteIconPadding = a.getDimensionPixelSize(R.styleable.PSDownloadButton_completeIconPadding, 0)

                mSpinnerTintColour = a.getColor(R.styleable.PSDownloadButton_spinnerTintColour, 0)


                a.recycle()
            }

        } catch (ex: Throwable) {
            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
            exception.setInternalException(ex)
            NewsstandManager.reportError(exception)
        }

    }

    //Reset to initial state without any animations
    open fun reset() {

        try {
            // Each child is hidden only if it is VISIBLE when reset is called. The icon is not
            // brought back, so after the posts run all three children are invisible.
            if (mSpinner?.visibility == View.VISIBLE) {
                mSpinner?.post {
                    try {
                        mSpinner?.visibility = View.INVISIBLE
                    } catch (ex: Throwable) {
                        val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        exception.setInternalException(ex)
                        NewsstandManager.reportError(exception)
                    }
                }
            }
            if (mDownloadImageView?.visibility == View.VISIBLE) {
                mDownloadImageView?.post {
                    try {
                        mDownloadImageView?.visibility = View.INVISIBLE
                    } catch (ex: Throwable) {
                        val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        exception.setInternalException(ex)
                        NewsstandManager.reportError(exception)
                    }
                }
            }

            if (mProgressBar?.visibility == View.VISIBLE) {
                mProgressBar?.post {
                    try {
                        mProgressBar?.visibility = View.INVISIBLE
                    } catch (ex: Throwable) {
                        val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        exception.setInternalException(ex)
                        NewsstandManager.reportError(exception)
                    }
                }
            }

        } catch (ex: Throwable) {
            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
            exception.setInternalException(ex)
            NewsstandManager.reportError(exception)
        }
    }

    /**
     * The listener goes on the image view, not the whole button, so taps on other parts of the
     * button do nothing. If the image view was never found, no listener is set. An exception
     * thrown by the handler is reported rather than crashing the click.
     */
    open fun setClickHandler(clickHandler: () -> Unit) {

        try {
            mDownloadImageView?.setOnClickListener(OnClickListener {
                try {
                    clickHandler()
                } catch (ex: Throwable) {
                    val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    exception.setInternalException(ex)
                    NewsstandManager.reportError(exception)
                }
            })
        } catch (ex: Throwable) {
            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
            exception.setInternalException(ex)
            NewsstandManager.reportError(exception)
        }
    }

    /**
     * Moves to the finished look: the spinner is hidden if visible, the ring is always hidden, and
     * the image view shows the complete icon.
     */
    open fun setDownloadComplete() {
        try {
            if (mSpinner?.visibility == View.VISIBLE) {
                mSpinner?.post {
                    try {
                        mSpinner?.visibility = View.INVISIBLE
                    } catch (ex: Throwable) {
                        val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        exception.setInternalException(ex)
                        NewsstandManager.reportError(exception)
                    }
                }
            }


            // The ring is hidden with no visibility check, so the hide is posted even if the ring
            // is already invisible.
            mProgressBar?.post {
                try {
                    mProgressBar?.visibility = View.INVISIBLE
                } catch (ex: Throwable) {
                    val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    exception.setInternalException(ex)
                    NewsstandManager.reportError(exception)
                }
            }

            mDownloadImageView?.post {
                try {
                    mDownloadImageView?.setImageDrawable(mDownloadCompleteImage)

                    if (mDownloadImageView?.visibility != View.VISIBLE) {
                        mDownloadImageView?.visibility = View.VISIBLE
                    }
                    // With a padding of 0, the padding left by setNotDownloadedState stays in
                    // place.
                    if (mCompleteIconPadding > 0) {
                        mDownloadImageView?.setPadding(mCompleteIconPadding, mCompleteIconPadding, mCompleteIconPadding, mCompleteIconPadding)
                    }
                } catch (ex: Throwable) {
                    val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    exception.setInternalException(ex)
                    NewsstandManager.reportError(exception)
                }
            }
        } catch (ex: Throwable) {
            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
            exception.setInternalException(ex)
            NewsstandManager.reportError(exception)
        }

    }

    /**
     * Shows the ring without changing its progress, so it shows the last value set. After
     * setNotDownloaded that value is 0.
     */
    open fun setIsDownloading() {
        try {
            if (mSpinner?.visibility == View.VISIBLE) {
                mSpinner?.post {
                    try {
                        mSpinner?.visibility = View.INVISIBLE
                    } catch (ex: Throwable) {
                        val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        exception.setInternalException(ex)
                        NewsstandManager.reportError(exception)
                    }
                }
            }

            // This check reads the ring's visibility at call time. If a hide is already queued,
            // the ring stays invisible because the show is never posted.
            if (mProgressBar?.visibility != View.VISIBLE) {
                mProgressBar?.post {
                    try {
                        mProgressBar?.visibility = View.VISIBLE
                    } catch (ex: Throwable) {
                        val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        exception.setInternalException(ex)
                        NewsstandManager.reportError(exception)
                    }
                }
            }

            if (mDownloadImageView?.visibility == View.VISIBLE) {
                mDownloadImageView?.post {
                    try {
                        mDownloadImageView?.visibility = View.INVISIBLE
                    } catch (ex: Throwable) {
                        val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        exception.setInternalException(ex)
                        NewsstandManager.reportError(exception)
                    }
                }
            }
        } catch (ex: Throwable) {
            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
            exception.setInternalException(ex)
            NewsstandManager.reportError(exception)
        }
    }

    /**
     * Returns to the first look: spinner hidden, icon restored and tinted, ring hidden and set
     * back to zero. All of it is posted except the icon restore in edit mode.
     */
    open fun setNotDownloaded() {

        try {
            if (mSpinner?.visibility == View.VISIBLE) {
                mSpinner?.post {
                    try {
                        mSpinner?.visibility = View.INVISIBLE
                    } catch (ex: Throwable) {
                        val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        exception.setInternalException(ex)
                        NewsstandManager.reportError(exception)
                    }
                }
            }

            if (mDownloadImage != null) {
                if (mIconTintColour != 0) {
                    mDownloadImageView?.post {
                        try {
                            // The icon tint is applied again in case the drawable's filter was
                            // changed elsewhere. mutate() on an already mutated drawable returns
                            // that same drawable.
                            mDownloadImage?.mutate()?.setColorFilter(PorterDuffColorFilter(mIconTintColour, PorterDuff.Mode.SRC_ATOP))
                        } catch (ex: Throwable) {
                            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                            exception.setInternalException(ex)
                            NewsstandManager.reportError(exception)
                        }
                    }
                }
            }
            // In the layout editor, posted runnables may never run, so the icon state is applied
            // directly there.
            if (!this.isInEditMode) {
                mDownloadImageView?.post {
                    try {
                        setNotDownloadedState()
                    } catch (ex: Throwable) {
                        val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        exception.setInternalException(ex)
                        NewsstandManager.reportError(exception)
                    }
                }
            } else {
                setNotDownloadedState()
            }

            mProgressBar?.post {
                try {
                    if (mProgressBar?.visibility == View.VISIBLE) {
                        mProgressBar?.visibility = View.INVISIBLE
                    }
                    // The ring is zeroed so that the next setIsDownloading shows an empty ring
                    // rather than stale progress.
                    mProgressBar?.setProgress(0F)

                } catch (ex: Throwable) {
                    val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    exception.setInternalException(ex)
                    NewsstandManager.reportError(exception)
                }
            }
        } catch (ex: Throwable) {
            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
            exception.setInternalException(ex)
            NewsstandManager.reportError(exception)
        }

    }

    /**
     * Must run on the UI thread; it is called either from a posted runnable or directly in edit
     * mode.
     */
    open protected fun setNotDownloadedState() {
        try {
            if (mDownloadImageView != null) {
                mDownloadImageView?.setImageDrawable(mDownloadImage)

                if (mDownloadImageView?.visibility != View.VISIBLE) {
                    mDownloadImageView?.visibility = View.VISIBLE
                }
                // Drawable does not override equals, so this compares object identity. The
                // background is set only when it is no longer the selector object.
                if (mDownloadSelector != null && mDownloadImageView?.background != mDownloadSelector) {
                    mDownloadImageView?.setBackground(mDownloadSelector)
                }
                if (mIconPadding > 0) {
                    mDownloadImageView?.setPadding(mIconPadding, mIconPadding, mIconPadding, mIconPadding)
                }
            }
        } catch (ex: Throwable) {
            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
            exception.setInternalException(ex)
            NewsstandManager.reportError(exception)
        }

    }

    /**
     * The spinner is shown with no visibility check. The ring is not touched, so if a download was
     * in progress the ring stays visible alongside the spinner.
     */
    open fun setShowWorking() {
        try {
            mSpinner?.post {
                try {
                    mSpinner?.visibility = View.VISIBLE
                } catch (ex: Throwable) {
                    val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    exception.setInternalException(ex)
                    NewsstandManager.reportError(exception)
                }
            }

            if (mDownloadImageView?.visibility == View.VISIBLE) {
                mDownloadImageView?.post {
                    try {
                        mDownloadImageView?.visibility = View.INVISIBLE
                    } catch (ex: Throwable) {
                        val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        exception.setInternalException(ex)
                        NewsstandManager.reportError(exception)
                    }
                }
            }
        } catch (ex: Throwable) {
            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
            exception.setInternalException(ex)
            NewsstandManager.reportError(exception)
        }
    }

    /**
     * The percentage is passed to the ring unchanged, with no clamping here. For example,
     * updateProgress(40) hides the spinner and the icon if they are visible, then shows the ring
     * at 40.
     */
    open fun updateProgress(percentage: Int) {

        try {
            if (mSpinner?.visibility == View.VISIBLE) {
                mSpinner?.post {
                    try {
                        mSpinner?.visibility = View.INVISIBLE
                    } catch (ex: Throwable) {
                        val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        exception.setInternalException(ex)
                        NewsstandManager.reportError(exception)
                    }
                }
            }
            if (mDownloadImageView?.visibility == View.VISIBLE) {
                mDownloadImageView?.post {
                    try {
                        mDownloadImageView?.visibility = View.INVISIBLE
                    } catch (ex: Throwable) {
                        val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        exception.setInternalException(ex)
                        NewsstandManager.reportError(exception)
                    }

                }
            }


            mProgressBar?.post {
                try {
                    // Unlike most checks here, this one runs inside the posted runnable, so it
                    // sees changes from earlier posts.
                    if (mProgressBar?.visibility != View.VISIBLE) {
                        mProgressBar?.visibility = View.VISIBLE
                    }
                    mProgressBar?.setProgress(percentage)
                } catch (ex: Throwable) {
                    val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    exception.setInternalException(ex)
                    NewsstandManager.reportError(exception)
                }
            }
        } catch (ex: Throwable) {
            val exception = ContentException(ContentException.Reason.EXCEPTION, TAG)
            exception.setInternalException(ex)
            NewsstandManager.reportError(exception)
        }

    }

    companion object {

        /**
         * Uses PSDownloadButton's own class, so subclasses report errors with this same tag.
         */
        val TAG: String = PSDownloadButton::class.java.simpleName
    }
}
