package com.sylavel.handset

import android.content.Intent
import android.os.Bundle
import com.smedia.newspaper.ncntnews.R
import com.sylavel.api.config.model.Section
import com.sylavel.handset.fragment.PuzzlesFragment

/**
 * Puzzles and games: hosts PuzzlesFragment under the title it is started with
 * ("com.sylavel.GAMES_PAGE_TITLE") and opens a chosen game in the in-app web view.
 */
class GamesActivity : ToolbarActivity(), PuzzlesFragment.PuzzleSelectedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra the title is null.
        supportActionBar?.title = intent.getStringExtra(EXTRA_PAGE_TITLE)
        // Only on first creation; after recreation the restored PuzzlesFragment is kept with its
        // state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, PuzzlesFragment.newInstance())
                .commit()
        }
    }

    override fun onPuzzleSelected(gameSection: Section) {
        startActivity(Intent(this, WebViewActivity::class.java).apply {
            putExtra("extra_title", gameSection.title)
            putExtra("extra_url", gameSection.url)
            // The whole Section goes as well, so Section must be Parcelable or Serializable for
            // putExtra to accept it.
            putExtra("extra_section", gameSection)
        })
    }

    companion object {
        const val EXTRA_PAGE_TITLE = "com.sylavel.GAMES_PAGE_TITLE"
    }
}
