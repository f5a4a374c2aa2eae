/*
 * Shows one news section in a toolbar screen, with a follow button and a tab row for its
 * subsections, and swaps a SectionFragment2 into the container as the user moves between sections.
 * The starting section is passed through a static companion field, not an Intent extra, so
 * createIntent must run before the activity starts. Selecting a tab calls showSection, which
 * stacks a fragment tagged with the section title and records the section by that title. When the
 * back stack changes, the title tag of the visible fragment is used to restore the view model
 * section, the toolbar title and the tabs. The follow button text follows the follow state flow of
 * FollowUnFollowViewModel.
 */
package com.sylavel.handset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.asLiveData

import models.ScrollEnd
import models.ScrollFling
import models.ScrollIdle
import models.ScrollStart
import models.ViewStateEvent
import models.ViewState
import models.ViewStateEmpty

import com.google.android.material.tabs.TabLayout
import com.sylavel.api.config.model.Section
import com.sylavel.handset.fragment.SectionFragment2
import com.sylavel.handset.viewmodel.FollowUnFollowViewModel
import com.sylavel.handset.viewmodel.SectionActivityViewModel
import com.sollario.pdftools.R

import android.widget.TextView
import androidx.appcompat.widget.Toolbar

class SectionActivity : InjectableSectionActivity(), TabLayout.OnTabSelectedListener {

    private val followViewModel by viewModels<FollowUnFollowViewModel>()
    private val sectionViewModel by viewModels<SectionActivityViewModel>()
    /**
     * Set to false while tabs are cleared and re-added, because adding the first tab to an empty
     * TabLayout selects it and would fire onTabSelected, calling showSection again for that
     * subsection.
     */
    private var tabListenerEnabled = true

    /**
     * Filled only by showSection and read when the back stack changes; keys are titles, so two
     * sections with the same title keep only the last one stored.
     */
    private val sectionsByTitle = HashMap<String, Section>()

    /**
     * These getters run findViewById on every read, so they are valid only after setContentView.
     */
    private val toolbar get() = findViewById<Toolbar>(R.id.toolbar)
    private val toolbar_title get() = findViewById<TextView>(R.id.toolbar_title)
    private val tabLayoutSection get() = findViewById<TabLayout>(R.id.tabLayoutSection)
    private val follow get() = findViewById<TextView>(R.id.follow)

    override fun onCreate(savedInstanceState: Bundle?) {

        setContentView(com.smedia.newspaper.ncntnews.R.layout.activity_section)
        super.onCreate(savedInstanceState)

        // The section set by createIntent; it is copied into the view model only when present, so
        // a view model that already holds a section keeps it when this is null.
        pendingSection?.let {
            sectionViewModel.setSection(it)
        }

        // Precondition: the screen cannot start without a section, either from createIntent or
        // already held by the view model.
        if (sectionViewModel.section == null) throw IllegalStateException("Section can't be null in" +
                "SectionActivity")
        val context = this
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        sectionViewModel.section?.let { section ->
            toolbar_title.text = section.title
            // Passing true means a section with subsections only builds its tabs here; without
            // subsections showSection still adds its own fragment, before the replace below.
            showSection(section, true)
        }

        tabLayoutSection.addOnTabSelectedListener(this)

        // Loads the fragment of the section
        val fragment = SectionFragment2.newInstance(sectionViewModel.section)
        // The tag is the section title, which onFragmentBackStackChanged later uses as the key
        // into sectionsByTitle.
        replaceFragment(fragment, sectionViewModel.section?.title)

        if ("twt" == "ntnews") {
            follow.visibility = View.INVISIBLE
        } else {
            // Each new follow state redraws the button, and the refresh below asks for the current
            // state of this section.
            followViewModel.followState.asLiveData().observe(this) {
                updateFollowButton(it)
            }
            sectionViewModel.section?.let {
                followViewModel.refreshSectionFollowState(it)
            }
            follow.setOnClickListener { onFollowClicked(this, it) }

        }

        // Runs after every push or pop, so the header and tabs match the fragment now in the
        // container.
        supportFragmentManager.addOnBackStackChangedListener { onFragmentBackStackChanged(context) }

    }


    /**
     * The current event decides the action: ScrollFling sends follow, ScrollStart sends unFollow,
     * and any other event or a state that is not a ViewStateEvent does nothing.
     */
    private fun onFollowClicked(context: SectionActivity, view: View) {

        // check current state and then switch
        (context.followViewModel.followState.value as? ViewStateEvent)?.run {
            if (this.event is ScrollFling) { // follow
                context.sectionViewModel.section?.let {
                    context.followViewModel.follow(it)
                }
            } else if (this.event is ScrollStart) { // un-follow
                context.sectionViewModel.section?.let {
                    context.followViewModel.unFollow(it)
                }
            }
        }
    }

    private fun onFragmentBackStackChanged(context: SectionActivity) {
        // Fragments are added with the section title as their tag, so the tag names the section to
        // restore.
        val sectionTitle = context.supportFragmentManager.findFragmentById(R.id.container)?.tag
        sectionTitle?.let {

            // Updating viewmodel section data
            val section = sectionsByTitle[sectionTitle]
            section?.let {
                context.sectionViewModel.setSection(section)
            }

            section?.let {
                context.followViewModel.refreshSectionFollowState(section)

                // update the title
                context.toolbar_title.text = section.title

                if (!section.subSections.isNullOrEmpty()) {
                    // Disabling the listener while the tabs of the subsections are rebuilt
                    context.tabListenerEnabled = false
                    context.tabLayoutSection.visibility = View.VISIBLE
                    context.tabLayoutSection.removeAllTabs()

                    // Adding a tab for each subsection that isn't a link
                    section.subSections?.let {
                        for (subSection in it.filter { !it.slug.startsWith("http") }) {
                            context.tabLayoutSection.apply {
                                val tab = this.newTab().apply { tag = subSection }
                                addTab(tab.setText(subSection.title))
                            }

                        }
                    }

                    context.tabListenerEnabled = true
                } else {
                    context.tabLayoutSection.visibility = View.GONE
                }
            }
        }
    }

    /**
     * ViewStateEmpty hides the button; for a ViewStateEvent the event picks the label, for example
     * ScrollFling shows the follow text and ScrollStart the unfollow text.
     */
    private fun updateFollowButton(viewState: ViewState) {
        when (viewState) {
            ViewStateEmpty -> {
                // Hide the follow button
                follow.visibility = View.INVISIBLE
            }
            is ViewStateEvent -> {
                follow.visibility = View.VISIBLE
                when (viewState.event) {
                    ScrollStart -> {
                        follow.setText(com.smedia.newspaper.ncntnews.R.string.header_index_page_unfollow)
                    }
                    ScrollEnd -> {
                        follow.setText(com.smedia.newspaper.ncntnews.R.string.header_index_page_following)
                    }
                    ScrollFling -> {
                        follow.setText(com.smedia.newspaper.ncntnews.R.string.header_index_page_follow)
                    }
                    ScrollIdle -> {
                        follow.setText(com.smedia.newspaper.ncntnews.R.string.header_index_page_unfollowing)
                    }
                }
            }
        }
    }

    /**
     * Shows a section, we can set if should be added to fragment and save it in the backstack
     */
    private fun showSection(section: Section?, doesntNeedToBeAddedAsFragmentIfTheresSubsections: Boolean) {

        // Setting the section in both view models comes first, so later follow clicks act on this
        // section.
        section?.let {
            sectionViewModel.setSection(it)
            followViewModel.refreshSectionFollowState(it)
        }

        section?.let {

            toolbar_title.text = section.title
            // Stored before any fragment is added, so the back stack listener can find the section
            // by its fragment tag.
            sectionsByTitle[section.title] = section

            if (!section.subSections.isNullOrEmpty()) {
                // If has subsections, we show the tabs
                tabLayoutSection.visibility = View.VISIBLE

                // With true the fragment is left out; with false the parent section gets its own
                // fragment before its tabs are rebuilt.
                if (!doesntNeedToBeAddedAsFragmentIfTheresSubsections) {
                    val subSectionFragment = SectionFragment2.newInstance(section)
                    addFragment(subSectionFragment, section.title)
                }

                // Disabling the listener while the tabs of the subsections are rebuilt
                tabListenerEnabled = false
                tabLayoutSection.removeAllTabs()

                // Adding a tab for each subsection that isn't a link
                section.subSections?.let {
                    for (subSection in it.filter { !it.slug.startsWith("http") }) {
                        tabLayoutSection.apply {
                            val tab = this.newTab().apply { tag = subSection }
                            addTab(tab.setText(subSection.title))
                        }

                    }
                }

                tabListenerEnabled = true
            } else {
                // A section without subsections always gets a fragment, whatever the flag is.
                tabLayoutSection.visibility = View.GONE
                val subSectionFragment = SectionFragment2.newInstance(section)
                addFragment(subSectionFragment, section.title)
            }
        }

    }

    /**
     * Adds the fragment on top of the container instead of replacing it, so earlier sections stay
     * beneath and come back on Back.
     */
    private fun addFragment(fragment: Fragment, tag: String?) {
        val backStateName: String = fragment.javaClass.name
        val manager: FragmentManager = supportFragmentManager
        // Pops back to an entry named after the fragment class if one exists; the new fragment is
        // added only when nothing was popped.
        val fragmentPopped: Boolean = manager.popBackStackImmediate(backStateName, 0)
        if (!fragmentPopped) { //fragment not in back stack, create it.
            val beginTransaction: FragmentTransaction = manager.beginTransaction()
            beginTransaction.add(R.id.container, fragment, tag)

            // Only the first fragment is kept out of the back stack
            val manager = supportFragmentManager
            // With no fragments yet the add is not put on the back stack, so Back from the first
            // section leaves the activity instead of showing an empty container.
            if(manager.fragments.isNotEmpty())
                beginTransaction.addToBackStack(null)

            beginTransaction.commit()
        }
    }

    /**
     * Replace the fragment view
     */
    private fun replaceFragment(fragment: Fragment?, tag: String?) {
        val manager = supportFragmentManager
        val ft = manager.beginTransaction()
        // A null fragment fails this cast with an exception.
        ft.replace(R.id.container, fragment as Fragment, tag)
        ft.commit()
    }

    /**
     * Unlike onTabSelected this is not gated by tabListenerEnabled, so tapping the selected tab
     * again always shows that subsection.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        val subSection: Section? = tab?.tag as Section?
        showSection(subSection, false)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tabListenerEnabled) {
            val subSection: Section? = tab?.tag as Section?
            showSection(subSection, false)
        }
    }

    fun onBackPress(view: View) {
        onBackPressedDispatcher.onBackPressed()
    }

    companion object {

        /**
         * The section goes into the companion field, not the Intent, and onCreate reads it from
         * there.
         */
        fun createIntent(section: Section, context: Context): Intent {
            return Intent(
                context,
                SectionActivity::class.java
            ).apply {
                pendingSection = section
            }
        }

        private var pendingSection : Section? = null

    }

    override fun onDestroy() {
        super.onDestroy()

        // Clearing here means a later launch does not pick up this section unless createIntent
        // runs again.
        pendingSection = null
    }

}
