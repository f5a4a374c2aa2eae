/*
 * Two-page pager adapter for editing topics: page 0 is a MyTopicsFragment and any other position a
 * MyNewsAddTopicsFragment, titled from string resources. Fragments are cached in a SparseArray
 * keyed by position, filled on first request or from saved state and cleared in destroyItem.
 * Listeners reach a fragment only when it is created, so the setters must run before pages are
 * first built for those fragments to receive them.
 */
package app.peltavio;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sylavel.api.config.model.Section;
import com.sylavel.handset.fragment.MyNewsAddTopicsFragment;
import com.sylavel.handset.fragment.MyTopicsFragment;
import com.sylavel.handset.fragment.OnItemMovedListener;
import com.sylavel.handset.fragment.OnTopicRemovedListener;
import com.sylavel.handset.fragment.SectionAddListener;
import com.smedia.newspaper.ncntnews.R;

import java.util.List;

public class EditTopicsPagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles;
    private List<Section> mySections, otherSections;
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private FragmentManager fragmentManager;
    private SectionAddListener myTopicsListener;
    private OnItemMovedListener addTopicsListener;
    private OnTopicRemovedListener sectionListener;

    public EditTopicsPagerAdapter(FragmentManager manager, Context context, List<Section> mySections, List<Section> otherSections) {
        super(manager);
        this.fragmentManager = manager;
        this.mySections = mySections;
        this.otherSections = otherSections;
        titles = new String[] { context.getString(R.string.mynews_edit_my_topics),
                context.getString(R.string.mynews_edit_add_topics)};
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removing the entry after the superclass has detached the page makes the next getItem for
        // this position build a new fragment instead of returning the destroyed one.
        fragments.delete(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the titles get an empty title rather than an out-of-bounds error.
        if (position < titles.length)
            return titles[position];

        return "";
    }

    public Fragment createFragment(int position) {
        Fragment fragment = fragments.get(position);

        // Only a missing entry builds a fragment; a cached one, including one put back by
        // restoreState, is returned as is with whatever listeners it already has.
        if (fragment == null) {
            if (position == 0) {
                MyTopicsFragment myTopicsFragment = MyTopicsFragment.newInstance(otherSections);
                fragment = myTopicsFragment;
                myTopicsFragment.setOnTopicRemovedListener(sectionListener);
                myTopicsFragment.setOnItemMovedListener(addTopicsListener);
            } else {
                MyNewsAddTopicsFragment addTopicsFragment = MyNewsAddTopicsFragment.newInstance(mySections, otherSections);
                fragment = addTopicsFragment;
                addTopicsFragment.setAddListener(myTopicsListener);
                addTopicsFragment.setRemoveListener(sectionListener);
            }

            fragments.put(position, fragment);
        }
        return fragment;
    }

    public Fragment getFragmentAt(int position) {
        // valueAt reads by index within the array's key order, not by key; with both positions
        // cached, index 0 holds position 0 and index 1 holds position 1.
        return fragments.valueAt(position);
    }

    public List<Section> getOtherSections() {
        return otherSections;
    }

    public void setMyTopicsListener(SectionAddListener myTopicsListener) {
        this.myTopicsListener = myTopicsListener;
    }

    public void setAddTopicsListener(OnItemMovedListener addTopicsListener) {
        this.addTopicsListener = addTopicsListener;
    }

    public void setSectionListener(OnTopicRemovedListener listener) {
        this.sectionListener = listener;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
        if (state instanceof Bundle) {
            Bundle savedState = (Bundle) state;
            for (String key : savedState.keySet()) {
                // FragmentStatePagerAdapter saves each fragment under "f" plus its position, so
                // for a key such as "f1" the text after "f" parses to index 1.
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment fragment = fragmentManager.getFragment(savedState, key);
                    if (fragment != null) {
                        if (fragment instanceof MyTopicsFragment) {
                            // The restored fragment's topics become otherSections, so
                            // getOtherSections follows the recreated page.
                            otherSections = ((MyTopicsFragment) fragment).getTopics();
                        }

                        fragments.put(index, fragment);
                    }
                }
            }
        }
    }
}
