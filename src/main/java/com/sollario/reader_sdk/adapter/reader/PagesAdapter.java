/*
 * A base pager adapter that turns a PageGroups list into page fragments. makeFragment asks the
 * subclass factory for a cover, rear cover, spread or single-page fragment and attaches the shared
 * id checker and page callback. getItem then fills that fragment's arguments with the page id,
 * edition id, last-modified value and layout flags. The edition and the two layout flags are read
 * when arguments are built, so later setter calls do not change arguments that fragments already
 * hold. updateContents swaps in a new list, either rebuilding everything or updating the live
 * content fragments in place.
 */
package com.sollario.reader_sdk.adapter.reader;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.adapter.BasePagerAdapter;
import com.sollario.reader_sdk.component.listener.PageCallback;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.fragment.BaseContentFragment;
import com.sollario.reader_sdk.fragment.page.PageFragment;
import com.sollario.reader_sdk.util.PSUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class PagesAdapter extends BasePagerAdapter<PageGroup, PageGroups> {
    private static final String TAG = "PS_"+PagesAdapter.class.getSimpleName();

    private ReaderEdition mEdition;
    private boolean mFitToWidth = false;
    private boolean mDualPageSpread = false;

    /**
     * The id checker and the page callback are copied onto each fragment in makeFragment, so a
     * change here reaches only fragments made afterwards.
     */
    private PageFragment.Listener_UniqueIdChecker mUniqueIdChecker;
    private PageCallback mPageCallback;

    protected boolean checkValidFrag(Fragment fragment){
        return fragment instanceof PageFragment;
    }

    public PagesAdapter(FragmentManager fm) {
        super(fm);
    }
    public PagesAdapter(FragmentManager fm, PageGroups objects) {
        super(fm, objects);
    }

    public abstract PageFragment getPageFragment(PageGroup pageGroup);

    public abstract PageFragment getCoverPageFragment(PageGroup pageGroup);

    public abstract PageFragment getRearCoverPageFragment(PageGroup pageGroup);

    public abstract PageFragment getDPSPageFragment(PageGroup pageGroup);

    /**
     * Spread layout applies only when dual-page spread is on and fit-to-width is off. With 5
     * groups, position 0 is the cover, 4 is the rear cover and 1 to 3 are spreads; with a single
     * group, position 0 is the cover because that check comes first. Factories must not return
     * null, since the fields are assigned on the result directly.
     */
    @Override
    public Fragment makeFragment(int position) {
        PageFragment result = null;
        PageGroup pageGroup = getContents().get(position);
        if (isDualPageSpread() && !getFitToWidth()) {
            //Check for cover Pages
            if (position == 0) {
                //Cover Page
                result = getCoverPageFragment(pageGroup);
            } else if (position == getCount() - 1) {
                //Rear Cover Page
                result = getRearCoverPageFragment(pageGroup);
            } else {
                //Dual Page Spread
                result = getDPSPageFragment(pageGroup);
            }
        } else {
            result = getPageFragment(pageGroup);
        }

        result.mUniqueIdChecker = mUniqueIdChecker;
        result.mPageCallback = mPageCallback;
        return result;
    }

    @Override
    public Fragment getItem(int position) {
        // Any arguments already on the fragment are kept and extended, not replaced.
        Fragment result = super.getItem(position);

        try{
            Bundle args = result.getArguments();
            if(args == null){
                args = new Bundle();
            }

            // getItemId also records the id in fragmentIds as a side effect; an empty id is not
            // put into the arguments.
            String itemId = getItemId(position);
            if(!TextUtils.isEmpty(itemId)) {
                args.putString("arg_contentId", itemId);
            }
            ReaderEdition edition = getEdition();
            if(edition != null){
                String editionId = edition.getEditionGuid();
                if(!TextUtils.isEmpty(editionId)) {
                    args.putString("arg_edition_id", editionId);
                }else{
                    Log.e(TAG, "missing editionGuid");
                }

                // The last-modified value is stored whenever an edition is set, even when its guid
                // is missing and only logged.
                args.putLong("arg_last_modified", edition.getLastModified());
            }

            args.putBoolean("arg_fit_to_width", getFitToWidth());
            args.putBoolean("arg_double_page_spread", isDualPageSpread());

            // If anything throws, the error is reported and the fragment is returned with whatever
            // arguments it already had.
            result.setArguments(args);
        }catch (Throwable e){
            ContentException.Reason reason = ContentException.Reason.EXCEPTION;
            ContentException ex = new ContentException(reason, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return result;
    }

    /**
     * Builds the id from the group's left page id. When the group holds both pages and the right
     * one exists, the right page's id is joined on through PSUtils.insertSeparator(left, right).
     * The id is null when there are no contents or no left page. Only non-empty ids are cached in
     * fragmentIds under their position.
     */
    protected String getItemId(int position){
        String itemId = null;
        try{
            PageGroups pageGroups = getContents();
            if(pageGroups != null){
                PageGroup pageGroup = pageGroups.get(position);

                BaseReaderPage leftPage = pageGroup.getPage();
                if(leftPage != null){
                    itemId = leftPage.getPageId();
                    //Check if there is a pair
                    if(pageGroup.hasBoth()){
                        BaseContent rightPage = pageGroup.getRight();
                        if(rightPage != null){
                            itemId = PSUtils.insertSeparator(itemId, rightPage.getId());
                        }
                    }if(!TextUtils.isEmpty(itemId)){
                        fragmentIds.put(position, itemId);
                    }else{
                        Log.e(TAG, "missing itemId");
                    }
                }
            }
        }catch (Throwable e){
            ContentException.Reason reason = ContentException.Reason.EXCEPTION;
            ContentException ex = new ContentException(reason, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
        return itemId;
    }

    public ReaderEdition getEdition() {
        return mEdition;
    }

    public void setEdition(ReaderEdition edition) {
        this.mEdition = edition;
    }

    public boolean getFitToWidth() {
        return mFitToWidth;
    }

    public void setFitToWidth(boolean fitToWidth) {
        this.mFitToWidth = fitToWidth;
    }

    public boolean isDualPageSpread() {
        return mDualPageSpread;
    }

    public void setDualPageSpread(boolean dualPageSpread) {
        this.mDualPageSpread = dualPageSpread;
    }

    public PageFragment.Listener_UniqueIdChecker getUniqueIdChecker() {
        return mUniqueIdChecker;
    }

    public void setUniqueIdChecker(PageFragment.Listener_UniqueIdChecker mUniqueIdChecker) {
        this.mUniqueIdChecker = mUniqueIdChecker;
    }

    public void setPageCallback(PageCallback pageCallback) {
        mPageCallback = pageCallback;
    }

    /**
     * A full reset happens when there is no current list, when the sizes differ, or when force is
     * set. Otherwise PSUtils.getDifference maps each changed index to its new PageGroup. For
     * example, with 10 pages where 3 and 7 changed and both have live content fragments, those two
     * fragments get update() and no notifyDataSetChanged is sent. If the diff is empty, nothing
     * happens at all, not even a list swap.
     */
    public void updateContents(boolean force, PageGroups pages){
        try{
            Map<BaseContentFragment, PageGroup> pageFragmentsToUpdate = new HashMap<>();

            boolean fullReset = mContents == null || mContents.size() != pages.size() || force;
            if(!fullReset) {
                //Check for listed pages to be Id changed
                Map<Integer, Object> diffMap = PSUtils.getDifference(mContents, pages);
                //Page index, PageGroup
                if (diffMap.size() > 0) {
                    SparseArray<Fragment> activeFragments = getFragments();
                    for (Map.Entry<Integer, Object> entry : diffMap.entrySet()) {
                        // If an index has no live fragment, or the fragment is not a
                        // BaseContentFragment, instanceof is false and the whole update falls back
                        // to a full reset.
                        Fragment fragment = activeFragments.get(entry.getKey());
                        if (fragment instanceof BaseContentFragment) {
                            Object val = entry.getValue();
                            if(val != null) {
                                pageFragmentsToUpdate.put((BaseContentFragment) fragment, (PageGroup) val);
                            }
                        } else {
                            //Non Content fragment, Full Reset!
                            fullReset = true;
                            break;
                        }
                    }
                }
            }
            // The cached ids and fragments are cleared before notifyDataSetChanged so that pages
            // are rebuilt from the new list instead of reusing stale entries.
            if(fullReset){
                //Full Reset
                setContents(pages);
                fragmentIds.clear();
                getFragments().clear();
                notifyDataSetChanged();
            }else if(pageFragmentsToUpdate.size() > 0){
                //Partial Reset
                setContents(pages);
                for(Map.Entry<BaseContentFragment, PageGroup> pageFragment: pageFragmentsToUpdate.entrySet()) {
                    PageGroup newPageGroup = pageFragment.getValue();
                    BaseContentFragment fragment = pageFragment.getKey();
                    fragment.update(newPageGroup);
                }
            }
        }catch (Throwable e){
            ContentException.Reason reason = ContentException.Reason.EXCEPTION;
            ContentException ex = new ContentException(reason, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }
}
