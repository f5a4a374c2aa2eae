/*
 * Hosts HeadToHeadFragment in an activity whose FixtureByIdViewModel was already made through
 * FixtureViewModelFactory for fixture 301 of the afl sport. The test waits for the head-to-head
 * progress bar to become GONE, then lays out the list. It checks the item count and stat text
 * across the record, form and ladder sections, reading team A's value before team B's in each row.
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
public class HeadToHeadFragmentTest {

    @Test
    public void showsTheRecordFormAndLadderOfBothTeamsTeamAFirst() throws Exception {
        SportsStandIn.get();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Fresco is initialised before the fragment is added, so it is ready when the fragment's
        // views are inflated.
        Fresco.initialize(activity);
        // The model is put in the activity's ViewModelStore with the factory's arguments before
        // the fragment exists, so any activity-scoped lookup of FixtureByIdViewModel gets this
        // same instance.
        new ViewModelProvider(activity, new FixtureViewModelFactory("301", "afl", "k")).get(FixtureByIdViewModel.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HeadToHeadFragment.Companion.newInstance(false))
                .commitNow();

        View progress = activity.findViewById(R.id.progressBarHeadToHead);
        // Here the progress bar turning GONE marks the end of loading, so the list is read only
        // after that.
        SportsStandIn.await(() -> progress.getVisibility() == View.GONE);

        RecyclerView list = activity.findViewById(R.id.recyclerViewHeadToHead);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        // title + record, title + one form row (only finished matches count), title + 4 ladder rows
        assertEquals(9, list.getAdapter().getItemCount());
        // The sections add up as 2 + 2 + (1 + 4) = 9. Position 1 is the record row, whose wins
        // item holds team A's 5 against team B's 3.
        View wins = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.winsItemGeneral);
        assertEquals("5", ((TextView) wins.findViewById(R.id.teamAStat)).getText().toString());
        assertEquals("3", ((TextView) wins.findViewById(R.id.teamBStat)).getText().toString());
        // Position 3 is the single form row after its title at 2, and team A's result letter there
        // is W.
        View form = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.layoutTeamA);
        assertEquals("W", ((TextView) form.findViewById(R.id.textViewWinLose)).getText().toString());
        // Position 5 is the first ladder row after the ladder title at 4. It shows each team's
        // ladder position as an upper-case ordinal.
        View position = list.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("1ST", ((TextView) position.findViewById(R.id.textViewTeamA)).getText().toString());
        assertEquals("12TH", ((TextView) position.findViewById(R.id.textViewTeamB)).getText().toString());
    }
}
