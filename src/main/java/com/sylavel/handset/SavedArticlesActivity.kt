package com.sylavel.handset

import android.os.Bundle
import com.news.receipt.TAG
import com.sylavel.handset.fragment.SavedArticlesFragment
import com.smedia.newspaper.ncntnews.R

class SavedArticlesActivity : ToolbarActivity()  {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.apply {
            title = getString(R.string.saved_articles)
        }
        // The fragment is added only on first creation, and the
        // container id comes from the pdftools library's resources.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(com.sollario.pdftools.R.id.container, SavedArticlesFragment.newInstance(), SavedArticlesFragment.TAG).commit()
        }
    }
}
