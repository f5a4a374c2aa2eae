/*
 * Shows one round's fixtures of a series in a list, sorted by original start date. newInstance
 * packs endpoint, path, series and round into the arguments, and onCreate unpacks them.
 * onViewCreated binds the views and fires the first request through the shared sports API. The
 * answer arrives in fixturesCallback, which keeps only fixtures with a match id and hands them to
 * showFixtures while the fragment is attached. It then ends the loading state, which also turns
 * pull-to-refresh on, and a pull reissues the same request through loadFixtures.
 */
package com.sylavel.handset.fragment;

import sports.api.SportsApi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.peltavio.FixturesAdapter;

import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.service.SportsError;
import com.smedia.newspaper.ncntnews.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

import decorations.DividerItemDecoration;

import sportsclient.FixturesCallback;
import sportsclient.SportsRequest;

public class FixtureListFragment extends Fragment {
    private RecyclerView recyclerView;

    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;

    private String endPoint;
    private String path;
    /**
     * Holds the last sorted list, the same instance the adapter was given.
     */
    private List<Fixture> fixtures;

    private Series series;
    private Round round;

    /**
     * Both outcomes end with setLoading(false), so the refresh spinner stops and pulling is
     * allowed again whether the load worked or not.
     */
    FixturesCallback fixturesCallback = new FixturesCallback() {

        @Override
        public void onSuccess(List<Fixture> fixtures, Response response) {
            List<Fixture> items = fixtures;
            // A null list skips the update, leaving any earlier fixtures on screen.
            if (items != null) {
                List<Fixture> completed = new ArrayList<>();
                for (Fixture item : items) {
                    // Fixtures without a match id are dropped; for example, three items where one
                    // has a null id leave two rows.
                    if (item.getMatchId() != null) {
                        completed.add(item);
                    }
                }
                // Results that arrive after the fragment is detached are not shown.
                if (isAdded()) {
                    applyFixtures(FixtureListFragment.this, completed);
                }
            }
            applyLoading(FixtureListFragment.this, false);
        }

        @Override
        public void onFailure(SportsError error) {
            if (isAdded()) {
                // A detached fragment has no activity to show the toast in.
                Toast.makeText(getActivity(), getString(R.string.scores_error), Toast.LENGTH_SHORT).show();
            }
            applyLoading(FixtureListFragment.this, false);
        }
    };

    private void showFixtures(List<Fixture> fixtures) {
        // Sorts in place, so the caller's list is reordered too, and a fresh adapter replaces the
        // old one on each load.
        Collections.sort(fixtures, (fixture, fixture1) -> compareByStartDate(fixture, fixture1));
        this.fixtures = fixtures;
        recyclerView.setAdapter(new FixturesAdapter(fixtures));
    }

    /**
     * Orders fixtures by original start time, earliest first: a at 1000 ms and b at 2000 ms give a
     * difference of -1000, so -1 is returned and a sorts first. Returning only the sign keeps a
     * large long gap from being cut down to a wrong int. If either date is null the pair counts as
     * equal.
     */
    private static int compareByStartDate(Fixture a, Fixture b) {
        Date aDate = a.getOriginalMatchStartDate();
        Date bDate = b.getOriginalMatchStartDate();
        if (aDate != null && bDate != null) {
            long difference = (aDate.getTime() - bDate.getTime());
            if (difference < 0) {
                return -1;
            }
            if (difference > 0) {
                return 1;
            }
        }
        return 0;
    }

    private void loadFixtures() {
        // A refresh does nothing unless both series and round came in through the arguments.
        if (series != null && round != null) {
            requestFixtures(endPoint, path, series, round);
        }
    }

    private void requestFixtures(String endPoint, String sport, Series series, Round round) {
        // Series and season ids both come from the series, and the season is always its current
        // one, so series and round must be non-null here.
        SportsApi api = SportsApi.Holder.getInstance();
        SportsRequest request = new SportsRequest();
        request.setEndPoint(endPoint);
        request.setApiKey(getString(R.string.scores_apikey));
        request.setPath(sport);
        request.setSeriesId(series.getId());
        request.setSeasonId(series.getCurrentSeason().getId());
        request.setRoundNumber(round.getNumber());
        api.loadFixtures(request, this.fixturesCallback);
    }

    /**
     * Keeps the values in the arguments bundle so they survive when the system recreates the
     * fragment through the empty constructor.
     */
    public static FixtureListFragment newInstance(String endPoint, String path, Series series, Round round) {
        FixtureListFragment fragment = new FixtureListFragment();
        Bundle args = new Bundle();
        args.putSerializable("end_point", endPoint);
        args.putSerializable("path", path);
        args.putSerializable("series", series);
        args.putSerializable("round", round);
        fragment.setArguments(args);
        return fragment;
    }

    public FixtureListFragment() {
        // Required empty public constructor
    }

    /**
     * Shows and raises the progress bar while loading and disables pulling during it. Any running
     * refresh spinner is cleared so only one indicator stays visible.
     */
    private void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            progressBar.bringToFront();
        }
        refreshLayout.setEnabled(!loading);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            endPoint = getArguments().getString("end_point");
            path = getArguments().getString("path");
            series = (Series)getArguments().getSerializable("series");
            round = (Round)getArguments().getSerializable("round");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sports_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = (ProgressBar)view.findViewById(R.id.loading);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refresh_pulldown);
        // Pulling stays off until the first request finishes and setLoading(false) turns it on.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(() -> loadFixtures());

        recyclerView = (RecyclerView)view.findViewById(com.sollario.readerui.R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        // Unlike loadFixtures, this first request does not check series or round for null.
        requestFixtures(endPoint, path, series, round);
    }

    /**
     * These static bridges let the anonymous callback reach the private showFixtures and
     * setLoading.
     */
    static void applyFixtures(FixtureListFragment fragment, List fixtures) {
        fragment.showFixtures(fixtures);
    }

    static void applyLoading(FixtureListFragment fragment, boolean loading) {
        fragment.setLoading(loading);
    }
}
