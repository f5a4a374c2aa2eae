/*
 * Shows the rounds of a sport's current season as tabbed pages, one page per round. onCreateView
 * asks the shared sports API for the current season, and the series callback stores the series and
 * then asks for its rounds. The rounds callback builds the pager adapter, wires the tab strip and
 * opens the saved or current round. The steps must run in that order because the rounds request
 * needs the series and season ids from the first answer. Each page change is reported as an
 * analytics state named after the path and round.
 */
package com.sylavel.handset.fragment;

import sports.api.SportsApi;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.peltavio.RoundsPagerAdapter;

import com.sylavel.android_analytics.AdobeAnalyticsReporter;
import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.service.SportsError;
import com.sylavel.handset.view.PagerSlidingTabStrip;
import com.smedia.newspaper.ncntnews.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import sportsclient.RoundsCallback;
import sportsclient.SeriesCallback;
import sportsclient.SportsRequest;

public class SportsScoresPagerFragment extends Fragment {
    ViewPager pager;
    private PagerSlidingTabStrip tabStrip;

    private String endPoint;
    private String path;

    private Series series;
    /**
     * Pager index to open once rounds load; -1 means none yet, so the season's current round is
     * used. It is restored from saved state in onCreate.
     */
    private int currentRound = -1;

    /**
     * Only a non-null series moves on to the rounds request; a null one leaves the pager without
     * an adapter.
     */
    SeriesCallback seriesCallback = new SeriesCallback() {
        @Override
        public void onError(SportsError error, String errorMessage) {
            // An answer that arrives after the screen is gone has nothing left to show on.
            if (!isAdded()) return;
            Toast.makeText(getActivity(), getString(R.string.scores_error), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(Series series, Response response) {
            if (!isAdded()) return;
            if (series != null) {
                setSeries(SportsScoresPagerFragment.this, series);
                requestRoundsFor(SportsScoresPagerFragment.this,
                        getEndPoint(SportsScoresPagerFragment.this),
                        getPath(SportsScoresPagerFragment.this),
                        getSeries(SportsScoresPagerFragment.this));
            }
        }
    };

    RoundsCallback roundsCallback = new RoundsCallback() {
        @Override
        public void onError(SportsError error, String errorMessage) {
            if (!isAdded()) return;
            Toast.makeText(getActivity(), getString(R.string.scores_error), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(List<Round> rounds, Response response) {
            if (!isAdded()) return;
            List<Round> items = rounds;
            if (items != null) {
                // The cast needs the client to hand back an ArrayList.
                ArrayList<Round> arrayList = (ArrayList)items;
                SportsScoresPagerFragment.this.pager.setAdapter(
                        buildPagerAdapter(SportsScoresPagerFragment.this,
                                getEndPoint(SportsScoresPagerFragment.this),
                                getPath(SportsScoresPagerFragment.this),
                                getSeries(SportsScoresPagerFragment.this),
                                arrayList));
                // A new listener is added on each successful rounds load.
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        trackRoundSelected(SportsScoresPagerFragment.this, i);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                // Round numbers start at 1 and pages at 0, so a current round number of 3 opens
                // page 2.
                if (getCurrentRound(SportsScoresPagerFragment.this) == -1) {
                    setCurrentRound(SportsScoresPagerFragment.this,
                            getSeries(SportsScoresPagerFragment.this).getCurrentSeason().getCurrentRoundNumber() - 1);
                }
                // Moving to the page already shown raises no selection event, so page 0 is tracked
                // here directly.
                if (getCurrentRound(SportsScoresPagerFragment.this) == 0) {
                    trackRoundSelected(SportsScoresPagerFragment.this, 0);
                }

                pager.setCurrentItem(getCurrentRound(SportsScoresPagerFragment.this));
                // The tab strip is bound only after the pager has its adapter and page.
                getTabStrip(SportsScoresPagerFragment.this).setViewPager(pager);
                getTabStrip(SportsScoresPagerFragment.this).setBackgroundColor(Color.WHITE);
                getTabStrip(SportsScoresPagerFragment.this).setTextColor(Color.BLACK);
                getTabStrip(SportsScoresPagerFragment.this).setSelectedTextColor(Color.BLACK);
            }
        }
    };

    /**
     * Uses the child fragment manager, so the round pages belong to this fragment.
     */
    private PagerAdapter createPagerAdapter(String endPoint, String path, Series series, List<Round> rounds) {
        return new RoundsPagerAdapter(getChildFragmentManager(), endPoint, path, series, rounds);
    }

    /**
     * Takes its series and season ids from the series returned by the first request.
     */
    private void requestRounds(String endPoint, String path, Series series) {
        SportsApi api = SportsApi.Holder.getInstance();
        SportsRequest request = new SportsRequest();
        request.setEndPoint(endPoint);
        request.setApiKey(getString(R.string.scores_apikey));
        request.setPath(path);
        request.setSeriesId(series.getId());
        request.setSeasonId(series.getCurrentSeason().getId());
        api.loadRounds(request, roundsCallback);
    }

    private void loadSeries(String endPoint, String sport) {
        SportsApi api = SportsApi.Holder.getInstance();
        SportsRequest request = new SportsRequest();
        request.setEndPoint(endPoint);
        request.setApiKey(getString(R.string.scores_apikey));
        request.setPath(sport);
        // The season request always uses series id 1, and the series used afterwards comes from
        // the answer.
        request.setSeriesId(1);
        api.loadCurrentSeason(request, seriesCallback);
    }

    public static SportsScoresPagerFragment newInstance(String endPoint, String path) {
        SportsScoresPagerFragment f = new SportsScoresPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("end_point", endPoint);
        bundle.putString("path", path);
        f.setArguments(bundle);
        return f;
    }

    public SportsScoresPagerFragment() {
    }

    private void trackRound(int round) {
        // For path "football" and round name "Round 3" this gives
        // "scores|live_scores_football_round_3". The pager index is used directly as an index into
        // the current season's rounds, so the two lists must be in the same order.
        String name = "scores" + "|" + "live_scores_" + path + "_" + series.getCurrentSeason().getRounds().get(round).getName().replaceAll(" ", "_").toLowerCase();
        AdobeAnalyticsReporter.getInstance().trackStateEvent(getContext(),getContext().getString(R.string.analytics_brand_name), getContext().getString(R.string.analytics_site_name), name, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored page index wins over the season's current round.
        if (savedInstanceState != null) {
            currentRound = savedInstanceState.getInt("current_round");
        }
        if (getArguments() != null) {
            endPoint = getArguments().getString("end_point");
            path = getArguments().getString("path");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pager_sports_type, container, false);
        this.pager = (ViewPager)root.findViewById(R.id.pager);
        this.tabStrip = (PagerSlidingTabStrip)root.findViewById(R.id.tabs);
        // Issued each time the view is created, so a recreated view loads the series again.
        loadSeries(endPoint, path);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the visible page so onCreate can restore it.
        outState.putInt("current_round", pager.getCurrentItem());
    }

    /**
     * Static accessors let the anonymous callbacks reach the private fields and methods.
     */
    static int getCurrentRound(SportsScoresPagerFragment fragment) {
        return fragment.currentRound;
    }

    static String getEndPoint(SportsScoresPagerFragment fragment) {
        return fragment.endPoint;
    }

    static String getPath(SportsScoresPagerFragment fragment) {
        return fragment.path;
    }

    static Series getSeries(SportsScoresPagerFragment fragment) {
        return fragment.series;
    }

    static PagerSlidingTabStrip getTabStrip(SportsScoresPagerFragment fragment) {
        return fragment.tabStrip;
    }

    static void setCurrentRound(SportsScoresPagerFragment fragment, int currentRound) {
        fragment.currentRound = currentRound;
    }

    static void setSeries(SportsScoresPagerFragment fragment, Series series) {
        fragment.series = series;
    }

    static PagerAdapter buildPagerAdapter(SportsScoresPagerFragment fragment, String endPoint, String path, Series series, List rounds) {
        return fragment.createPagerAdapter(endPoint, path, series, rounds);
    }

    static void requestRoundsFor(SportsScoresPagerFragment fragment, String endPoint, String path, Series series) {
        fragment.requestRounds(endPoint, path, series);
    }

    static void trackRoundSelected(SportsScoresPagerFragment fragment, int currentRound) {
        fragment.trackRound(currentRound);
    }
}
