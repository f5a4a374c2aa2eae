/*
 * Creates one FixtureListFragment per round on demand. Every page gets the same endpoint, path and
 * series, plus its own round. The page count and titles both come from the rounds list, so the
 * list must not change while the pager shows it.
 */
package app.peltavio;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.model.Series;
import com.sylavel.handset.fragment.FixtureListFragment;

import java.util.List;

/**
 * One page per round of the season, each the round's fixture list, titled by the round's name.
 */
public class RoundsPagerAdapter extends FragmentStatePagerAdapter {
    private final String endPoint;
    private final String path;
    private final Series series;
    private final List<Round> rounds;

    public RoundsPagerAdapter(FragmentManager fm, String endPoint, String path, Series series, List<Round> rounds) {
        // Only the visible page's fragment reaches RESUMED, and the other pages stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.endPoint = endPoint;
        this.path = path;
        this.series = series;
        this.rounds = rounds;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made on each call, and the pager adapter restores any state it saved
        // for that page.
        return FixtureListFragment.newInstance(endPoint, path, series, rounds.get(position));
    }

    @Override
    public int getCount() {
        return rounds.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return rounds.get(position).getName();
    }
}
