/*
 * Shows a tournament's schedule by sport. The view comes from the event layout in the arguments.
 * It loads the OlympicData at the url through TallyLoader, fills the sport_menu spinner with sport
 * names, and swaps event_list's adapter whenever a sport is picked. The adapter lists that sport's
 * events, looked up by slug. Arguments come from tallyArguments, which FifaTallyFragment also
 * uses.
 */
package com.sylavel.handset.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.smedia.newspaper.ncntnews.R

/**
 * The tournament page (OlympicData at the section url): a menu of its sports (menu layout) and the
 * chosen sport's event schedule (event layout, one row layout per event).
 */
class MedalTallyFragment : Fragment() {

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
        ): MedalTallyFragment = MedalTallyFragment().apply {
            arguments = tallyArguments(slug, url, tallyHeaderLayout, tallyBodyLayout, menuLayout, eventLayout, rowLayout)
        }
    }

    /**
     * The root layout comes from the arguments, so it must contain event_list, sport_menu and
     * tally_error, or the lookups in onViewCreated fail.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(requireArguments().getInt("event_layout"), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        val events = view.findViewById<RecyclerView>(R.id.event_list)
        events.layoutManager = LinearLayoutManager(view.context)
        TallyLoader.load(args.getString("url", ""), OlympicData::class.java) { data ->
            if (!isAdded) return@load
            if (data == null) {
                view.findViewById<TextView>(R.id.tally_error).visibility = View.VISIBLE
                // Returns before the menu is built, so on failure the spinner stays empty.
                return@load
            }
            // A null sport list gives an empty menu. Menu positions match indexes into sports
            // because the names are mapped in the same order.
            val sports = data.sportList.orEmpty()
            val menu = view.findViewById<Spinner>(R.id.sport_menu)
            menu.adapter = ArrayAdapter(view.context, args.getInt("menu_layout"), sports.map { it.name })
            menu.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                // A Spinner reports its first selection as well, so the first sport's events show
                // without a tap.
                override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                    // Picking position 2 looks up sports[2].slug in eventSchedule; a null schedule
                    // or a slug with no entry shows an empty list.
                    events.adapter = EventAdapter(data.eventSchedule?.get(sports[position].slug).orEmpty(), args.getInt("row_layout"))
                }

                // The list is left as it is, so the last sport's events stay shown.
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }

    /**
     * The ViewHolder caches no views, so each bind looks up event_name and event_time again; the
     * row layout must contain both.
     */
    private class EventAdapter(private val items: List<OlympicEvent>, private val rowLayout: Int) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(rowLayout, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.event_name).text = items[position].name
            holder.itemView.findViewById<TextView>(R.id.event_time).text = items[position].time
        }

        override fun getItemCount() = items.size
    }
}
