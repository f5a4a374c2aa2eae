/*
 * Pager adapter that turns each section into a SectionFragment2 page, passing the FragmentManager,
 * Lifecycle and section list to SectionAdapter and each new fragment through its wrapFragment.
 */
package app.peltavio;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.sylavel.api.config.model.Section;
import com.sylavel.handset.fragment.SectionFragment2;

import java.util.List;

public class SectionPagerAdapter extends SectionAdapter {

    public SectionPagerAdapter(FragmentManager fm, Lifecycle lifecycle, List<Section> sections) {
        super(fm, lifecycle, sections);
    }

    @Override
    public Fragment getItem(int position) {
        return wrapFragment(SectionFragment2.newInstance(getSectionAt(position)));
    }
}
