/*
 * Renders CricketPrematchFragment in a bare FragmentActivity and checks its Test-series summary.
 * The sports server is started first, then a FixtureByIdViewModel is created in the activity's
 * ViewModelStore with the arguments 502, cricket and k before the fragment is committed; the test
 * waits for the played count and then checks the bars, counts, team name and countdown.
 */
package com.sylavel.handset.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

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
public class CricketPrematchFragmentTest {

    @Test
    public void aTestSeriesShowsWinLossAndDrawBarsOfBothTeamsAndTheCountdown() throws Exception {
        SportsStandIn.get();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fresco.initialize(activity);
        new ViewModelProvider(activity, new FixtureViewModelFactory("502", "cricket", "k")).get(FixtureByIdViewModel.class);
        // commitNow attaches the fragment and builds its view synchronously, so the views below
        // can be looked up at once.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CricketPrematchFragment())
                .commitNow();

        TextView played = activity.findViewById(R.id.playedTextTest);
        // The wait ends at the first non-empty played text, taken as the sign the fixture data has
        // been shown.
        SportsStandIn.await(() -> played.getText().length() > 0);

        // series 25 (Tests) takes the test summary: win, loss and draw bars, tied and no-result counts
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scoringSummaryTest).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scoringSummaryGeneral).getVisibility());
        assertEquals("PLAYED 12", played.getText().toString());
        // The counts add up: 6 wins for team A, 4 for team B and 2 draws make the 12 played.
        View wins = activity.findViewById(R.id.winsItemTest);
        assertEquals("6", text(wins, R.id.teamAStat));
        assertEquals("4", text(wins, R.id.teamBStat));
        View draws = activity.findViewById(R.id.drawItem);
        assertEquals("Draw", text(draws, R.id.statHeader));
        assertEquals("2", text(draws, R.id.teamAStat));
        assertEquals("TIED 0", text(activity.getWindow().getDecorView(), R.id.tiesText));
        assertEquals("AUS", text(activity.getWindow().getDecorView(), R.id.teamAName));
        // Only the DAYS suffix is checked, since the day count depends on the current date.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.countdownDays).endsWith("DAYS"));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
