/*
 * A pages adapter for popups in which every page kind gets a new PSPopupPageFragment: normal,
 * cover, rear cover and dual-page spread alike. Because of this, PagesAdapter's choice by position
 * and spread mode never changes the fragment type here. Unlike the PDF adapter, it is built with
 * its page groups already supplied.
 */
package com.sollario.reader_sdk.adapter.popups;

import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.adapter.reader.PagesAdapter;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.fragment.page.PageFragment;
import com.sollario.reader_sdk.fragment.page.popup.PSPopupPageFragment;

public class PSPopupsAdapter extends PagesAdapter {

    public PSPopupsAdapter(FragmentManager context, PageGroups objects) {
        super(context, objects);
    }

    @Override
    public PageFragment getPageFragment(PageGroup pageGroup) {
        return new PSPopupPageFragment();
    }
    /**
     * Cover, rear cover and spread all delegate to getPageFragment, so changing that one method
     * changes all four kinds.
     */
    @Override
    public PageFragment getCoverPageFragment(PageGroup pageGroup) {
        return getPageFragment(pageGroup);
    }
    @Override
    public PageFragment getRearCoverPageFragment(PageGroup pageGroup) {
        return getPageFragment(pageGroup);
    }
    @Override
    public PageFragment getDPSPageFragment(PageGroup pageGroup) {
        return getPageFragment(pageGroup);
    }
}
