package com.sylavel.handset

import android.os.Bundle

import com.sylavel.handset.fragment.SportsScoresPagerFragment
import com.sollario.pdftools.R

class SportsActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both extras are required. Without either one, the screen shows no fragment.
        val url: String? = intent.getStringExtra("ENDPOINT")
        if(url == null) return
        val sectionPath: String? = intent.getStringExtra("SECTION_PATH")
        if(sectionPath == null) return

        this.supportActionBar?.title = intent.getStringExtra("TITLE")
        // The fragment is added on the first create only; after a configuration change the
        // restored one is kept.
        if (savedInstanceState == null) supportFragmentManager
            .beginTransaction()
            .add(R.id.container,
                SportsScoresPagerFragment.newInstance(url, sectionPath)
            ).commit()
    }

    companion object
}
