/*
 * Hosts FixtureListFragment for the afl sport with a series and a round parsed from inline JSON by
 * Gson. It then checks the two rows the list shows. After the adapter appears, the list is laid
 * out and the test reads the first row's team, score and status and the second row's team B score.
 */
package com.sylavel.handset.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.model.Series;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import sports.SportsStandIn;

@RunWith(RobolectricTestRunner.class)
public class FixtureListFragmentTest {

    @Test
    public void showsTheRoundsFixturesInStartOrder() throws Exception {
        SportsStandIn.get();
        // The series JSON sets only an id and a current season whose current round number is 3,
        // the same number as the round passed in. Gson leaves every other field at its default.
        Series series = new Gson().fromJson("{\"id\":1,\"currentSeason\":{\"id\":2024,\"currentRoundNumber\":3}}", Series.class);
        Round round = new Gson().fromJson("{\"number\":3,\"name\":\"Round 3\"}", Round.class);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FixtureListFragment.newInstance(null, "afl", series, round))
                .commitNow();

        RecyclerView list = activity.findViewById(R.id.list);
        // Rows are read only after the fragment has set an adapter on the list.
        SportsStandIn.await(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        // Per the test name, the earlier-starting fixture sits at position 0 and the later one at
        // position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Richmond", ((TextView) first.itemView.findViewById(R.id.fixture_team_a)).getText().toString());
        assertEquals("27", ((TextView) first.itemView.findViewById(R.id.fixture_score_a)).getText().toString());
        assertEquals("Qtr Time", ((TextView) first.itemView.findViewById(R.id.fixture_status)).getText().toString());
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        // The second fixture shows "-" in team B's score field, unlike the first, which carries a
        // number.
        assertEquals("-", ((TextView) second.itemView.findViewById(R.id.fixture_score_b)).getText().toString());
    }
}
