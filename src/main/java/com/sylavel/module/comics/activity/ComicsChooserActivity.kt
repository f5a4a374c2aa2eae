/*
 * Lists the comics of one section and opens the reader at the chosen one. onCreate locks phones to
 * portrait, subscribes to the view model's comics data and configures the toolbar from the intent
 * extras. When data arrives, the comics are filtered and bound to a RecyclerView adapter, and the
 * loading spinner is hidden. A tap on a row starts ComicsActivity with that row's index and the
 * page title id this screen received. Leaving the screen reports a page stop to analytics.
 */
package com.sylavel.module.comics.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.module.comics.R
import model.ComicsData
import filter.ComicsFilter
import adapter.ComicsAdapter
import analytics.AnalyticsHelper
import extras.ComicsExtras
import viewmodel.ComicsChooserViewModel
import base.BaseActivity

/**
 * Displays a list of comic characters that can be open for reading.
 */
class ComicsChooserActivity : BaseActivity() {

    companion object {

        /**
         * Creates intent to open [ComicsChooserActivity]
         *
         * @param context context to instantiate the [ComicsChooserActivity]
         * @param title title to show in the toolbar
         * @param pageTitleId page title ID passed on to the comics screen
         * @param avatarResourceId resource ID applied to the toolbar
         */
        @JvmStatic
        fun createIntent(context: Context, title: String, pageTitleId: Int, avatarResourceId: Int): Intent {
            val intent = Intent(context, ComicsChooserActivity::class.java)
            intent.putExtra(ComicsExtras.EXTRA_COMICS_SECTION, title)
            intent.putExtra(ComicsExtras.EXTRA_PAGE_TITLE_ID, pageTitleId)
            intent.putExtra(ComicsExtras.EXTRA_AVATAR_RES_ID, avatarResourceId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comics_chooser)
        // Only devices whose is_tablet resource is true keep free rotation.
        if (!resources.getBoolean(R.bool.is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        observeChooserData()
        setupToolbar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the page views reported by the reader screen's toolbar updates.
        AnalyticsHelper.reportPageStop()
    }

    private fun observeChooserData() {
        // The observer is bound to this activity's lifecycle. The progress bar is hidden for both
        // null and non-null data, and null data goes to onEmptyData, which does nothing, leaving
        // an empty list.
        ViewModelProviders.of(this).get(ComicsChooserViewModel::class.java).comicsData
               .observe(this) { data ->
                   if (null == data) onEmptyData() else showComics(data)
                   findViewById<ContentLoadingProgressBar>(R.id.progressBarLoading).hide()
               }
    }

    private fun onItemClicked(index: Int) {
        // The clicked position becomes the reader's starting index. The page title id is forwarded
        // unchanged and defaults to 0 when absent.
        startActivity(ComicsActivity.createIntent(this, index, intent.getIntExtra(ComicsExtras.EXTRA_PAGE_TITLE_ID, 0)))
    }

    private fun showComics(data: ComicsData?) {
        // Disabled comics are dropped first, then ComicsFilter.filter gets the rest. If data or
        // its comics list is null, null is passed on.
        val comics = ComicsFilter.filter(applicationContext, data?.comics?.filter { ComicsFilter.isEnabled(it) })
        // The column count comes from resources and is handed to the adapter, while the layout
        // manager itself is a single linear list.
        val gridColumnsCount = resources.getInteger(R.integer.comics_chooser_grid_num_of_columns)
        findViewById<RecyclerView>(R.id.recyclerViewComicsChooser).layoutManager = LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.recyclerViewComicsChooser).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerViewComicsChooser).adapter = ComicsAdapter(comics, gridColumnsCount, ::onItemClicked)
    }

    private fun onEmptyData() { /* missing data is not handled */
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbarComicsChooser))

        val supportActionBar = supportActionBar
        // The title is the section string given to createIntent; it is null if that extra is
        // missing.
        supportActionBar?.setTitle(intent.getStringExtra(ComicsExtras.EXTRA_COMICS_SECTION))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)


        findViewById<Toolbar>(R.id.toolbarComicsChooser).setNavigationOnClickListener {
            finish()
        }

        // The avatar resource extra, 0 if absent, is applied as the title's text appearance
        // resource.
        findViewById<Toolbar>(R.id.toolbarComicsChooser).setTitleTextAppearance(applicationContext,
                                                                         intent.getIntExtra(ComicsExtras.EXTRA_AVATAR_RES_ID, 0))
    }
}
