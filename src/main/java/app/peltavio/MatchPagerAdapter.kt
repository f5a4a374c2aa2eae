/*
 * Supplies one scorecard fragment per page and each page's tab title, using the team map, match
 * type and page count that callers assign.
 */
package app.peltavio

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.sylavel.api.sports.model.MatchType
import com.sylavel.api.sports.model.Team
import com.sylavel.handset.fragment.CricketScorecardFragment

internal class MatchPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    lateinit var teams: HashMap<Int, Team?>
    lateinit var matchType: MatchType
    var pageCount: Int = 0

    override fun getCount(): Int {
        return pageCount
    }

    override fun getItem(position: Int): Fragment {
        // Fragments take a one-based index, so page 0 gets 1.
        return CricketScorecardFragment.newInstance(position + 1)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // For Test matches pages 0 and 1 are titled 1ST and the rest 2ND; otherwise the title is
        // the code of the team stored under position + 1, or empty when there is none.
        if (matchType == MatchType.TEST) {
            return if (position < 2) "1ST" else "2ND"
        } else {
            val t = teams[position + 1]
            return t?.code ?: ""
        }
    }
}
