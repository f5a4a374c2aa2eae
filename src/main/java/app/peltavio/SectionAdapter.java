package app.peltavio;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.sylavel.api.config.model.Section;

import java.util.List;

/**
 * ViewPager2 adapter of sections: one page per section, made by getItem.
 */
public abstract class SectionAdapter extends FragmentStateAdapter {
    private final List<Section> sections;

    public SectionAdapter(FragmentManager fm, Lifecycle lifecycle, List<Section> sections) {
        super(fm, lifecycle);
        this.sections = sections;
    }

    /**
     * Subclasses build the page for the section at this position.
     */
    public abstract Fragment getItem(int position);

    public Section getSectionAt(int position) {
        return sections.get(position);
    }

    /**
     * The page as shown in the pager; subclasses may wrap it.
     */
    protected Fragment wrapFragment(Fragment fragment) {
        return fragment;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // ViewPager2 calls this only when it has no fragment for the position. It does not call it
        // on every bind.
        return getItem(position);
    }

    @Override
    public int getItemCount() {
        // A null section list gives an empty pager.
        return sections == null ? 0 : sections.size();
    }
}
