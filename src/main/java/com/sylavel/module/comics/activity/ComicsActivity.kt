/*
 * Hosts the comic reader around the ComicsFragment in its layout. onCreate sets up the toolbar,
 * then registers three fragment callbacks and passes in the starting page from the intent. The
 * feature callback fills the toolbar title and avatar and reports a page view. The tap callback
 * toggles the toolbar, and the scale callback hides or shows it, each with a 200 ms fade. The
 * intent's comics index is both the starting input and where onSaveInstanceState writes back the
 * current page.
 */
package com.sylavel.module.comics.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.sylavel.module.comics.R
import com.sylavel.module.comics.fragment.ComicsFragment
import extras.ComicsExtras
import analytics.AnalyticsHelper
import base.BaseActivity

/**
 * Presents comic reading experience and related user interaction.
 * NB. expects the index of the first comic to read in an intent extra
 */
class ComicsActivity : BaseActivity() {

    companion object {

        /**
         * Creates intent to open [ComicsActivity]
         *
         * @param [context] context to instantiate the [ComicsActivity]
         * @param [comicsIndex] index of the comic to be viewed
         * @param [pageTitleId] page title ID passed on in the intent extras
         */
        fun createIntent(context: Context, comicsIndex: Int, pageTitleId: Int): Intent {
            // Only the index and the page title id are packed here; the avatar shown in this
            // screen's toolbar comes later from the fragment's feature callback.
            val intent = Intent(context, ComicsActivity::class.java)
            intent.putExtra(ComicsExtras.EXTRA_COMICS_INDEX, comicsIndex)
            intent.putExtra(ComicsExtras.EXTRA_PAGE_TITLE_ID, pageTitleId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comics_main)
        setupToolbar()
        // The `as` cast throws if the layout has no ComicsFragment under fragmentComics.
        val fragmentComics = supportFragmentManager.findFragmentById(R.id.fragmentComics) as ComicsFragment
        bindFragment(fragmentComics)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Overwrites the same extra that bindFragment reads as its starting page, so a later read
        // of this intent resumes at the page the fragment was showing.
        intent.putExtra(
                ComicsExtras.EXTRA_COMICS_INDEX,
                (supportFragmentManager.findFragmentById(R.id.fragmentComics) as ComicsFragment).getCurrentPage()
        )
    }

    private fun bindFragment(fragment: ComicsFragment) {
        // The listeners are registered before setCurrentPage, so a callback the fragment fires
        // while moving to the page already has a receiver.
        fragment.setFeatureListener(::setToolbarItem)
        fragment.setTapListener(::toggleToolbarVisibility)
        fragment.setScaleListener(::onComicsScaleChange)
        // An absent index defaults to 0, the first comic.
        fragment.setCurrentPage(intent.getIntExtra(ComicsExtras.EXTRA_COMICS_INDEX, 0))
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbarComics))

        val supportActionBar = supportActionBar
        // The action bar title is cleared because textViewTitle, filled by setToolbarItem, carries
        // the comic title instead.
        supportActionBar?.setTitle(null)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)


        findViewById<Toolbar>(R.id.toolbarComics).setNavigationOnClickListener {
            finish()
        }
    }

    private fun setToolbarItem(title: String?, avatarResourceId: Int) {
        findViewById<TextView>(R.id.textViewTitle).text = title
        findViewById<ImageView>(R.id.imageViewAvatar).setImageResource(avatarResourceId)

        // Each feature callback counts as one page view under the comic's title, which may be
        // null.
        AnalyticsHelper.reportPageView(title)
    }

    private fun showToolbar() {
        // The guard makes repeated calls a no-op, so a stream of scale events does not restart the
        // fade on every event; hideToolbar mirrors this.
        if (findViewById<Toolbar>(R.id.toolbarComics).visibility != View.VISIBLE) {
            findViewById<Toolbar>(R.id.toolbarComics).visibility = View.VISIBLE
            animateToolbarAlpha(findViewById<Toolbar>(R.id.toolbarComics), 0f, 1f)
        }
    }

    private fun hideToolbar() {
        if (findViewById<Toolbar>(R.id.toolbarComics).visibility == View.VISIBLE) {
            findViewById<Toolbar>(R.id.toolbarComics).visibility = View.GONE
            animateToolbarAlpha(findViewById<Toolbar>(R.id.toolbarComics), 1f, 0f)
        }
    }

    private fun animateToolbarAlpha(view: View, alphaStart: Float, alphaEnd: Float) {
        val animation = AlphaAnimation(alphaStart, alphaEnd)
        animation.duration = 200/*ms*/
        view.startAnimation(animation)
    }

    private fun toggleToolbarVisibility() {
        val toolbar: ViewGroup = findViewById<Toolbar>(R.id.toolbarComics)
        // Unlike show and hide, this has no guard: each tap flips the state, and the fade
        // direction matches the new state.
        toolbar.visibility = if (toolbar.visibility == View.VISIBLE) {
            animateToolbarAlpha(findViewById<Toolbar>(R.id.toolbarComics), 1f, 0f)
            View.GONE
        } else {
            animateToolbarAlpha(findViewById<Toolbar>(R.id.toolbarComics), 0f, 1f)
            View.VISIBLE
        }
    }

    private fun onComicsScaleChange(scaleFactor: Float) {
        // A scale of 1.5 hides the toolbar and 0.8 shows it; exactly 1.0 leaves it as it is.
        if (scaleFactor > 1f) {
            hideToolbar()
        } else if (scaleFactor < 1f) {
            showToolbar()
        }
    }
}
