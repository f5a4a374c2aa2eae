/*
 * Hosts TeamLineupsFragment after FixtureByIdViewModel for afl fixture 301 exists in the activity.
 * It waits for the lineups progress bar to become GONE and lays out the list. Each row carries a
 * team A column and a team B column, so the row count follows the team with more entries. The team
 * with fewer starters reaches its interchange heading at an earlier position.
 */
package com.sylavel.handset.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.smedia.newspaper.ncntnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import app.sports.viewmodel.FixtureByIdViewModel;
import app.sports.viewmodel.FixtureViewModelFactory;
import sports.SportsStandIn;

@RunWith(RobolectricTestRunner.class)
public class TeamLineupsFragmentTest {

    @Test
    public void listsBothTeamsWithTheInterchangeMarked() throws Exception {
        SportsStandIn.get();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Fresco is initialised before the fragment is added, so it is ready when the fragment's
        // views are inflated.
        Fresco.initialize(activity);
        // the match centre makes the fixture's model first, as PeltaVioActivity does
        new ViewModelProvider(activity, new FixtureViewModelFactory("301", "afl", "k")).get(FixtureByIdViewModel.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TeamLineupsFragment.Companion.newInstance(false))
                .commitNow();

        View progress = activity.findViewById(R.id.progressBarTeamLineups);
        // The progress bar becoming GONE marks loading as done; the list is laid out only after
        // that.
        SportsStandIn.await(() -> progress.getVisibility() == View.GONE);

        RecyclerView list = activity.findViewById(R.id.recyclerViewTeamLineups);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // header, then the longer team: two starters, the interchange heading, one bench player
        assertEquals(5, list.getAdapter().getItemCount());
        // 1 header + 2 starters + 1 heading + 1 bench player = 5 rows, so positions run 0 to 4.
        // Position 0 carries team A's short name.
        assertEquals("RICH", text(list, 0, R.id.teamAName));
        assertEquals("J. Riewoldt", text(list, 1, R.id.textViewPlayerNameTeamA));
        // In team A's column the interchange heading sits at position 3, after the two starters at
        // 1 and 2.
        assertEquals("Interchange", text(list, 3, R.id.textViewPlayerNameTeamA));
        // A heading row leaves the player number empty.
        assertEquals("", text(list, 3, R.id.textViewPlayerNumberTeamA));
        // Team B's heading comes a row earlier, at position 2, so team B has only one starter
        // above it.
        assertEquals("Interchange", text(list, 2, R.id.textViewPlayerNameTeamB));
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
