/*
 * Pager adapter that shows one ScorecardFragment per fixture, each built fresh with the current
 * sport filter. setFixtures only swaps the list, and getItemPosition decides which existing pages
 * the pager rebuilds.
 */
package app.peltavio;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sylavel.api.sports.model.Fixture;
import com.sylavel.handset.fragment.ScorecardFragment;

import java.util.List;

import kotlin.jvm.functions.Function2;

public class FixturePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fixture> fixtures;
    private Function2<String, String, Integer> sportFilter;

    public FixturePagerAdapter(FragmentManager fm, List<Fixture> fixtures) {
        super(fm);
        setFixtures(fixtures);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of a NullPointerException.
        return fixtures == null ? 0 : fixtures.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate the scorecard page
        if (object instanceof ScorecardFragment) {
            ScorecardFragment fragment = (ScorecardFragment) object;
            String sport = fragment.getSport();
            // Cricket pages and pages not yet post-match are rebuilt; a post-match page of another
            // sport, or one with no sport, keeps the default position.
            if (sport != null) {
                if (sport.equals("cricket")) {
                    return POSITION_NONE;
                } else if (!fragment.isPostMatch()) {
                    return POSITION_NONE;
                }
            }
        }
        return super.getItemPosition(object);
    }

    public void setFixtures(List<Fixture> fixtures) {
        this.fixtures = fixtures;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call makes a new fragment, so a sportFilter set later applies only to pages created
        // after it.
        return ScorecardFragment.newInstance(fixtures.get(position), sportFilter, true);
    }

    public void setSportFilter(Function2<String, String, Integer> sportFilter) {
        this.sportFilter = sportFilter;
    }

}
