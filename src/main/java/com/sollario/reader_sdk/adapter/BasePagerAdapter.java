package com.sollario.reader_sdk.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.Collection;
import java.util.Iterator;

/**
 * A pager adapter over a collection of contents C (of items T): one fragment per item, made by
 * makeFragment. The fragments the pager holds are kept by position (getFragments).
 */
public abstract class BasePagerAdapter<T, C extends Iterable<T>> extends FragmentStatePagerAdapter {

    protected C mContents;
    protected SparseArray<String> fragmentIds = new SparseArray<>();
    private final SparseArray<Fragment> mFragments = new SparseArray<>();

    /**
     * The deprecated FragmentStatePagerAdapter(FragmentManager) constructor uses
     * BEHAVIOR_SET_USER_VISIBLE_HINT.
     */
    @SuppressWarnings("deprecation")
    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public BasePagerAdapter(FragmentManager fm, C contents) {
        this(fm);
        mContents = contents;
    }

    /** Makes the fragment for the item at a position. */
    public abstract Fragment makeFragment(int position);

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return makeFragment(position);
    }

    @Override
    public int getCount() {
        if (mContents == null) return 0;
        if (mContents instanceof Collection) return ((Collection<?>) mContents).size();
        int count = 0;
        // Contents that aren't a Collection are walked in full on every call.
        for (Iterator<T> it = mContents.iterator(); it.hasNext(); it.next()) count++;
        return count;
    }

    public C getContents() {
        return mContents;
    }

    public void setContents(C contents) {
        mContents = contents;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // This also records fragments restored from saved state, because the superclass returns
        // those too.
        if (item instanceof Fragment) mFragments.put(position, (Fragment) item);
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removed only if it is the same fragment, so a newer one at that position stays.
        if (mFragments.get(position) == object) mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The fragments the pager holds, by position. */
    public SparseArray<Fragment> getFragments() {
        // The live array, not a copy: it changes as the pager adds and drops pages.
        return mFragments;
    }

    /** The fragment the pager holds at a position, or null. */
    public Fragment getExistingFragment(int position) {
        return mFragments.get(position);
    }
}
