/*
 * Shows live cricket fixtures as a paged scorecard section with a page indicator and a series
 * header. Incoming fixtures are first reordered so matches with an AUS team come first, then
 * handed to the base widget. Binding wires a FixturePagerAdapter, a page listener that updates the
 * header on each selection, and a click listener that forwards page clicks to onFixtureClicked.
 * The wiring is redone only when the holder's pager differs from the one stored on the widget.
 */
package app.sports.scorecard

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.article.rows.ArticleActionListener
import app.peltavio.FixturePagerAdapter
import com.sylavel.api.article.component.SectionItem
import com.sylavel.api.article.views.ScorecardViewPager
import com.sylavel.api.sports.model.Fixture
import com.smedia.newspaper.ncntnews.R
import callbacks.Callback as Getter

class CricketLiveWidget(
        context: Context,
        fragmentManager: FragmentManager,
        articleActionListener: ArticleActionListener?,
        endpoint: String,
        path: String,
        fixtures: List<Fixture>,
        fixtureGetter: Getter<Getter<List<Fixture>>>,
        flagGetter: Function2<String?, String?, Int>,
) : ScorecardWidget(
        context,
        fragmentManager,
        SectionItem.SectionType.SECTION_CRICKET_LIVE_WIDGET,
        R.layout.section_item_sports_widget,
        endpoint,
        path,
        null,
        fixtures,
        fixtureGetter,
        flagGetter
) {
    private fun onItemClick(i: Int) {
        onFixtureClicked(i)
    }

    /**
     * Sorts in place through a cast, so the caller's list must be mutable; sortWith is stable, so
     * fixtures of equal rank keep their original order.
     */
    private fun sortFixtures(fixtures: List<Fixture>) {
        // Sort the fixtures to show Australia's matches first
        (fixtures as MutableList<Fixture>).sortWith { lhs, rhs -> compareAustraliaFirst(lhs, rhs) }
    }

    /**
     * Returns -1 when only lhs has AUS as either team, 1 when only rhs does, else 0; e.g. AUS v
     * IND against ENG v NZ gives -1, and two AUS matches give 0.
     */
    private fun compareAustraliaFirst(lhs: Fixture, rhs: Fixture): Int {
        val lhsIsAus = lhs.teamA.code == "AUS" || lhs.teamB.code == "AUS"
        val rhsIsAus = rhs.teamA.code == "AUS" || rhs.teamB.code == "AUS"

        return if (lhsIsAus && !rhsIsAus) {
            -1
        } else if (!lhsIsAus && rhsIsAus) {
            1
        } else {
            0
        }
    }

    override fun setFixtures(fixtures: List<Fixture>?) {
        // A null or empty list is ignored, leaving the fixtures already held.
        if (fixtures == null || fixtures.isEmpty()) return
        sortFixtures(fixtures)
        // Sorting first means the base widget receives the reordered list.
        super.setFixtures(fixtures)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        // Holders come from newViewHolder, so the cast holds for holders this widget creates.
        val cricketViewHolder = holder as CricketViewHolder

        // check if we need to re-bind
        if (cricketViewHolder.pager != pager) {

            // pager adapter
            val pagerAdapter = FixturePagerAdapter(fragmentManager, fixtures)
            pagerAdapter.setSportFilter(labelFactory)
            // Storing the adapter and pager lets the next bind detect that this holder is already
            // wired.
            adapter = pagerAdapter
            pager = cricketViewHolder.pager

            if (pager != null) {
                pager!!.adapter = pagerAdapter
                // The listener reads fixtures from this widget, so the header follows whatever
                // list the widget holds when a page is selected.
                pager!!.addOnPageChangeListener(CricketPageListener(cricketViewHolder, this))
                // -1 means no page has been recorded, so the pager stays on its first page.
                if (currentIndex != -1) {
                    pager!!.currentItem = currentIndex
                }
                (pager as ScorecardViewPager).setOnItemClickListener { i: Int -> onItemClick(i) }
            }

            // page indicator
            cricketViewHolder.pageIndicator.attachToPager(cricketViewHolder.pager)

            // series header
            cricketViewHolder.titleView.text = fixtures!![pager!!.currentItem].series.code
        }
    }

    override fun newViewHolder(view: View?): RecyclerView.ViewHolder {
        return CricketViewHolder(view)
    }

    class CricketViewHolder(view: View?) : ScorecardViewHolder(view) {
        /**
         * Applies a fixed card height from resources to the pager; when the view or its context is
         * null, the height is left unchanged.
         */
        init {
            // here we are setting a fixed height for the scorecard
            val h = view?.context?.resources?.getDimension(R.dimen.testmatchcard_height)?.toInt()
            h?.let {
                pager.layoutParams.height = it
            }
        }
    }

    class CricketPageListener(private val holder: CricketViewHolder, private val outer: CricketLiveWidget) :
            ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            // nothing
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // nothing
        }

        override fun onPageSelected(position: Int) {
            // Indexes fixtures by page position, which assumes the pager adapter shows the same
            // list in the same order.
            holder.titleView.text = outer.fixtures!![position].series.code
        }
    }

}
