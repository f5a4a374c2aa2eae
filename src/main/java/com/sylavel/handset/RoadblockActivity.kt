package com.sylavel.handset

import android.os.Bundle
import com.smedia.newspaper.ncntnews.R
import com.sylavel.handset.fragment.RoadblockFragment

/**
 * The paywall on a screen of its own (the podcasts' roadblock): the roadblock of the type given in
 * extra_roadblock_type, under the title (a string resource) given in extra_actionbar_title.
 */
class RoadblockActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 0 means the extra is missing. getString(0) would throw, so the default title is kept.
        val titleRes = intent.getIntExtra("extra_actionbar_title", 0)
        if (titleRes != 0) {
            supportActionBar?.title = getString(titleRes)
        }
        // Added only on first creation; after recreation the restored fragment is reused. Without
        // the type extra the roadblock type is 0.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, RoadblockFragment.newInstance(intent.getIntExtra("extra_roadblock_type", 0)))
                .commit()
        }
    }
}
