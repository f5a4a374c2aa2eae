/*
 * Serves as an open base activity: it shows the fragment-container layout, installs its toolbar as
 * the action bar with an up arrow, and treats that arrow as back navigation.
 */
package com.sylavel.handset

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.google.android.material.appbar.MaterialToolbar
import com.smedia.newspaper.ncntnews.R

open class ToolbarActivity : BaseActivity2() {

    /**
     * Lookups are cached by id. A null result is not stored, so a missing view is searched for
     * again on every call.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        // The cast throws if the toolbar view is missing or is not a MaterialToolbar.
        setSupportActionBar(findCachedView(R.id.toolbar) as MaterialToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The back dispatch runs first, then the superclass result is still returned for the
            // home item.
            onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

}
