/*
 * Shows a section with a title, a swipeable pager of fixtures, an error layout and a refresh
 * button. Fixtures arrive through the constructor or through fixtureLoader, whose callback feeds
 * onFixturesLoaded and then setFixtures; setFixtures records the update time, picks a starting
 * page once and pushes the list to the pager adapter. While the section is resumed, a
 * Handler-posted refreshTask reloads fixtures about 30 seconds after each non-empty load, as long
 * as some fixture has started and is not post-match. bindViewHolder reuses or rebuilds the adapter
 * and switches between pager and error views.
 */
package app.sports.scorecard;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.article.render.FontLoader;
import app.article.rows.ArticleActionListener;
import app.constants.Constants;
import app.peltavio.FixturePagerAdapter;

import com.sylavel.api.article.component.SectionItem;
import com.sylavel.api.article.views.ScorecardViewPager;
import com.sylavel.api.sports.model.Fixture;
import com.smedia.newspaper.ncntnews.R;

import java.util.List;

import callbacks.Callback;
import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.function.IntConsumer;

import util.ListUtils;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import kotlin.jvm.functions.Function2;

/**
 * A scorecard widget showing a pager of fixtures
 */
public class ScorecardWidget extends SectionItem {

    /**
     * Passed to each FixturePagerAdapter built in bindViewHolder.
     */
    protected FragmentManager fragmentManager;
    /**
     * Shown in the title view; holds the sportId constructor argument.
     */
    protected String title;
    /**
     * Invoked with a callback that receives the loaded list; loadFixtures passes onFixturesLoaded
     * as that callback.
     */
    protected Callback<Callback<List<Fixture>>> fixtureLoader;
    /**
     * Handed to each new adapter through setSportFilter.
     */
    protected Function2<String, String, Integer> labelFactory;
    /**
     * Null until set; a null or empty list makes bindViewHolder show the error layout.
     */
    protected List<Fixture> fixtures;
    /**
     * Pager from the last bind; null before the first bind, so updateCurrentIndex cannot move it
     * then.
     */
    protected ViewPager pager;
    /**
     * Shared across binds; replaced when a bound pager has no adapter or its page count no longer
     * matches the list.
     */
    FixturePagerAdapter adapter;
    /**
     * Assigned only by the series subclass when it builds its round dropdown.
     */
    protected Spinner roundSpinner;

    /* Set while no fixtures can be shown and the error layout is displayed instead */
    protected boolean placeholder;
    /**
     * True between onRefresh and onRecycled; setFixtures, onAppear and onDisappear schedule or
     * cancel polling only while it is set.
     */
    protected boolean resumed;
    /**
     * Time of the last setFixtures call or of construction; hasLiveOrSoonFixtures measures the 30
     * second wait from it.
     */
    protected long lastUpdateMillis;
    /**
     * Milliseconds until the next refreshTask post, written by hasLiveOrSoonFixtures just before
     * scheduleRefresh reads it.
     */
    protected long retryDelay;
    /**
     * Created with no looper argument, so refreshTask runs on the looper of the thread that built
     * the widget.
     */
    protected Handler handler = new Handler();
    /**
     * Start page; -1 means not chosen yet, and once updateCurrentIndex sets it, later fixture
     * lists keep the same value.
     */
    protected int currentIndex = -1;
    /**
     * Receives the tapped fixture together with widgetKey.
     */
    protected BiConsumer<Fixture, String> fixtureClickListener;
    /**
     * Passed to the click listener; the series subclass also keys its fixture filtering and
     * spinner on it.
     */
    protected String widgetKey;
    /**
     * Given the value of getPosition() after every setFixtures call.
     */
    protected IntConsumer itemChangeListener;

    /**
     * Uses the standard scorecard layout and section type. Non-null fixtures go through
     * setFixtures here, which cannot schedule a refresh yet because resumed is still false.
     */
    public ScorecardWidget(final Context context,
                           final FragmentManager fragmentManager,
                           final ArticleActionListener actionListener,
                           final String assetId,
                           final String publicationId,
                           final String sportId,
                           final List<Fixture> fixtures,
                           final Callback<Callback<List<Fixture>>> fixtureLoader,
                           final Function2<String, String, Integer> labelFactory) {

        super(context, SectionType.SECTION_SCORECARD, R.layout.section_item_sports_widget,
            actionListener);

        this.fragmentManager = fragmentManager;
        this.title = sportId;
        this.fixtureLoader = fixtureLoader;
        this.labelFactory = labelFactory;
        this.lastUpdateMillis = System.currentTimeMillis();

        if (fixtures != null) {
            setFixtures(fixtures);
        }
    }

    /**
     * Lets subclasses choose the section type and layout; no action listener is passed to the
     * parent.
     */
    public ScorecardWidget(final Context context,
                           final FragmentManager fragmentManager,
                           final SectionItem.SectionType sectionType,
                           final int layout,
                           final String assetId,
                           final String publicationId,
                           final String sportId,
                           final List<Fixture> fixtures,
                           final Callback<Callback<List<Fixture>>> fixtureLoader,
                           final Function2<String, String, Integer> labelFactory) {

        super(context, sectionType, layout, null);

        this.fragmentManager = fragmentManager;
        this.fixtureLoader = fixtureLoader;
        this.labelFactory = labelFactory;
        this.lastUpdateMillis = System.currentTimeMillis();
        this.title = sportId;

        if (fixtures != null) {
            setFixtures(fixtures);
        }
    }

    /**
     * Reloads at once, independent of the polling timer.
     */
    private void onRefreshClick(final View view) {
        loadFixtures();
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    /**
     * Returns true at the first fixture whose start time has passed and that is not post-match,
     * and as a side effect sets retryDelay to what remains of 30 seconds since lastUpdateMillis:
     * an update 12 s ago gives 18000 ms, one 45 s ago gives 0. With no such fixture, or no list,
     * retryDelay stays unchanged and the caller schedules nothing.
     */
    protected boolean hasLiveOrSoonFixtures() {
        if (fixtures != null) {
            final long now = System.currentTimeMillis();

            for (final Fixture fixture : fixtures) {
                if (fixture.getMatchStartDateMillis() < now && !fixture.isPostMatch()) {
                    long delta = now - lastUpdateMillis;

                    // refresh 30 seconds after the last update
                    retryDelay = delta > 30000 ? 0 : 30000 - delta;

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Result callback for fixtureLoader. An empty or null result keeps the current list and enters
     * placeholder mode only when nothing was shown before; a non-empty result replaces the list
     * and leaves placeholder mode. dispatchClick is called only when the mode changes. An empty
     * result skips setFixtures, so no further refresh gets scheduled.
     */
    public void onFixturesLoaded(final List<Fixture> fixtures) {
        if (ListUtils.isEmpty(fixtures)) {
            // if we failed to get the update for the first time, go to placeholder mode
            if (!isPlaceholder() && ListUtils.isEmpty(this.fixtures)) {
                setPlaceholder(true);
                dispatchClick();
            }
        } else {
            setFixtures(fixtures);
            if (isPlaceholder()) {
                // switch to normal mode so the fixture data are displayed instead of placeholder
                setPlaceholder(false);
                dispatchClick();
            }
        }
    }

    /**
     * Receives the tapped page index from the pager; an index outside the list, or a missing
     * listener, is ignored.
     */
    protected void onFixtureClicked(final int index) {
        if (fixtureClickListener != null && fixtures != null
            && index >= 0 && index < fixtures.size()) {
            fixtureClickListener.accept(fixtures.get(index), widgetKey);
        }
    }

    public void setPlaceholder(final boolean placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Order matters here: lastUpdateMillis is reset before scheduleRefresh, so the next poll waits
     * the full 30 seconds. The adapter is updated in place only once a bind has created it.
     */
    public void setFixtures(final List<Fixture> fixtures) {
        this.fixtures = fixtures;
        updateCurrentIndex();
        if (adapter != null) {
            adapter.setFixtures(fixtures);
            adapter.notifyDataSetChanged();
        }
        lastUpdateMillis = System.currentTimeMillis();
        if (resumed) {
            scheduleRefresh();
        }
        if (itemChangeListener != null) {
            itemChangeListener.accept(getPosition());
        }
    }

    public void setFixtureClickListener(final BiConsumer<Fixture, String> fixtureClickListener) {
        this.fixtureClickListener = fixtureClickListener;
    }

    /**
     * Chooses the start page only while currentIndex is -1. It takes the first fixture that is
     * neither pre- nor post-match; failing that, the last post-match fixture before the first
     * pre-match one; failing that, 0. For example, [post, post, pre, pre] gives 1, [post, neither,
     * pre] gives 1, [post, post, post] gives 2, and [pre, ...] or an empty list gives 0.
     */
    protected void updateCurrentIndex() {
        if (currentIndex == -1 && fixtures != null) {
            int postIndex = 0;

            for (int i = 0; i < fixtures.size(); i++) {
                Fixture fixture = fixtures.get(i);
                // stop at the first pre-match fixture
                if (fixture.isPreMatch()) {
                    break;
                }
                if (!fixture.isPostMatch()) {
                    currentIndex = i;
                    break;
                }
                postIndex = i;
            }

            // if there is no pre/inprogress match.
            if (currentIndex == -1) {
                // change to bottom most post match.
                currentIndex = postIndex;
            }

            // only move the pager while it is still at position 0
            if (pager != null && pager.getCurrentItem() == 0 && currentIndex > 0) {
                pager.setCurrentItem(currentIndex);
            }
        }
    }

    public void setWidgetKey(final String widgetKey) {
        this.widgetKey = widgetKey;
    }

    public void setItemChangeListener(final IntConsumer itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    /**
     * Drops any pending refreshTask before posting, so repeated calls leave a single post. The
     * hasLiveOrSoonFixtures check must run first because it computes retryDelay.
     */
    protected void scheduleRefresh() {
        if (handler != null && hasLiveOrSoonFixtures()) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, retryDelay);
        }
    }

    protected void cancelRefresh() {
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder) {
        // Rebuilds the adapter when none exists, the holder's pager has none, or its page count
        // differs from the list. It then shows either the pager or the error layout and syncs the
        // placeholder flag with what is shown.
        final ScorecardViewHolder scorecardViewHolder = (ScorecardViewHolder) holder;

        // Position + 1 keeps the id nonzero even for position 0 or for -1 (no position), because
        // RelativeLayout reads a rule subject of 0 as no anchor. The indicator and error layout
        // rules below anchor to this id.
        int id = holder.getAdapterPosition() + 1;
        scorecardViewHolder.pager.setId(id);

        ((RelativeLayout.LayoutParams) scorecardViewHolder.pageIndicatorContainer.getLayoutParams())
            .addRule(RelativeLayout.BELOW, id);

        ((RelativeLayout.LayoutParams) scorecardViewHolder.errorLayout.getLayoutParams())
            .addRule(RelativeLayout.ALIGN_TOP, id);

        ((RelativeLayout.LayoutParams) scorecardViewHolder.dividerView.getLayoutParams())
            .addRule(RelativeLayout.BELOW, scorecardViewHolder.pageIndicatorContainer.getId());

        // When fixtures is null the adapter is left as is and no page is set.
        if (fixtures != null && (adapter == null || scorecardViewHolder.pager.getAdapter() == null ||
            scorecardViewHolder.pager.getAdapter().getCount() != fixtures.size())) {
            adapter = new FixturePagerAdapter(fragmentManager, fixtures);

            adapter.setSportFilter(labelFactory);

            scorecardViewHolder.pager.setAdapter(adapter);
            scorecardViewHolder.pageIndicator.attachToPager(scorecardViewHolder.pager);
            // Recording the pager here means the final pager check below is skipped for this
            // holder.
            pager = scorecardViewHolder.pager;
            ((ScorecardViewPager) pager).setOnItemClickListener(this::onFixtureClicked);

            // Restores the chosen start page on the new adapter.
            if (currentIndex != -1) {
                pager.setCurrentItem(currentIndex);
            }
        }

        scorecardViewHolder.refreshButton.setOnClickListener(this::onRefreshClick);

        scorecardViewHolder.titleView.setText(title);

        // INVISIBLE rather than GONE keeps the pager's space, so the error layout aligned to its
        // top and the indicator below it hold their places. The flag is set to match, so a widget
        // bound with no fixtures counts as a placeholder for onFixturesLoaded.
        if (isPlaceholder() || ListUtils.isEmpty(fixtures)) {
            scorecardViewHolder.pager.setVisibility(View.INVISIBLE);
            scorecardViewHolder.pageIndicator.setVisibility(View.INVISIBLE);
            scorecardViewHolder.errorLayout.setVisibility(View.VISIBLE);

            setPlaceholder(true);
        } else {
            scorecardViewHolder.pager.setVisibility(View.VISIBLE);
            scorecardViewHolder.pageIndicator.setVisibility(View.VISIBLE);
            scorecardViewHolder.errorLayout.setVisibility(View.GONE);

            setPlaceholder(false);
        }

        // Runs when the rebuild above was skipped and the holder's pager is not the recorded one.
        // It adopts that pager's adapter, gives it the current list, and then either picks the
        // start page or, if the pager sits on BASE (0), moves it to currentIndex.
        if (!scorecardViewHolder.pager.equals(pager)) {
            pager = scorecardViewHolder.pager;
            // If the holder's pager has no adapter, adapter becomes null and setFixtures skips the
            // adapter until a later bind rebuilds it.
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

    public void onReady() {
    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(final View itemView) {
        return new ScorecardViewHolder(itemView);
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    @Override
    public boolean isPinned() {
        return true;
    }

    /**
     * Refresh polling runs only while resumed; disappearing cancels it and appearing schedules it.
     */
    @Override
    public void onDisappear() {
        if (resumed) {
            cancelRefresh();
        }
    }

    @Override
    public void onAppear() {
        if (resumed) {
            scheduleRefresh();
        }
    }

    /**
     * Marks the widget resumed and starts polling; polling continues only while fixtures that have
     * started and are not post-match remain.
     */
    @Override
    public void onRefresh() {
        resumed = true;
        scheduleRefresh();
    }

    /**
     * Clearing resumed means setFixtures, onAppear and onDisappear schedule nothing until
     * onRefresh runs again.
     */
    @Override
    public void onRecycled() {
        resumed = false;
        cancelRefresh();
    }

    /**
     * The result returns through onFixturesLoaded. With no loader nothing happens, and polling
     * ends because no setFixtures follows.
     */
    protected void loadFixtures() {
        if (fixtureLoader != null) {
            fixtureLoader.invoke(this::onFixturesLoaded);
        }
    }

    /**
     * Stateless start-page rule, used by the series subclass. A pre-match fixture starting within
     * two days is picked like any fixture that is not post-match. A pre-match fixture further
     * ahead, or already past its start, stops the scan at the last post-match index. For example,
     * [post, post, pre in 1 day] gives 2, [post, post, pre in 5 days] gives 1, and null or empty
     * gives 0.
     */
    protected int findCurrentFixtureIndex(final List<Fixture> fixtures) {
        final long now = System.currentTimeMillis();
        int index = 0;

        for (int i = 0; (fixtures != null) && (i < fixtures.size()); i++) {
            Fixture fixture = fixtures.get(i);
            if (fixture.isPreMatch() && !isWithinDays(now, fixture.getMatchStartDateMillis(), 2)) {
                break;
            } else if (!fixture.isPostMatch()) {
                index = i;
                break;
            }
            index = i;
        }

        return index;
    }

    /**
     * True only when then is no earlier than now and at most days × 86,400,000 ms ahead; days 2
     * allows 172,800,000 ms. The 24L keeps the product in long, since int arithmetic would
     * overflow from 25 days on.
     */
    protected static boolean isWithinDays(final long now, final long then, final int days) {
        final long delta = then - now;
        return delta >= 0 && delta <= days * 24L * 60 * 60 * 1000;
    }

    /**
     * Field initializers run before the constructor bodies, so this is set before setFixtures can
     * post it. Each run reloads, and a non-empty result reschedules it through setFixtures.
     */
    protected Runnable refreshTask = this::loadFixtures;

    /**
     * ViewHolder for scorecard widgets
     */
    public static class ScorecardViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ViewPager pager;
        ViewGroup pageIndicatorContainer;
        ScrollingPagerIndicator pageIndicator;
        LinearLayout errorLayout;
        TextView refreshButton;
        View dividerView;

        /**
         * Looks up each child view once per inflated row and applies the bold title font.
         */
        public ScorecardViewHolder(final View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.textview_title);
            titleView.setTypeface(FontLoader.loadTypeface(itemView.getContext(), R.string.font_roboto_bold));
            pager = itemView.findViewById(R.id.viewpager_scorecard_container);
            pageIndicatorContainer = itemView.findViewById(R.id.pageIndicator_scorecard_container);
            pageIndicator = itemView.findViewById(R.id.pageIndicator_scorecard);
            errorLayout = itemView.findViewById(R.id.layout_error_msg);
            refreshButton = itemView.findViewById(R.id.textview_button_refresh);
            Spinner roundSpinner = itemView.findViewById(R.id.spinner);
            dividerView = itemView.findViewById(R.id.section_level_widget_divider);
        }
    }

}
