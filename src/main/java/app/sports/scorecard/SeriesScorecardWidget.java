/*
 * Adds round selection for a series to the scorecard widget. A spinner lists the current season's
 * rounds, and a touch-driven choice turns the spinner position into a round number stored in
 * selectedRound. Every load, whether from polling, the refresh button or a round choice, goes to
 * roundListener with that number instead of the parent's fixtureLoader. For the widget key
 * widget_scorecard_bbl the spinner is hidden and incoming lists are cut to at most five recent
 * fixtures. Each bind reattaches the adapter, fixes the pager height and jumps to the page from
 * findCurrentFixtureIndex.
 */
package app.sports.scorecard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.article.render.FontLoader;
import app.constants.Constants;
import app.peltavio.FixturePagerAdapter;
import app.saved.RoundUtils;

import com.sylavel.api.article.component.SectionItem;
import com.sylavel.api.article.views.ScorecardViewPager;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.model.Series;
import com.smedia.newspaper.ncntnews.R;

import com.annimon.stream.Stream;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import callbacks.Callback;

import util.ListUtils;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import kotlin.jvm.functions.Function2;

/**
 * A scorecard widget for a sports series
 */
public class SeriesScorecardWidget extends ScorecardWidget {

    /**
     * Callback for round selection events
     */
    public interface OnRoundSelectedListener {
        /**
         * Receives the round number, not the spinner position, whenever fixtures must be reloaded.
         */
        void onRoundSelected(int round);
    }

    /**
     * Source of the round list for selectRound and the spinner; when it is null, both do without
     * it.
     */
    protected Series series;
    /**
     * Round number sent to roundListener; stays 0 until setSeries receives a non-null series.
     */
    int selectedRound;
    /**
     * Must be set before any load, because loadFixtures calls it without a null check.
     */
    OnRoundSelectedListener roundListener;

    /**
     * A single instance acts as both touch and selection listener, so the touch flag and the
     * selection it unlocks share state.
     */
    RoundSelectionListener selectionListener = new RoundSelectionListener();

    public SeriesScorecardWidget(final Context context,
                                 final FragmentManager fragmentManager,
                                 final SectionItem.SectionType sectionType,
                                 final String assetId,
                                 final String publicationId,
                                 final String sportId,
                                 final List<Fixture> fixtures,
                                 final Series series,
                                 final Callback<Callback<List<Fixture>>> fixtureLoader,
                                 final Function2<String, String, Integer> labelFactory) {
        // The parent constructor may call the overridden setFixtures while widgetKey is still
        // null, so fixtures passed to this constructor are never filtered.
        super(context, fragmentManager, sectionType, R.layout.section_item_sports_widget, assetId,
            publicationId, sportId, fixtures, fixtureLoader, labelFactory);

        setSeries(series);
    }

    public SeriesScorecardWidget(final Context context,
                                 final FragmentManager fragmentManager,
                                 final SectionItem.SectionType sectionType,
                                 final String assetId,
                                 final String publicationId,
                                 final String sportId,
                                 final String widgetKey,
                                 final List<Fixture> fixtures,
                                 final Series series,
                                 final Callback<Callback<List<Fixture>>> fixtureLoader,
                                 final Function2<String, String, Integer> labelFactory) {

        // Passes null fixtures up so nothing is stored before the key is known. It then sets
        // widgetKey and applies the fixtures, so the key-based filter in setFixtures takes effect.
        this(context, fragmentManager, sectionType, assetId, publicationId, sportId, null, series,
            fixtureLoader, labelFactory);

        setWidgetKey(widgetKey);
        if (fixtures != null) {
            setFixtures(fixtures);
        }
    }

    /**
     * Forwards a spinner position to selectRound.
     */
    static void applyRoundSelection(final SeriesScorecardWidget widget, final int position) {
        widget.selectRound(position);
    }

    /**
     * Re-requests the round already chosen, by round number selectedRound.
     */
    private void onRefreshClick(final View view) {
        loadFixtures();
    }

    /**
     * Keeps the fixtures that isRelevantFixture accepts, in order, up to Constants.LIMIT (5). If
     * none pass but the input has fixtures, the last input fixture is kept alone so the pager
     * still has a page. An empty input stays empty. The pattern expects a numeric zone offset on
     * matchEndDate.
     */
    private List<Fixture> filterRecentFixtures(final List<Fixture> fixtures) {
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        // post-match fixtures stay visible for ten hours after they end
        final long showPostMatchLimit = System.currentTimeMillis() - 36000000L;

        final List<Fixture> recentFixtures = Stream.of(fixtures)
            .filter(fixture -> isRelevantFixture(showPostMatchLimit, formatter, fixture))
            .limit(Constants.LIMIT).toList();

        if (recentFixtures.isEmpty() && !fixtures.isEmpty()) {
            recentFixtures.add(fixtures.get(fixtures.size() - 1));
        }

        return recentFixtures;
    }

    /**
     * Drops a post-match fixture once its end time is older than showPostMatchLimit, or when
     * matchEndDate does not parse. Every kept fixture also needs a non-null code for both teams.
     * For example, with now at 20:00 the limit is 10:00, so a match that ended at 09:00 is dropped
     * and one that ended at 11:00 stays.
     */
    private static boolean isRelevantFixture(final long showPostMatchLimit,
                                             final SimpleDateFormat formatter, final Fixture fixture) {
        if (fixture.isPostMatch()) {
            try {
                if (showPostMatchLimit > formatter.parse(fixture.matchEndDate).getTime()) {
                    return false;
                }
            } catch (final ParseException ex) {
                return false;
            }
        }

        return fixture.getTeamA().getCode() != null
            && fixture.getTeamB().getCode() != null;
    }

    /**
     * Maps a spinner position to the number of the round at that index of the current season. A
     * position past the list, or a null list, keeps the previous round; fixtures are reloaded in
     * every case.
     */
    private void selectRound(final int round) {
        if (series != null) {
            final List<Round> rounds = series.getCurrentSeason().getRounds();

            if (rounds != null && rounds.size() > round) {
                selectedRound = rounds.get(round).getNumber();
            }
        }

        loadFixtures();
    }

    @Override
    public void setFixtures(final List<Fixture> fixtures) {
        // Only the widget_scorecard_bbl key is filtered; any other key passes the list to the
        // parent unchanged.
        super.setFixtures("widget_scorecard_bbl".equals(widgetKey) ?
            filterRecentFixtures(fixtures) : fixtures);
    }

    /**
     * Needs a prior bind, since pager is only assigned in bindViewHolder. The index is recomputed
     * from the current list on each call rather than taken from currentIndex.
     */
    public void scrollToCurrentFixture() {
        pager.setCurrentItem(findCurrentFixtureIndex(fixtures));
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder) {
        // Unlike the parent, this builds a new adapter only when none exists or the holder's pager
        // lacks one, without comparing page counts, and it reattaches the adapter on every bind.
        final SeriesViewHolder seriesViewHolder = (SeriesViewHolder) holder;

        int id = holder.getAdapterPosition() + 1;
        seriesViewHolder.pager.setId(id);

        ((RelativeLayout.LayoutParams) seriesViewHolder.pageIndicatorContainer.getLayoutParams())
            .addRule(RelativeLayout.BELOW, id);

        ((RelativeLayout.LayoutParams) seriesViewHolder.errorLayout.getLayoutParams())
            .addRule(RelativeLayout.ALIGN_TOP, id);

        ((RelativeLayout.LayoutParams) seriesViewHolder.dividerView.getLayoutParams())
            .addRule(RelativeLayout.BELOW, seriesViewHolder.pageIndicatorContainer.getId());

        if (adapter == null || seriesViewHolder.pager.getAdapter() == null) {
            adapter = new FixturePagerAdapter(fragmentManager, fixtures);
        }

        adapter.setSportFilter(labelFactory);

        seriesViewHolder.pager.setAdapter(adapter);
        seriesViewHolder.pageIndicator.attachToPager(seriesViewHolder.pager);
        pager = seriesViewHolder.pager;
        ((ScorecardViewPager) pager).setOnItemClickListener(this::onFixtureClicked);
        // The height comes from the testmatchcard_height dimension on each bind.
        pager.getLayoutParams().height =
            (int) seriesViewHolder.itemView.getResources().getDimension(R.dimen.testmatchcard_height);
        // Each bind resets the page to findCurrentFixtureIndex, replacing any page the user swiped
        // to.
        pager.setCurrentItem(findCurrentFixtureIndex(fixtures));

        if ("widget_scorecard_bbl".equals(widgetKey)) {
            seriesViewHolder.roundSpinner.setVisibility(View.GONE);
        } else {
            // The spinner is rebuilt from the round names on each bind; with no series its
            // visibility is left unchanged.
            if (series != null) {
                final ArrayAdapter<String> roundAdapter = new ArrayAdapter<>(
                    context,
                    R.layout.dropdown_menu,
                    RoundUtils.toRoundNames(series.getCurrentSeason().getRounds())
                );
                roundAdapter.setDropDownViewResource(R.layout.item_dropdown);

                roundSpinner = seriesViewHolder.itemView.findViewById(R.id.spinner);
                roundSpinner.setAdapter(roundAdapter);
                roundSpinner.setSelected(false);

                // round numbers start at 1, spinner positions at 0
                if (selectedRound <= roundAdapter.getCount()) {
                    // Round 3 of 10 selects position 2; false skips the selection animation.
                    roundSpinner.setSelection(selectedRound - 1, false);
                }

                // Only a touch arms the selection listener, so this programmatic selection and the
                // spinner's initial callback do not reload fixtures.
                roundSpinner.setOnTouchListener(selectionListener);
                roundSpinner.setOnItemSelectedListener(selectionListener);

                seriesViewHolder.roundSpinner.setVisibility(View.VISIBLE);
            }
        }

        // This binds the subclass's own handler, which reloads through roundListener.
        seriesViewHolder.refreshButton.setOnClickListener(this::onRefreshClick);

        seriesViewHolder.titleView.setText(title);

        // Same rule as the parent: the INVISIBLE pager and indicator keep their space for the
        // aligned error layout.
        if (isPlaceholder() || ListUtils.isEmpty(fixtures)) {
            seriesViewHolder.pager.setVisibility(View.INVISIBLE);
            seriesViewHolder.pageIndicator.setVisibility(View.INVISIBLE);
            seriesViewHolder.errorLayout.setVisibility(View.VISIBLE);
            setPlaceholder(true);
        } else {
            seriesViewHolder.pager.setVisibility(View.VISIBLE);
            seriesViewHolder.pageIndicator.setVisibility(View.VISIBLE);
            seriesViewHolder.errorLayout.setVisibility(View.GONE);
            setPlaceholder(false);
        }

        if (!seriesViewHolder.pager.equals(pager)) {
            pager = seriesViewHolder.pager;
            adapter = (FixturePagerAdapter) pager.getAdapter();
            if (adapter != null) {
                adapter.setFixtures(fixtures);
                adapter.notifyDataSetChanged();
                if (currentIndex == -1) {
                    updateCurrentIndex();
                } else if (pager.getCurrentItem() == Constants.BASE) {
                    pager.setCurrentItem(currentIndex);
                }
            }
        }
    }

    public void setRoundListener(final OnRoundSelectedListener listener) {
        roundListener = listener;
    }

    /**
     * Starts from the current season's current round; a null series keeps selectedRound as it was.
     */
    public void setSeries(final Series series) {
        this.series = series;
        if (series != null) {
            selectedRound = series.getCurrentSeason().getCurrentRound().getNumber();
        }
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(final View itemView) {
        return new SeriesViewHolder(itemView);
    }

    @Override
    protected void loadFixtures() {
        // Overriding this routes refreshTask polling, the refresh button and round picks all to
        // roundListener with the stored round.
        roundListener.onRoundSelected(selectedRound);
    }

    /**
     * Only passes on round selections that follow a user touch
     */
    class RoundSelectionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
        /**
         * Set by a touch and cleared by the next selection, so each touch passes on at most one
         * selection.
         */
        boolean userTouched = false;

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            userTouched = true;
            // Returning false leaves the event for the spinner, so it still opens its dropdown.
            return false;
        }

        @Override
        public void onItemSelected(final AdapterView<?> parent, final View view,
                                   final int position, final long id) {
            if (userTouched) {
                userTouched = false;
                SeriesScorecardWidget.applyRoundSelection(SeriesScorecardWidget.this, position);
            }
        }

        @Override
        public void onNothingSelected(final AdapterView<?> parent) {
        }
    }

    /**
     * ViewHolder for scorecard widgets
     */
    public static class SeriesViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ViewPager pager;
        ScrollingPagerIndicator pageIndicator;
        ViewGroup pageIndicatorContainer;
        LinearLayout errorLayout;
        TextView refreshButton;
        Spinner roundSpinner;
        View dividerView;

        /**
         * Same lookups as the parent holder, plus the round spinner that the series bind shows or
         * hides.
         */
        public SeriesViewHolder(final View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.textview_title);
            titleView.setTypeface(FontLoader.loadTypeface(itemView.getContext(), R.string.font_roboto_bold));
            pager = itemView.findViewById(R.id.viewpager_scorecard_container);
            pageIndicator = itemView.findViewById(R.id.pageIndicator_scorecard);
            pageIndicatorContainer = itemView.findViewById(R.id.pageIndicator_scorecard_container);
            errorLayout = itemView.findViewById(R.id.layout_error_msg);
            refreshButton = itemView.findViewById(R.id.textview_button_refresh);
            roundSpinner = itemView.findViewById(R.id.spinner);
            dividerView = itemView.findViewById(R.id.section_level_widget_divider);
        }
    }

}
