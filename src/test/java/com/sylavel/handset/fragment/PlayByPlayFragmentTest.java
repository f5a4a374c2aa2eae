/*
 * Drives PlayByPlayFragment for a cricket match by calling its two spinners' item-selected
 * listeners directly. It then inspects the BallStatsAdapter behind the expandable list. Groups are
 * overs and children are balls. Choosing moment 3 narrows both to wickets, and moment is put back
 * to 0 before the innings changes. Group and child views are inflated into a throwaway FrameLayout
 * so their text can be read. As with the other match-centre fragments, the fixture model for
 * fixture 501 exists in the activity before the fragment is added.
 */
package com.sylavel.handset.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.smedia.newspaper.ncntnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import app.peltavio.BallStatsAdapter;
import app.sports.viewmodel.FixtureByIdViewModel;
import app.sports.viewmodel.FixtureViewModelFactory;
import sports.SportsStandIn;

@RunWith(RobolectricTestRunner.class)
public class PlayByPlayFragmentTest {

    @Test
    public void listsTheChosenInningsOversLatestFirstAndFiltersWickets() throws Exception {
        SportsStandIn.get();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the match centre's fixture model, as PeltaVioActivity makes it
        new ViewModelProvider(activity, new FixtureViewModelFactory("501", "cricket", "k")).get(FixtureByIdViewModel.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PlayByPlayFragment.Companion.newInstance("cricket", "CRI2024M1"))
                .commitNow();

        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        SportsStandIn.await(() -> list.getExpandableListAdapter() != null);
        BallStatsAdapter adapter = (BallStatsAdapter) list.getExpandableListAdapter();

        // the first innings (Australia): over 2 above over 1, balls latest first
        Spinner innings = activity.findViewById(R.id.spinner_inning);
        // Calling the listener directly applies the choice at once, without setSelection or a
        // layout pass. The view argument is null and both position and id are 0.
        innings.getOnItemSelectedListener().onItemSelected(innings, null, 0, 0);
        assertEquals(2, adapter.getGroupCount());
        // A parent is passed so the adapter can inflate with layout params. A null convertView
        // makes each call build a fresh view.
        FrameLayout parent = new FrameLayout(activity);
        assertEquals("OVER 2", text(adapter.getGroupView(0, false, null, parent), R.id.textViewOver));
        assertEquals("6 runs", text(adapter.getGroupView(0, false, null, parent), R.id.textViewOverRuns));
        assertEquals("Head is bowled!", adapter.getChild(0, 0).commentary);
        // Child 0 of the latest over is its latest ball, 2.2, the second over's second delivery.
        assertEquals("2.2", text(adapter.getChildView(0, 0, false, null, parent), R.id.textViewBall));

        // wickets only
        Spinner moments = activity.findViewById(R.id.spinner_moment);
        moments.getOnItemSelectedListener().onItemSelected(moments, null, 3, 3);
        // With moment 3 the first innings keeps one over holding one ball, its only wicket.
        assertEquals(1, adapter.getGroupCount());
        assertEquals(1, adapter.getChildrenCount(0));

        // the second innings (India)
        moments.getOnItemSelectedListener().onItemSelected(moments, null, 0, 0);
        // Moment goes back to 0 first, so the second innings is checked unfiltered. It has a
        // single over.
        innings.getOnItemSelectedListener().onItemSelected(innings, null, 1, 1);
        assertEquals(1, adapter.getGroupCount());
        assertEquals("Gill works it to fine leg", adapter.getChild(0, 0).commentary);
    }

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
