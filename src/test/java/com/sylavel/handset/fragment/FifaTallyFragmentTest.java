/*
 * Hosts FifaTallyFragment in a bare FragmentActivity, waits for its tally list to get an adapter,
 * lays the list out and reads text from chosen rows. The fragment is built from a standings path,
 * a URL from ServerHost and five layout resources. In the list, each group header is followed by
 * that group's teams. The private text helper reads a TextView from the view holder at an adapter
 * position, so each checked position has to be laid out first.
 */
package com.sylavel.handset.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.config.ServerHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import sports.SportsStandIn;

@RunWith(RobolectricTestRunner.class)
public class FifaTallyFragmentTest {

    @Test
    public void showsEachGroupUnderItsLetterWithPlayedAndLostInTheirColumns() throws Exception {
        SportsStandIn.get();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the tournament widget's layouts (SectionFragment2, widget_scorecard_fifa)
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FifaTallyFragment.newInstance("russia/standings",
                        ServerHost.url("sports/tournament/standings"),
                        R.layout.row_medal_header_fifa, R.layout.row_medal_tally_fifa,
                        R.layout.dropdown_menu_commonwealth, R.layout.content_event_schedule_commonwealth,
                        R.layout.row_event_scheduler_commonwealth))
                .commitNow();

        RecyclerView list = activity.findViewById(R.id.tally_list);
        // The wait ends once the fragment has set an adapter on the list, so the row checks never
        // run against a list with no adapter.
        SportsStandIn.await(() -> list.getAdapter() != null);

        // The layout pass gives the list a 5000-pixel height so view holders exist for every
        // position read below. An unbound position would make text fail with a
        // NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        // eight groups of four, each under its header
        assertEquals(40, list.getAdapter().getItemCount());
        // With 8 × (1 header + 4 teams) = 40 rows, position 0 is Group A's header, 1 to 4 are its
        // teams and 5 is Group B's header, which the following checks rely on.
        assertEquals("GROUP A", text(list, 0, R.id.group));
        assertEquals("URU", text(list, 1, R.id.country));
        assertEquals("1", text(list, 1, R.id.no));
        assertEquals("3", text(list, 1, R.id.p));
        assertEquals("0", text(list, 1, R.id.l));
        assertEquals("9", text(list, 1, R.id.pts));
        // Position 4 is the last of Group A's four teams, and its lost column reads 3.
        assertEquals("3", text(list, 4, R.id.l));
        assertEquals("GROUP B", text(list, 5, R.id.group));
        assertEquals("ESP", text(list, 6, R.id.country));
    }

    private static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out,
        // which would throw here.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
