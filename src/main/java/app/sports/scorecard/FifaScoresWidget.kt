/*
 * Shows FIFA fixtures as a paged section whose fixtures the user can narrow by country from a
 * spinner. The full list is kept in allFixtures and team names go into an ordered set headed by
 * the all-countries label; onReady refreshes both at construction and after any non-empty load. A
 * spinner selection is applied only right after a touch: it filters allFixtures to matches
 * involving the chosen team and passes the result to setFixtures. Binding shows the pager,
 * indicator and spinner when fixtures exist, or an error view with a retry button otherwise.
 */
package app.sports.scorecard

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.peltavio.FixturePagerAdapter
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import com.sylavel.api.article.component.SectionItem
import com.sylavel.api.article.views.CustomFontTextView
import com.sylavel.api.article.views.ScorecardViewPager
import com.sylavel.api.sports.model.Fixture
import com.sylavel.handset.R
import callbacks.Callback as Getter

class FifaScoresWidget(
        context: Context?,
        fragmentManager: FragmentManager?,
        endpoint: String?,
        path: String?,
        fixtures: List<Fixture>?,
        title: String,
        fixtureGetter: Getter<Getter<List<Fixture>>>?,
        flagGetter: Function2<String?, String?, Int>?
) : ScorecardWidget(
        context,
        fragmentManager,
        SectionItem.SectionType.SECTION_FIFA_WIDGET,
        com.smedia.newspaper.ncntnews.R.layout.section_fifa_widget,
        endpoint,
        path,
        title,
        fixtures,
        fixtureGetter,
        flagGetter
),
        AdapterView.OnItemSelectedListener, View.OnTouchListener {
    /**
     * Given to the holder's pager on every successful bind, so each bound pager carries this same
     * id.
     */
    private val viewPagerId = 12121
    private var allFixtures: List<Fixture>? = this.fixtures
    /**
     * Insertion-ordered set: the label stays at position 0, which onItemSelected treats as no
     * filter, and a team appearing in several fixtures is listed once.
     */
    private val countryNames = linkedSetOf("All countries")
    private val allCountriesLabel : String = "All countries"
    /**
     * Spinner position reapplied on each bind, so a recycled holder shows the last choice.
     */
    private var selectedIndex = 0
    /**
     * Set by a spinner touch and cleared once the resulting selection is handled, so selections
     * fired by setSelection during bind do not filter.
     */
    private var spinnerTouched = false

    /**
     * Runs after the base constructor, so the fixtures passed in are set and the country list is
     * filled before the first bind.
     */
    init {
        setFixtures(this.fixtures)
        onReady()
    }

    private fun onPageItemClick(i: Int) {
        onFixtureClicked(i)
    }

    private fun onRetryClick(view: View?) = loadFixtures()

    override fun onReady() {
        super@FifaScoresWidget.onReady()
        fixtures?.let {
            allFixtures = it
            val names = arrayListOf<String>().apply {
                // teamB names are added before teamA names and distinct keeps first occurrences,
                // e.g. A v B and C v A give B, A, C.
                addAll(it.map { fixture -> fixture.teamB.name })
                addAll(it.map { fixture -> fixture.teamA.name })
            }
            // Names already in the set are skipped, so repeated onReady calls only append teams
            // not seen before.
            countryNames.addAll(names.distinct())
        }
    }

    override fun onFixturesLoaded(fixtures: List<Fixture>?) {
        super.onFixturesLoaded(fixtures)
        // A load that brings fixtures replaces the unfiltered copy and adds its countries.
        if (!fixtures.isNullOrEmpty()) onReady()
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        holder as FifaViewHolder
        holder.itemView.findViewById<CustomFontTextView>(R.id.title).text = title
        // Placeholder state or null fixtures go to the error branch.
        if (!isPlaceholder && fixtures != null) {
            holder.viewPager.visibility = View.VISIBLE
            holder.pageIndicator.visibility = View.VISIBLE
            holder.itemView.findViewById<Spinner>(R.id.countriesSpinner).visibility=View.VISIBLE
            holder.itemView.findViewById<View>(R.id.layout_error_msg).visibility = View.GONE

            holder.viewPager.id = viewPagerId

            // adapter
            adapter = FixturePagerAdapter(fragmentManager, fixtures)
            (adapter as FixturePagerAdapter).setSportFilter(labelFactory)

            holder.viewPager.adapter = adapter
            holder.pageIndicator.attachToPager(holder.viewPager)

            // dropdown
            holder.itemView.findViewById<Spinner>(R.id.countriesSpinner).adapter = ArrayAdapter(context,
            com.sollario.readerui.R.layout.simple_spinner_item,
                countryNames.toList()
            )
            holder.itemView.findViewById<Spinner>(R.id.countriesSpinner).onItemSelectedListener=this
            holder.itemView.findViewById<Spinner>(R.id.countriesSpinner).setOnTouchListener(this)
            // This selection event is ignored by onItemSelected because no touch preceded it.
            holder.itemView.findViewById<Spinner>(R.id.countriesSpinner).setSelection(selectedIndex)

            pager = holder.viewPager
            (holder.viewPager as ScorecardViewPager).setOnItemClickListener {
                onPageItemClick(it)
            }

            // scroll to page that corresponds to current or next fixture
            if (currentIndex == -1) {
                // first time bind so compute which fixture is newest / live
                updateCurrentIndex()
            } else if (holder.viewPager.currentItem == 0) {
                // recycled so reset to last selected item
                holder.viewPager.currentItem = currentIndex
            }

        } else {
            // hide view pager and indicator, show error view
            holder.viewPager.visibility = View.INVISIBLE
            holder.pageIndicator.visibility = View.INVISIBLE
            holder.itemView.findViewById<View>(R.id.layout_error_msg).visibility = View.VISIBLE
            // Retry reloads through loadFixtures; a non-empty result then refreshes the country
            // list via onFixturesLoaded.
            holder.itemView.findViewById<TextView>(R.id.textview_button_refresh)
                    .setOnClickListener {
                        onRetryClick(it)
                    }
            holder.itemView.findViewById<Spinner>(R.id.countriesSpinner).visibility = View.GONE
        }
    }

    override fun newViewHolder(view: View?): RecyclerView.ViewHolder {
        // The view must not be null; the non-null assertion throws otherwise.
        return FifaViewHolder(view!!)
    }

    override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
        if(spinnerTouched){
            selectedIndex = position
            // Position 0 restores the unfiltered list; any other position picks that entry of the
            // set, e.g. position 2 in [All countries, B, A, C] keeps fixtures with A on either
            // side.
            fixtures = if(position==0){
                allFixtures
            } else {
                allFixtures?.filter {
                    it.teamA.name == countryNames.toTypedArray()[position] || it.teamB.name == countryNames.toTypedArray()[position]
                }
            }
            // allFixtures is left untouched, so each later choice filters from the full list
            // rather than the last filtered one.
            setFixtures(fixtures)
            // Cleared so the next selection not preceded by a touch is ignored.
            spinnerTouched = false
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // false so we get callback when it's selected
        spinnerTouched = true
        return false

    }

    class FifaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are looked up once when the holder is created and reused on every bind.
         */
        val viewPager: ViewPager = itemView.findViewById(com.smedia.newspaper.ncntnews.R.id.fifaScoresViewpager)
        val pageIndicator: ScrollingPagerIndicator = itemView.findViewById(R.id.viewPagerIndicator)
    }
}
