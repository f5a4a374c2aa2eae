/*
 * Drives a page-thumbnail browser over a list of pages of type T, leaving tab lookup, tab
 * handling, data loading, thumbnail clicks and page changes to subclasses. setupArguments reads
 * numbering options and the page browser config, setupViews binds the views and jump controls, and
 * setupComponents styles the background, registers for actions and wires the carousel, tab and
 * close listeners. onActivityCreated settles tab and divider visibility and then calls
 * loadContentFromDb. Pages arrive through obtainedPagesFromDB into mPages, which jumps, labels and
 * the carousel listener all index into. Actions and orientation changes update the label and
 * layout, with observation enabled in onResume and disabled in onPause.
 */
package com.sollario.reader_sdk.fragment.pagebrowser;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.images.ImageOptions;
import com.sollario.reader_sdk.component.listener.IBrowsable;
import com.sollario.reader_sdk.component.listener.OnClickedIndexListener;
import com.sollario.reader_sdk.component.listener.OnMainImageChangedListener;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReaderSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericView;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericViewSettings;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.fragment.BaseContentFragment;
import com.sollario.reader_sdk.util.PSLanguageTranslations;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.reader_sdk.widget.ImageCarouselView;
import com.sollario.utilities.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements IActionListener so handleAction receives actions once setupComponents registers the
 * fragment. Most methods catch Exception and report a ContentException through ReaderManager
 * instead of throwing. A failure therefore stops only the rest of that method and leaves the UI
 * partly set up, rather than crashing the host.
 */
public abstract class PageBrowserFragment<T extends IBrowsable> extends BaseContentFragment implements IPageBrowserFragment, IActionListener {
    /**
     * Log tag, also passed as the source name to every ContentException and Action this class
     * creates.
     */
    private static final String TAG = "PS_" + PageBrowserFragment.class.getSimpleName();

    /**
     * Count of pages at each end of mPages within which the matching jump control is hidden. With
     * 10 pages and the value 2, the start control hides on positions 0 and 1 and the end control
     * on 8 and 9. It is public, static and not final, so changing it affects every instance at
     * once.
     */
    public static int JUMP_TO_EDGE_PAGE_LIMIT = 2;
    /**
     * Matches maximal runs of uppercase ASCII letters or of digits. getPageLabel scans a page
     * display name with it, so "A12" yields "A" then "12", while lowercase letters and punctuation
     * are never part of a match.
     */
    protected static final Pattern VALID_PATTERN = Pattern.compile("[A-Z]+|[0-9]+");

    //*********************************************
    // Control flags
    //*********************************************

    //Whether page browser is in popup mode or zipped
    protected boolean mIsPopup = false;
    /**
     * Copied into ImageOptions.checkForDownloaded in setupComponents, so it must be set before
     * that method runs to have any effect.
     */
    protected boolean mIsZipped = false;
    /**
     * Cleared by updateTabs just before it selects a tab itself. Nothing in this class sets it
     * back to true, so any code that reads it is also responsible for resetting it.
     */
    protected boolean allowOnTabSelected = true;
    /**
     * Page number of the current group's page, captured in setupArguments. It stays -1 when no
     * current page group, or no page in it, was set beforehand.
     */
    protected int mStartPage = -1;
    /**
     * When false, the carousel listener makes all four jump controls GONE, and onActivityCreated
     * and onOrientationChanged also read it to decide divider visibility.
     */
    protected boolean mEnableSkipBtns = true;
    /**
     * Read from the reader manager in setupArguments. It chooses the display name over the numeric
     * page number in labels and is passed on to the carousel.
     */
    protected boolean mUsePageDisplayName;
    /**
     * Also read in setupArguments. Together with a non-null mNamedSections it makes getPageLabel
     * use a named section's page count as the total.
     */
    protected boolean mUseSectionPageNumbering;
    /**
     * Guards the SECTION_SELECTED action so the label is written only once. setupArguments resets
     * it to false, which re-arms that single update.
     */
    protected boolean skipUpdateLabel = false;
    protected boolean mShowPageNumbers = true; //whether to display page numbers by thumbnails
    protected boolean mShowDividers = true;
    /**
     * Hides the title, close button and all four jump controls in setupViews. It also keeps the
     * carousel listener from ever showing the jump controls.
     */
    protected boolean mShowTopStrip = true;
    /**
     * Gates the tab listener and the creation of mTabs in setupComponents, and every later change
     * to the tab strip's visibility.
     */
    protected boolean mShowTabStrip = true;
    /**
     * When false, onOrientationChanged leaves the carousel's top margin untouched.
     */
    protected boolean mApplyTopMargin = true;
    /**
     * Passed to the carousel as setAddItemDecoration in setupComponents; later changes are not
     * applied.
     */
    protected boolean mApplyItemDecoration = true;

    /**
     * Allocated fresh in setupComponents when the tab strip is bound and shown; otherwise it stays
     * null.
     */
    protected SparseIntArray mTabs;

    //*********************************************
    // Views
    //*********************************************

    //Actual views
    public TextView mTitleTV;
    public TextView mCloseBtn;

    //Asset for scroll carousel
    public ImageCarouselView mImageCarouselView;

    /**
     * Text and icon jump controls come in pairs. Both controls of a pair share one click direction
     * and are shown or hidden together by the carousel listener.
     */
    public TextView mJumpToStartBtn;
    public TextView mJumpToEndBtn;
    protected ImageView mJumpToEndIv;
    protected ImageView mJumpToStartIv;

    //Hold onto tab array
    protected TabLayout mSectionTabs;

    /**
     * mDivider1 is only hidden or given a top margin. mDivider2 also has its visibility driven by
     * section and skip-button state.
     */
    protected View mDivider1;
    protected View mDivider2;

    //*********************************************
    // Data
    //*********************************************
    //Page collection and optional section collection
    protected ReaderEdition mPageCollection;
    protected PageGroup mCurrentPageGroup; //parent group

    /**
     * Page list that every index in this class refers to: carousel positions, jump targets and the
     * edge limits all assume position i is mPages.get(i). It is set through setPages or replaced
     * by obtainedPagesFromDB.
     */
    protected List<T> mPages;
    /**
     * The page browser block of the global config, read in setupArguments. setupComponents skips
     * background styling while it is null.
     */
    protected PSConfigGenericView mConfig;
    //Optional named sections collection
    protected HashMap<String, ArrayList<BaseReaderPage>> mNamedSections;

    //Hold onto section array
    protected List<ReaderSection> mSections;

    protected TabLayout.Tab mCurrentTab;


    /**
     * Always reports true, with no work done here.
     */
    @Override
    public boolean decrypt() {
        return true;
    }

    //**********************************************************************************
    // Abstract Methods
    //**********************************************************************************

    /******************************************************************************
     * protected abstract TabLayout.Tab findTabForPage(T page)
     *
     * Finds the section tab that holds the given page
     *****************************************************************************/
    protected abstract TabLayout.Tab findTabForPage(T page);

    /******************************************************************************
     * protected abstract void onSectionTabSelected(TabLayout.Tab tab)
     *
     * Handle what happens when a tab is selected
     *****************************************************************************/
    protected abstract void onSectionTabSelected(TabLayout.Tab tab);

    /******************************************************************************
     * protected abstract void loadContentFromDb()
     *
     * Used to load content from DB when opened and when necessary
     *****************************************************************************/
    protected abstract void loadContentFromDb();

    /******************************************************************************
     * protected abstract void onIndexClickedListener(View v, int position)
     *
     * Used to load content clicked by index in thumbnail view
     *****************************************************************************/
    protected abstract void onIndexClickedListener(View v, int position);


    /**
     * Called from handleAction with the integer PAGE_NUM of a PAGE_CHANGED action. It is not
     * called when the param is missing or is not an Integer.
     */
    protected abstract void handlePageChanged(int page);


    //**********************************************************************************
    // Overrides
    //**********************************************************************************
    @Override
    public boolean handleAction(Action action) {
        // Returns true for PAGE_CHANGED, ORIENTATION_CHANGED and SECTION_SELECTED even when their
        // params are absent, so those names always count as handled. Any other name, a null
        // action, or an exception (reported as a ContentException) yields false.
        if (action != null)
        {
            try
            {
                Action.ActionName actionName = action.getName();
                HashMap<Action.ActionParam, Object> params = action.getParams();
                // A null param map is allowed. The two cases that need a param simply skip their
                // work and still return true.
                boolean hasParams = params != null;

                switch (actionName) {
                    case PAGE_CHANGED:
                        if (hasParams) {
                            Object pageObj = params.get(Action.ActionParam.PAGE_NUM);
                            if (pageObj instanceof Integer) {
                                handlePageChanged((int) pageObj);
                            }
                        }
                        return true;

                    case ORIENTATION_CHANGED:
                        if (hasParams) {
                            Object orientationObj = params.get(Action.ActionParam.ORIENTATION);
                            if (orientationObj instanceof Integer) {
                                onOrientationChanged((int) orientationObj);
                            }
                        }
                        Log.d(TAG, "Action: " + actionName);
                        return true;


                    case SECTION_SELECTED:
                        // Writes the title label from the current group's page once, using
                        // mPages.size() as the total unless section numbering substitutes a named
                        // section's size. Setting skipUpdateLabel afterwards makes later
                        // SECTION_SELECTED actions no-ops until setupArguments clears the flag.
                        if (!skipUpdateLabel && mPages != null && mCurrentPageGroup != null && mCurrentPageGroup.getPage() != null)
                        {
                            final int size = mPages.size();
                            updatePageNumber(getPageLabel((T) mCurrentPageGroup.getPage(), size));
                            skipUpdateLabel = true;
                        }
                        return true;
                }
            }
            catch (Exception e)
            {
                // Any failure inside a case, including a missing title view in updatePageNumber,
                // is reported here, and the method then falls through to return false.
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.reportError(contentException);
            }
        }
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.ps_pagebrowser_fragment;
    }

    /***
     * Main method for setting up Fragment data
     */
    @Override
    public void setupArguments(Bundle args) {
        // Both numbering flags are copied from the reader manager each time this runs, so changes
        // made there only take effect on the next call.
        try
        {
            mUsePageDisplayName = (ReaderManagerInstance.getInstance().getUsePageDisplayName());
            mUseSectionPageNumbering = (ReaderManagerInstance.getInstance().getUseSectionPageNumbering());

            //Page collection and preselected pages could have already been set
            if (mCurrentPageGroup != null && mCurrentPageGroup.getPage() != null) {
                // Remembers where the browser should start when the caller set the page group
                // before the arguments were processed.
                mStartPage = mCurrentPageGroup.getPage().getPageNum();
            }

            // If this lookup throws, the failure is reported and mConfig keeps its earlier value;
            // if that is still null, setupComponents skips background styling.
            mConfig = ReaderManagerInstance.getInstance().getConfigManager().getConfig().pageBrowser;
            skipUpdateLabel = false;
        }
        catch (Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /***
     * Simple method for setting up view references after they've been inflated
     */
    @Override
    public void setupViews(View view) {
        // Every view lookup is null-checked, so a layout missing some of these ids still binds the
        // rest. Translated text and the primary font are applied only while the top strip is
        // shown; otherwise the view is made GONE.
        try {
            PSLanguageTranslations translations = PSLanguageTranslations.getInstance();
            //Generic panel items
            mCloseBtn = view.findViewById(R.id.pageBrowser_close);
            if (mCloseBtn != null)
            {
                if (mShowTopStrip)
                {
                    // Translations override the layout text only when PSUtils.isValidString
                    // accepts the string; otherwise the text from the layout stays.
                    if (translations != null && PSUtils.isValidString(translations.close))
                    {
                        mCloseBtn.setText(translations.close);
                    }
                    if (mPrimaryFont != null)
                    {
                        mCloseBtn.setTypeface(mPrimaryFont);
                    }
                }
                else
                {
                    mCloseBtn.setVisibility(View.GONE);
                }
            }
            mTitleTV = view.findViewById(R.id.pageBrowser_title);
            if (mTitleTV != null)
            {
                if (mShowTopStrip)
                {
                    if (translations != null && PSUtils.isValidString(translations.pageBrowser))
                    {
                        mTitleTV.setText(translations.pageBrowser);
                    }
                    if (mPrimaryFont != null)
                    {
                        mTitleTV.setTypeface(mPrimaryFont);
                    }
                }
                else
                {
                    mTitleTV.setVisibility(View.GONE);
                }
            }


            //Hook into the section tabs
            mSectionTabs = view.findViewById(R.id.pageBrowser_sections);

            //Divider strips
            mDivider1 = view.findViewById(R.id.pageBrowser_divider1);
            mDivider2 = view.findViewById(R.id.pageBrowser_divider2);

            // With dividers off, both are hidden now. Later visibility changes to mDivider2 also
            // check mShowDividers, so it stays hidden.
            if (!mShowDividers)
            {
                if (mDivider1 != null) mDivider1.setVisibility(View.GONE);
                if (mDivider2 != null) mDivider2.setVisibility(View.GONE);
            }


            //Set up Image Carousel
            mImageCarouselView = view.findViewById(R.id.pageBrowser_imageCarousel);
            //Jump buttons set up
            View.OnClickListener jumpToStartListener = v -> jumpToEdge(true);
            View.OnClickListener jumpToEndListener = v -> jumpToEdge(false);
            mJumpToStartBtn = view.findViewById(R.id.pageBrowser_jumpToStartTv);
            if (mJumpToStartBtn != null)
            {
                mJumpToStartBtn.setOnClickListener(jumpToStartListener);
                if (!mShowTopStrip)
                {
                    mJumpToStartBtn.setVisibility(View.GONE);
                }
            }
            mJumpToEndBtn = view.findViewById(R.id.pageBrowser_jumpToEndTv);
            if (mJumpToEndBtn != null)
            {
                mJumpToEndBtn.setOnClickListener(jumpToEndListener);
                if (!mShowTopStrip)
                {
                    mJumpToEndBtn.setVisibility(View.GONE);
                }
            }

            mJumpToStartIv = view.findViewById(R.id.pageBrowser_jumpToStartIv);
            if (mJumpToStartIv != null)
            {
                mJumpToStartIv.setOnClickListener(jumpToStartListener);
                if (!mShowTopStrip)
                {
                    mJumpToStartIv.setVisibility(View.GONE);
                }
            }

            mJumpToEndIv = view.findViewById(R.id.pageBrowser_jumpToEndIv);
            if (mJumpToEndIv != null)
            {
                mJumpToEndIv.setOnClickListener(jumpToEndListener);
                if (!mShowTopStrip)
                {
                    mJumpToEndIv.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /*****************************************************************************
     * public PSConfig getConfig()
     *
     * @return Returns ConfigManager.getConfig()
     ****************************************************************************/
    public PSConfig getConfig() {
        // Returns null after reporting if the manager or config lookup throws, so callers must
        // handle a null result.
        try {
            return ReaderManagerInstance.getInstance().getConfigManager().getConfig();
        } catch (Throwable e) {
            ContentException gE = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            gE.setInternalException(e);
            ReaderManager.reportError(gE);
        }
        return null;
    }

    /*****************************************************************************
     * protected PSConfigGenericReaderSettings getConfigSettings()
     *
     * @return Returns ConfigManager.getConfig().getReader().getSettings()
     ****************************************************************************/
    protected PSConfigGenericReaderSettings getConfigSettings() {
        // Walks config, reader and settings, returning null when any link is null. Failures go to
        // onContentException rather than ReaderManager.reportError.
        try {
            if (getConfig() != null && getConfig().getReader() != null && getConfig().getReader().getSettings() != null) {
                return getConfig().getReader().getSettings();
            }
        } catch (Throwable e) {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return null;
    }

    /**
     * Defaults to false when the manager, config, reader or settings are missing, or when the
     * lookup throws.
     */
    protected boolean isFlatDesign() {
        try
        {
            ReaderManager manager = ReaderManagerInstance.getInstance();
            if (manager != null) {
                PSConfig config = ReaderManagerInstance.getInstance().getConfigManager().getConfig();
                if (config != null && config.getReader() != null && config.getReader().getSettings() != null) {
                    return config.getReader().getSettings().isFlatDesign;
                }
            }
        }
        catch (Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
        return false;
    }

    /***
     * Sets up background, listeners and labels of the components
     */
    @Override
    public void setupComponents() {
        // Registers this fragment as an action observer first; onResume and onPause then enable
        // and disable it, and handleAction receives the actions. A failure anywhere in this method
        // is reported and skips every later step.
        try
        {
            //Add Page Browser to Observer pattern
            ReaderManagerInstance.getInstance().getActionManager().addObserver(this);

            // Background styling needs both the inflated root view and the page browser config.
            if (mRootView != null && mConfig != null)
            {
                PSConfigGenericViewSettings settings = mConfig.settings;
                int bkgClr = settings.backgroundColor;
                int bkgCr = settings.bkgCornerRadius;
                // A nonzero radius in dp is converted to pixels; for example 8 dp becomes 24 px at
                // a 3.0 density. GradientDrawable radii come as x,y pairs ordered top-left,
                // top-right, bottom-right, bottom-left, so only the top two corners are rounded.
                // Flat design zeroes all eight values, and a zero radius falls back to a plain
                // color background.
                if (bkgCr != 0)
                {
                    int cornerRadius = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, bkgCr, getResources().getDisplayMetrics()
                    );

                    GradientDrawable bkgDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.background_curved);
                    bkgDrawable.setColor(bkgClr);

                    if (isFlatDesign())
                    {
                        bkgDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
                    }
                    else
                    {
                        bkgDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
                    }
                    mRootView.setBackground(bkgDrawable);
                }
                else
                {
                    //Default color
                    mRootView.setBackgroundColor(bkgClr);
                }
            }

            // The close button posts a TOGGLE_PAGEBROWSER action carrying the edition guid, but
            // only while usable(). It needs mPageCollection to be set, or the tap is reported as
            // an error.
            if (mCloseBtn != null)
            {
                mCloseBtn.setOnClickListener(v -> {
                    try
                    {
                        if (usable())
                        {
                            Action toggleBrowserAction = new Action(Action.ActionName.TOGGLE_PAGEBROWSER, TAG);
                            toggleBrowserAction.addParam(Action.ActionParam.EDITION_GUID, mPageCollection.getEditionGuid());
                            ReaderManagerInstance.getInstance().getActionManager().notify(toggleBrowserAction);
                        }
                    }
                    catch (Exception e)
                    {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.reportError(contentException);
                    }
                });
            }

            // Carousel flags are copied once here, so setShowPageNumbers and
            // setApplyItemDecoration, and setupArguments for the display-name flag, must run
            // before setupComponents to take effect.
            if (mImageCarouselView != null)
            {
                //Set page display behaviour and item decoration activity
                mImageCarouselView.setUsePageDisplayName(mUsePageDisplayName);
                mImageCarouselView.setShowPageNumbers(mShowPageNumbers);
                mImageCarouselView.setAddItemDecoration(mApplyItemDecoration);
                //Set image display clicked
                mImageCarouselView.setImageClickListener(new OnClickedIndexListener() {
                    @Override
                    public void onClick(View v, int position) {
                        try
                        {
                            // Carousel taps are forwarded to the subclass with the tapped
                            // position. Exceptions are reported rather than thrown back into the
                            // view.
                            onIndexClickedListener(v, position);
                        }
                        catch (Exception e)
                        {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.reportError(contentException);
                        }
                    }
                });
                //Set up listener for indicating which view is top of stack
                OnMainImageChangedListener listener = (pageNumber, isMainItem) -> {
                    // Runs whenever the carousel reports a main page. A nonnegative main position
                    // selects the matching section tab via getPageForPosition and updateTabs, and
                    // the jump controls are then recomputed for that position.
                    try
                    {
                        if (pageNumber > -1 && isMainItem)
                        {
                            //Update selected category
                            T selectedPage = getPageForPosition(pageNumber);
                            if (selectedPage != null)
                            {
                                updateTabs(selectedPage);
                            }
                        }

                        //Turn on/off skip button view
                        int skipBtnVisibility;
                        // Base visibility: jump controls show only when the sections list exists
                        // and is empty. They are INVISIBLE when sections exist or the list is
                        // null, and GONE when skip buttons or the top strip are off.
                        if (mEnableSkipBtns && mShowTopStrip)
                        {
                            skipBtnVisibility = (mSections != null && mSections.size() == 0) ? View.VISIBLE : View.INVISIBLE;
                        }
                        else
                        {
                            skipBtnVisibility = View.GONE;
                        }

                        //Separately handle left and right arrows
                        if (mJumpToStartBtn != null && mJumpToStartIv != null)
                        {
                            int jumpLeftBtnVisibility;
                            // Near the start the left pair is INVISIBLE, keeping its space; with
                            // the limit 2, positions 0 and 1 hide it. Both controls of the pair
                            // must be bound, or neither is changed.
                            if (mEnableSkipBtns && mShowTopStrip && pageNumber < JUMP_TO_EDGE_PAGE_LIMIT)
                            {
                                jumpLeftBtnVisibility = View.INVISIBLE;
                            }
                            else
                            {
                                jumpLeftBtnVisibility = skipBtnVisibility;
                            }

                            mJumpToStartBtn.setVisibility(jumpLeftBtnVisibility);
                            mJumpToStartIv.setVisibility(jumpLeftBtnVisibility);
                        }

                        if (mJumpToEndBtn != null && mJumpToEndIv != null)
                        {
                            int jumpRightBtnVisibility;
                            // Mirror of the start check: with 10 pages and limit 2 the threshold
                            // is 9 - 2 = 7, so positions 8 and 9 hide the right pair.
                            if (mEnableSkipBtns && mShowTopStrip && pageNumber > (mPages.size() - 1) - JUMP_TO_EDGE_PAGE_LIMIT)
                            {
                                jumpRightBtnVisibility = View.INVISIBLE;
                            }
                            else
                            {
                                jumpRightBtnVisibility = skipBtnVisibility;
                            }

                            mJumpToEndBtn.setVisibility(jumpRightBtnVisibility);
                            mJumpToEndIv.setVisibility(jumpRightBtnVisibility);
                        }
                    }
                    catch (Exception e)
                    {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.reportError(contentException);
                    }
                };

                mImageCarouselView.setPopup(mIsPopup);
                mImageCarouselView.setOnMainImageChangedListener(listener);

                //Image data set up
                ImageOptions imageOptions = new ImageOptions();
                // Resource ids and manager drawables are both supplied for placeholder, fallback
                // and error images. Loaded images use MATRIX scaling, while placeholder and error
                // images are fitted to center.
                imageOptions.placeholderResource = R.drawable.pagebrowser_placeholder;
                imageOptions.fallbackResource = R.drawable.pagebrowser_fallback;
                imageOptions.errorResource = R.drawable.pagebrowser_fallback;
                imageOptions.placeholder = ReaderManagerInstance.getInstance().getImageManager().getPlaceHolderDrawable();
                imageOptions.fallback = ReaderManagerInstance.getInstance().getImageManager().getFallbackDrawable();
                imageOptions.error = ReaderManagerInstance.getInstance().getImageManager().getErrorDrawable();
                imageOptions.placeholderScaleType = ImageView.ScaleType.FIT_CENTER;
                imageOptions.loadedScaleType = ImageView.ScaleType.MATRIX;
                imageOptions.errorScaleType = ImageView.ScaleType.FIT_CENTER;
                imageOptions.checkForDownloaded = mIsZipped;
                mImageCarouselView.setImageOptions(imageOptions);
            }

            // Tab selection and reselection both go to onSectionTabSelected, so tapping the
            // current tab reruns the subclass handling. Unselection restores the default tab font
            // via setTabAppearance.
            if (mSectionTabs != null && mShowTabStrip)
            {
                mTabs = new SparseIntArray();
                mSectionTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        try
                        {
                            onSectionTabSelected(tab);
                        }
                        catch (Exception e)
                        {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.reportError(contentException);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        try
                        {
                            setTabAppearance(tab, false);
                        }
                        catch (Exception e)
                        {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.reportError(contentException);
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        try
                        {
                            onSectionTabSelected(tab);
                        }
                        catch (Exception e)
                        {
                            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            contentException.setInternalException(e);
                            ReaderManager.reportError(contentException);
                        }
                    }
                });
            }

            // Jump labels start from string resources and are replaced by valid translations. In
            // popup mode they switch to the article strings and their translations instead.
            if (mTitleTV != null)
            {
                PSLanguageTranslations translations = PSLanguageTranslations.getInstance();
                String jumpToStartText = getResources().getString(R.string.pageBrowser_jumpToStart_page);
                String jumpToEndText = getResources().getString(R.string.pageBrowser_jumpToEnd_page);
                if (translations != null)
                {
                    if (PSUtils.isValidString(translations.frontPage))
                    {
                        jumpToStartText = translations.frontPage;
                    }
                    if (PSUtils.isValidString(translations.backPage))
                    {
                        jumpToEndText = translations.backPage;
                    }
                }

                if (mIsPopup)
                {
                    jumpToStartText = getResources().getString(R.string.pageBrowser_jumpToStart_article);
                    jumpToEndText = getResources().getString(R.string.pageBrowser_jumpToEnd_article);
                    if (translations != null)
                    {
                        if (PSUtils.isValidString(translations.firstArticle))
                        {
                            jumpToStartText = translations.firstArticle;
                        }
                        if (PSUtils.isValidString(translations.lastArticle))
                        {
                            jumpToEndText = translations.lastArticle;
                        }
                    }
                }

                mJumpToStartBtn.setText(jumpToStartText);
                mJumpToEndBtn.setText(jumpToEndText);
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try
        {
            int tabLayoutVisibility;
            int dividersVisibility;

            // Check here to see whether sections are present
            boolean hasSections = mSections != null && mSections.size() > 0;
            // Sections count as present only for a non-null, non-empty mSections. That decides tab
            // visibility, and the tab strip is only touched when it is bound and enabled.
            if (hasSections)
            {
                tabLayoutVisibility = View.VISIBLE;
                dividersVisibility = View.VISIBLE;
            }
            else
            {
                tabLayoutVisibility = View.GONE;
                dividersVisibility = View.GONE;
            }

            if (mSectionTabs != null && mShowTabStrip)
            {
                //Only show section tabs when sections are present
                mSectionTabs.setVisibility(tabLayoutVisibility);
            }

            if (mJumpToStartBtn != null && mJumpToEndBtn != null)
            {
                // When both text jump controls exist, mDivider2 follows the skip-button rule
                // instead: GONE if skip buttons are disabled, VISIBLE if the sections list is
                // empty, otherwise INVISIBLE.
                dividersVisibility = !mEnableSkipBtns ? View.GONE : (mSections != null && mSections.size() == 0 ? View.VISIBLE : View.INVISIBLE);
                // These listeners replace the ones set in setupViews on the text controls and add
                // exception reporting. The icon controls keep their earlier listeners.
                mJumpToStartBtn.setOnClickListener(v -> {
                    try
                    {
                        jumpToEdge(true);
                    }
                    catch (Exception e)
                    {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.reportError(contentException);
                    }
                });
                mJumpToEndBtn.setOnClickListener(v -> {
                    try
                    {
                        jumpToEdge(false);
                    }
                    catch (Exception e)
                    {
                        ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        contentException.setInternalException(e);
                        ReaderManager.reportError(contentException);
                    }
                });
            }

            // mDivider2 is only changed when dividers are enabled. loadContentFromDb is called
            // last, after all visibility is settled.
            if (mDivider2 != null && mShowDividers)
            {
                mDivider2.setVisibility(dividersVisibility);
            }

            //Load the initial data set
            loadContentFromDb();
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Relays the new orientation only while usable(), so a fragment that is not usable skips
        // the layout work.
        if (usable()) {

            onOrientationChanged(newConfig.orientation);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try
        {
            // Re-enables the observation disabled in onPause and reapplies the layout for the
            // current orientation, so it matches the screen on return.
            ReaderManagerInstance.getInstance().getActionManager().enableObserver(this);

            if (usable()) {
                onOrientationChanged(getResources().getConfiguration().orientation);
            }
        }
        catch (Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void onPause() {
        try
        {
            // Observation is disabled before calling the superclass onPause.
            ReaderManagerInstance.getInstance().getActionManager().disableObserver(this);
        }
        catch (Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
        super.onPause();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void onOrientationChanged(int orientation) {
        try
        {
            // Does nothing without a parent container or when not usable(). Margin and section
            // changes apply only when that container's parent is a ConstraintLayout, but the
            // adapter reset at the end runs in either case.
            if (mParentContainer != null && usable())
            {
                int sectionTabVisibility = View.VISIBLE;
                int dividerVisibility;

                if (mParentContainer.getParent() instanceof ConstraintLayout)
                {
                    // Sections are hidden only on a phone in landscape with a non-empty sections
                    // list. The showPageBrowserSectionInLandscape setting overrides that and keeps
                    // them shown; a tablet in landscape keeps its tabs regardless.
                    boolean hideSections = mSections != null && mSections.size() > 0 &&
                            DeviceUtils.isPhone(ReaderManagerInstance.getInstance().getApplicationContext()) &&
                            orientation == Configuration.ORIENTATION_LANDSCAPE;

                    if (getConfigSettings().showPageBrowserSectionInLandscape)
                    {
                        hideSections = false;
                    }

                    if (!hideSections)
                    {
                        sectionTabVisibility = View.VISIBLE;
                    }
                    else
                    {
                        sectionTabVisibility = View.GONE;
                    }

                    // Divider 2 disappears only when sections are hidden and skip buttons are
                    // disabled; in every other case it is VISIBLE.
                    if (hideSections && !mEnableSkipBtns)
                    {
                        dividerVisibility = View.GONE;
                    }
                    else
                    {
                        dividerVisibility = View.VISIBLE;
                    }

                    // Margins are read from dimension resources on each call, so resource
                    // qualifiers for the new configuration are picked up. Each view reads its own
                    // dimension.
                    int marginTop = getResources().getDimensionPixelOffset(R.dimen.page_browser_title_margin_top);
                    if (mTitleTV != null && mTitleTV.getLayoutParams() instanceof ConstraintLayout.LayoutParams)
                    {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTitleTV.getLayoutParams();
                        layoutParams.topMargin = marginTop;
                    }

                    if (mCloseBtn != null && mCloseBtn.getLayoutParams() instanceof ConstraintLayout.LayoutParams)
                    {
                        marginTop = getResources().getDimensionPixelOffset(R.dimen.page_browser_close_margin_top);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mCloseBtn.getLayoutParams();
                        layoutParams.topMargin = marginTop;
                    }

                    if (mDivider1 != null && mDivider1.getLayoutParams() instanceof ConstraintLayout.LayoutParams)
                    {
                        marginTop = getResources().getDimensionPixelOffset(R.dimen.page_browser_divider1_margin_top);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mDivider1.getLayoutParams();
                        layoutParams.topMargin = marginTop;
                    }

                    if (mSectionTabs != null && mShowTabStrip)
                    {
                        if (mSectionTabs.getLayoutParams() instanceof ConstraintLayout.LayoutParams)
                        {
                            marginTop = getResources().getDimensionPixelOffset(R.dimen.page_browser_sectiontab_margin_top);
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSectionTabs.getLayoutParams();
                        }

                        // Visibility is set only when it differs from the current value.
                        if (mSectionTabs.getVisibility() != sectionTabVisibility)
                        {
                            mSectionTabs.setVisibility(sectionTabVisibility);
                        }
                    }

                    if (mDivider2 != null && mShowDividers)
                    {
                        if (mDivider2.getLayoutParams() instanceof ConstraintLayout.LayoutParams)
                        {
                            marginTop = getResources().getDimensionPixelOffset(R.dimen.quad_offset);
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mDivider2.getLayoutParams();
                            layoutParams.topMargin = marginTop;
                        }

                        if (mDivider2.getVisibility() != dividerVisibility)
                        {
                            mDivider2.setVisibility(dividerVisibility);
                        }
                    }

                    if (mImageCarouselView != null && mApplyTopMargin)
                    {
                        if (mImageCarouselView.getLayoutParams() instanceof ConstraintLayout.LayoutParams)
                        {
                            marginTop = getResources().getDimensionPixelOffset(R.dimen.page_browser_imagecarousel_margin_top);
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mImageCarouselView.getLayoutParams();
                            layoutParams.topMargin = marginTop;
                        }
                    }
                }

                //Reset the adapter so the items are laid out again
                mImageCarouselView.setAdapter(mImageCarouselView.getAdapter());
            }
        }
        catch (Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /***
     * Setter for the page collection
     *
     * @param pageCollection
     */
    public void setPageCollection(ReaderEdition pageCollection) {
        // Sets the same field as setReaderEdition, so either setter works. It must be set before
        // the close button is tapped, since that action reads the edition guid.
        this.mPageCollection = pageCollection;
    }

    /**
     * Holds the caller's list reference; obtainedPagesFromDB later replaces it.
     */
    public void setPages(List<T> pageAggregation) {
        this.mPages = pageAggregation;
    }

    /**
     * Must be set before setupComponents for the carousel and jump labels to reflect it.
     * getPageLabel also reads it to pick the article pattern.
     */
    public void setIsPopup(boolean isPopup) {
        this.mIsPopup = isPopup;
    }

    public boolean isEnableSkipBtns() {
        return mEnableSkipBtns;
    }

    public void setEnableSkipBtns(boolean enableSkipBtns) {
        mEnableSkipBtns = enableSkipBtns;
    }

    public void setIsZipped(boolean isZipped) {
        this.mIsZipped = isZipped;
    }

    public void setShowPageNumbers(boolean showPageNumbers) {
        mShowPageNumbers = showPageNumbers;
    }

    public boolean isShowPageNumbers() {
        return mShowPageNumbers;
    }

    public void setShowDividers(boolean showDividers) {
        mShowDividers = showDividers;
    }

    public void setShowTopStrip(boolean showTopStrip) {
        // Hides the title and close button at once if they are already bound. The jump controls
        // are hidden by setupViews or by the next carousel main-image callback. Passing true does
        // not show anything again.
        mShowTopStrip = showTopStrip;
        try {
            if (!showTopStrip)
            {
                if (mTitleTV != null)
                {
                    mTitleTV.setVisibility(View.GONE);
                }
                if (mCloseBtn != null)
                {
                    mCloseBtn.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Read by setupComponents, onActivityCreated and onOrientationChanged, so it should be set
     * before the views are set up.
     */
    public void setShowTabStrip(boolean showTabStrip) {
        mShowTabStrip = showTabStrip;
    }

    public void setApplyTopMargin(boolean applyTopMargin) {
        mApplyTopMargin = applyTopMargin;
    }

    public void setApplyItemDecoration(boolean applyItemDecoration) {
        mApplyItemDecoration = applyItemDecoration;
    }

    /**
     * updateSectionTabs later clears and refills this same list in start-page order.
     */
    public void setSections(ArrayList<ReaderSection> sections) {
        this.mSections = sections;
    }

    public void setReaderEdition(ReaderEdition readerEdition) {
        mPageCollection = readerEdition;
    }

    public void setCurrentPageGroup(PageGroup currentPageGroup) {
        // setupArguments reads its page to set mStartPage, and SECTION_SELECTED builds the label
        // from that same page.
        mCurrentPageGroup = currentPageGroup;
    }

    /***
     * Helper method for getting article page at specific location in list
     * <p/>
     * Subclasses can override
     *
     * @param position Index in mPages list
     * @return Return page at specified index
     */
    protected T getPageForPosition(int position) {
        // Returns null for a null or empty list. An out-of-range position throws inside the try,
        // is reported, and also yields null.
        try {
            if (mPages != null && mPages.size() > 0) {
                return mPages.get(position);
            }
        } catch (Exception e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }

        return null;
    }

    /***
     * Selects the tab that holds the given page, if not already selected
     *
     * @param page Page specified by either scroll or trigger by tag
     */
    protected void updateTabs(T page) {
        try
        {
            // Only an unselected tab is selected, so moving within one section fires no tab
            // callbacks. allowOnTabSelected is cleared before select() triggers the tab listener.
            TabLayout.Tab tab = findTabForPage(page);
            if (tab != null && !tab.isSelected())
            {
                allowOnTabSelected = false;
                tab.select();
            }
        }
        catch (Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    protected void jumpToEdge(boolean leftJump) {
        try
        {
            // Start and end follow reading direction: a left jump goes to position 0 and a right
            // jump to the last position, and right-to-left reverses that. With 10 pages in
            // right-to-left, left jumps to 9 and right to 0. The scroll is not animated, and a
            // null mPages is reported.
            boolean isRightToLeft = ReaderManagerInstance.getInstance().getConfigManager().isRightToLeft();
            int jumpWhichPage = mPages.size() - 1;
            if (!leftJump)
            {
                jumpWhichPage = isRightToLeft ? 0 : jumpWhichPage;
            }
            else
            {
                jumpWhichPage = isRightToLeft ? jumpWhichPage : 0;
            }
            mImageCarouselView.scrollToSelectedChild(jumpWhichPage, false);
        }
        catch (Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    protected void setTabAppearance(TabLayout.Tab tab, boolean isTabSelected) {
        try
        {
            // Expects the tab view's child at index 1 to be its TextView; any other layout throws,
            // and the exception is only printed. Selected tabs get the primary font in bold,
            // others the default tab font in normal style.
            ViewGroup mainView = (ViewGroup) tab.view;
            TextView tabTextView = (TextView) mainView.getChildAt(1);
            if (isTabSelected)
            {
                tabTextView.setTypeface(getSelectedTabTypeface(), Typeface.BOLD);
            }
            else
            {
                tabTextView.setTypeface(getDefaultTabTypeface(), Typeface.NORMAL);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void updateTab(TabLayout.Tab tab) {
        try
        {
            // Skips styling when no font is loaded; otherwise it centers the text and sets the
            // default tab font on the first TextView child. The instanceof check also filters out
            // a null result.
            Typeface typeface = getDefaultTabTypeface();
            if (typeface != null)
            {
                TextView textView = findTextViewForTab(tab.view);
                if (textView instanceof TextView)
                {
                    textView.setGravity(Gravity.CENTER);
                    textView.setTypeface(typeface);
                }
            }
        }
        catch (Exception e)
        {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    protected void updatePageNumber(String label) {
        // Requires mTitleTV to be bound. handleAction calls this inside its try, so a missing
        // title view is reported there.
        mTitleTV.setText(label);
    }

    protected TextView findTextViewForTab(View v) {
        try
        {
            // Searches direct children only, not nested groups. It returns null when v is not a
            // ViewGroup or has no TextView child.
            if (v instanceof ViewGroup)
            {
                ViewGroup vg = (ViewGroup) v;
                int size = vg.getChildCount();
                for (int i = 0; i < size; i++)
                {
                    View vv = vg.getChildAt(i);
                    if (vv instanceof TextView)
                    {
                        return (TextView) vv;
                    }
                }
            }
        }
        catch (Exception e)
        {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

        return null;
    }

    protected void obtainedPagesFromDB(List<? extends T> pagesFromDB) {
        // Replaces mPages with the loaded list through an unchecked cast, then calls loadContent,
        // so display starts only once data exists. Errors from either step are reported.
        try
        {
            //Populate back data collection
            mPages = (List<T>) pagesFromDB;

            //Now that we have data set, initialize display
            loadContent();
        }
        catch (Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    public Typeface getDefaultTabTypeface() {
        // Falls back to the primary font when no secondary font is set, and may be null when
        // neither is.
        return ((mSecondaryFont == null) ? mPrimaryFont : mSecondaryFont);
    }

    public Typeface getSelectedTabTypeface() {
        // Selected tabs always use the primary font.
        return mPrimaryFont;
    }

    protected ArrayList<ReaderSection> updateSectionTabs() {
        try
        {
            // Deduplicates and sorts sections by startPage via a SparseArray, whose keys stay
            // ascending; a later section with the same startPage replaces an earlier one.
            // mSections and the tabs are rebuilt in that order. For example start pages 10, 1, 5
            // give tabs 1, 5, 10 and return 10, 5, 1. Returns null when there are no sections or
            // on failure.
            ArrayList<ReaderSection> orderedSections = new ArrayList<ReaderSection>();
            if (mSections != null && mSections.size() > 0)
            {
                SparseArray<ReaderSection> sparseSections = new SparseArray<ReaderSection>();
                for (ReaderSection rs : mSections)
                {
                    sparseSections.put(rs.startPage, rs);
                }

                int size = sparseSections.size();
                // The list is cleared only after its sections are copied into the SparseArray. All
                // tabs are removed so the strip matches the rebuilt list.
                mSections.clear();

                mSectionTabs.removeAllTabs();
                for (int i = 0; i < size; i++)
                {
                    int key = sparseSections.keyAt(i);
                    ReaderSection section = sparseSections.get(key);
                    mSections.add(section);
                    TabLayout.Tab tab = mSectionTabs.newTab();
                    tab.setText(getTextForSectionTab(section));
                    // Each tab is styled before it is added to the strip.
                    updateTab(tab);
                    mSectionTabs.addTab(tab);
                    orderedSections.add(section);
                }
                // Only the returned copy is reversed, into descending start-page order; mSections
                // and the tabs stay ascending.
                Collections.reverse(orderedSections);
                return orderedSections;
            }
        }
        catch (Exception e)
        {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
        return null;
    }

    protected String getTextForSectionTab(ReaderSection section) {
        // Tab text is the section name; subclasses can override this to show other text.
        return section.name;
    }

    @Override
    public List<T> getPages() {
        return mPages;
    }

    protected String getPageLabel(T page, int totalPagesInSection) {
        // Builds the title label from a format resource containing {PAGENUM} and {TOTALNUM}, using
        // the article format in popup mode. The current value is the display name or the page
        // number, and the total starts as the given count.
        String pattern = getResources().getString(R.string.reader_edition_format_pagenumberlabel);
        String currPageStr = null;
        String totalPageStr = null;
        try
        {
            if (mIsPopup)
            {
                pattern = getResources().getString(R.string.reader_article_format_pagenumberlabel);
            }
            if (mUsePageDisplayName)
            {
                currPageStr = page.getDisplayName();
            }
            else
            {
                currPageStr = Integer.toString(page.getPageNum());
            }
            totalPageStr = Integer.toString(totalPagesInSection);
            // With section numbering, the first run of uppercase letters in the display name names
            // the section whose size becomes the total. For "12B", the run "12" is skipped and "B"
            // is looked up; if "B" has 8 pages the total is "8". An unknown code keeps the passed
            // total, and only the first letter run is tried.
            if (mUseSectionPageNumbering && mNamedSections != null)
            {
                //Use the size of the section named by the first non-numeric code
                Matcher matcher = VALID_PATTERN.matcher(page.getDisplayName());
                while (matcher.find())
                {
                    String code = matcher.group();
                    if (TextUtils.isDigitsOnly(code))
                    {
                        continue;
                    }
                    ArrayList<BaseReaderPage> pageList = mNamedSections.get(matcher.group());
                    if (pageList != null)
                    {
                        totalPageStr = Integer.toString(pageList.size());
                    }
                    break;
                }
            }
            PSLanguageTranslations translations = PSLanguageTranslations.getInstance();
            if (translations != null)
            {
                // Translated words replace the English words in the pattern. String.replace swaps
                // every occurrence of "of", and both words of a pair must be valid or neither is
                // changed.
                if (mIsPopup)
                {
                    if (PSUtils.isValidString(translations.article) && PSUtils.isValidString(translations.of))
                    {
                        pattern = pattern.replace("Article", translations.article);
                        pattern = pattern.replace("of", translations.of);
                    }
                }
                else
                {
                    if (PSUtils.isValidString(translations.page) && PSUtils.isValidString(translations.of))
                    {
                        pattern = pattern.replace("Page", translations.page);
                        pattern = pattern.replace("of", translations.of);
                    }
                }
            }
        }
        catch (Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
        // Placeholders are substituted last, on whichever pattern was reached.
        return pattern.replace("{PAGENUM}", currPageStr).replace("{TOTALNUM}", totalPageStr);
    }
}
