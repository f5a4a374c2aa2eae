/*
 * Shows a tournament's group tables. newInstance packs seven section values into arguments through
 * tallyArguments, which MedalTallyFragment also uses. onViewCreated then loads the GroupStandings
 * at the url through TallyLoader and fills tally_list with a MedalTallyAdapter built from the
 * header and body layouts.
 */
package com.sylavel.handset.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.peltavio.MedalTallyAdapter
import com.smedia.newspaper.ncntnews.R

/** The tournament's group tables (GroupStandings at the section url), one header and rows per group. */
class FifaTallyFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(
            slug: String,
            url: String,
            tallyHeaderLayout: Int,
            tallyBodyLayout: Int,
            menuLayout: Int,
            eventLayout: Int,
            rowLayout: Int
        ): FifaTallyFragment = FifaTallyFragment().apply {
            arguments = tallyArguments(slug, url, tallyHeaderLayout, tallyBodyLayout, menuLayout, eventLayout, rowLayout)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_tally, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws if the fragment was created without arguments, so it must be built through
        // newInstance.
        val args = requireArguments()
        val list = view.findViewById<RecyclerView>(R.id.tally_list)
        list.layoutManager = LinearLayoutManager(view.context)
        // A missing url argument becomes an empty string rather than null.
        TallyLoader.load(args.getString("url", ""), GroupStandings::class.java) { standings ->
            if (!isAdded) return@load
            if (standings == null) {
                view.findViewById<TextView>(R.id.tally_error).visibility = View.VISIBLE
            } else {
                // The adapter is set only on success, so on failure the list stays empty under the
                // error text.
                list.adapter = MedalTallyAdapter(standings, args.getInt("tally_header_layout"), args.getInt("tally_body_layout"))
            }
        }
    }
}

/**
 * Builds the bundle that both tally fragments read; these keys must match the getString and getInt
 * keys they use, or a read falls back to null or 0.
 */
internal fun tallyArguments(
    slug: String, url: String, tallyHeaderLayout: Int, tallyBodyLayout: Int, menuLayout: Int, eventLayout: Int, rowLayout: Int
) = Bundle().apply {
    putString("slug", slug)
    putString("url", url)
    putInt("tally_header_layout", tallyHeaderLayout)
    putInt("tally_body_layout", tallyBodyLayout)
    putInt("menu_layout", menuLayout)
    putInt("event_layout", eventLayout)
    putInt("row_layout", rowLayout)
}
