/*
 * Builds a screen that shows either a FIFA tally or a medal tally fragment, configured entirely
 * through Intent extras. The companion functions write the title, slug, url, five layout resource
 * ids and an is_fifa flag under fixed string keys. onCreate reads the same keys back, picks the
 * fragment from is_fifa and passes the layouts to its newInstance. The key strings in buildIntent
 * and onCreate must stay identical, or values silently fall back to empty strings, 0 or false.
 */
package com.sylavel.handset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sylavel.handset.fragment.FifaTallyFragment
import com.sylavel.handset.fragment.MedalTallyFragment
import com.smedia.newspaper.ncntnews.R

class OlympicActivity : BaseActivity2() {

    companion object {
        @JvmStatic
        fun createIntentWithLayouts(
            context: Context,
            title: String,
            slug: String,
            url: String,
            tallyHeaderLayout: Int?,
            tallyBodyLayout: Int?,
            menuLayout: Int?,
            eventLayout: Int?,
            rowLayout: Int?
        ): Intent {
            // A null argument here is passed on as null rather than falling back to buildIntent's
            // defaults. is_fifa is left false.
            return buildIntent(
                context, title, slug, url, tallyHeaderLayout, tallyBodyLayout, menuLayout, eventLayout, rowLayout,
            )
        }

        @JvmStatic
        fun createIntent(
            context: Context,
            title: String,
            slug: String,
            url: String
        ): Intent {
            // Every layout takes buildIntent's default resource, and is_fifa stays false.
            return buildIntent(
                context, title, slug, url
            )
        }

        @JvmStatic
        fun buildIntent(
            context: Context,
            title: String,
            slug: String,
            url: String,
            tallyHeaderLayout: Int? = R.layout.row_medal_header,
            tallyBodyLayout: Int? = R.layout.row_medal_tally,
            menuLayout: Int? = R.layout.dropdown_menu_olympic,
            eventLayout: Int? = R.layout.content_event_schedule,
            rowLayout: Int? = R.layout.row_event_scheduler,
            isFifa : Boolean = false
        ): Intent {
            val intent = Intent(context, OlympicActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("slug", slug)
            intent.putExtra("url", url)
            // The layout ids are nullable, so a null is stored as a null extra. onCreate's
            // getIntExtra then reads it back as the default 0.
            intent.putExtra("tally_header_layout", tallyHeaderLayout)
            intent.putExtra("tally_body_layout", tallyBodyLayout)
            intent.putExtra("menu_layout", menuLayout)
            intent.putExtra("event_layout", eventLayout)
            intent.putExtra("row_layout", rowLayout)
            // Neither wrapper passes isFifa, so a FIFA screen needs a direct buildIntent call with
            // isFifa = true.
            intent.putExtra("is_fifa", isFifa)
            return intent
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_olympic)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            title = intent.getStringExtra("title")
            setDisplayHomeAsUpEnabled(true)
        }
        // Missing string extras become empty strings, so the fragments never receive null.
        val slug = intent.getStringExtra("slug") ?: ""
        val url = intent.getStringExtra("url") ?: ""
        val tallyHeaderLayout = intent.getIntExtra("tally_header_layout",0)
        val tallyBodyLayout = intent.getIntExtra("tally_body_layout",0)
        val menuLayout = intent.getIntExtra("menu_layout",0)
        val eventLayout = intent.getIntExtra("event_layout",0)
        val layout = intent.getIntExtra("row_layout", 0)
        val isFifa= intent.getBooleanExtra("is_fifa", false)

        // Both branches take the same arguments. Only the fragment class depends on is_fifa.
        val cardViewFragment = if (isFifa) {
            FifaTallyFragment.newInstance(
                slug,
                url,
                tallyHeaderLayout = tallyHeaderLayout,
                tallyBodyLayout = tallyBodyLayout,
                menuLayout = menuLayout,
                eventLayout = eventLayout,
                rowLayout = layout
            )
        } else {
            MedalTallyFragment.newInstance(
                slug,
                url,
                tallyHeaderLayout = tallyHeaderLayout,
                tallyBodyLayout = tallyBodyLayout,
                menuLayout = menuLayout,
                eventLayout = eventLayout,
                rowLayout = layout
            )
        }
        // After recreation the fragment manager has already restored the earlier fragment into
        // contentFrame. The newly built instance is then not attached, which avoids stacking a
        // second copy.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.contentFrame,  cardViewFragment)
                .commit()
        }


    }
}
