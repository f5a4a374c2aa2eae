package com.sylavel.handset

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.binding.ActivityMainBinding
import app.saved.AppUtils
import com.google.android.material.snackbar.Snackbar
import com.smedia.newspaper.ncntnews.R
import com.sylavel.handset.podcast.ui.view.MiniPlayerView

/**
 * The hub: the bottom navigation switches the tab fragments in nav_host_fragment, the menu item
 * opens MenuActivity, and the podcast mini player sits above the navigation. An intent with
 * "link_slug" opens the podcasts tab with it.
 */
class MainActivity : HiltMainActivityBase() {

    private lateinit var binding: ActivityMainBinding
    private var snackbar: Snackbar? = null

    override val miniPlayerView: MiniPlayerView
        get() = binding.miniPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.bottomNavigation.setOnItemSelectedListener(::onTabSelected)
        if (savedInstanceState == null) {
            val slug = intent.getStringExtra(EXTRA_LINK_SLUG)
            binding.bottomNavigation.selectedItemId =
                if (slug != null) R.id.bottom_nav_item_podcasts else R.id.bottom_nav_item_topstories
        }
        if (!AppUtils.isNetworkConnected(this)) {
            snackbar = Snackbar.make(binding.coordinatorLayout, R.string.dialog_msg_no_connection, Snackbar.LENGTH_INDEFINITE)
                .also { it.show() }
        }
    }

    private fun onTabSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.bottom_nav_item_menu) {
            startActivity(Intent(this, MenuActivity::class.java))
            return false
        }
        val tab = tabFragment(item.itemId) ?: return false
        supportFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment, tab, item.itemId.toString())
            .commit()
        return true
    }

    /** The fragment of each tab; a tab joins here when its part is built. */
    private fun tabFragment(itemId: Int): Fragment? = when (itemId) {
        R.id.bottom_nav_item_podcasts -> PodcastFragment().apply {
            arguments = Bundle().apply { putString(EXTRA_LINK_SLUG, intent.getStringExtra(EXTRA_LINK_SLUG)) }
        }
        else -> null
    }

    fun dismissSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    companion object {
        const val EXTRA_LINK_SLUG = "link_slug"
    }
}
