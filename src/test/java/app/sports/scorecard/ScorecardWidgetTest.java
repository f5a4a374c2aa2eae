/*
 * Tests the scorecard widgets inside a RecyclerView row. The first test hosts a ScorecardWidget
 * through a one-item adapter whose create and bind calls go straight to the widget. It starts from
 * the error layout, taps refresh to fetch fixtures through the cache's getFixtures, rebinds, then
 * checks the pager's first page and sends it a tap. The second test builds a SeriesScorecardWidget
 * from a hand-made series and checks which round a refresh asks for.
 */
package app.sports.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.model.Season;
import com.sylavel.api.sports.model.Series;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.saved.SportsFixtureCache;
import flags.FlagResolver;
import sports.SportsStandIn;

@RunWith(RobolectricTestRunner.class)
public class ScorecardWidgetTest {

    @Test
    public void refreshLoadsTheRoundOpensOnTheLiveMatchAndATapReportsIt() throws Exception {
        SportsStandIn.get();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Fresco is initialised before any layout is inflated, as its drawee views require.
        Fresco.initialize(activity);
        // as a section page builds its AFL widget
        SportsFixtureCache cache = SportsFixtureCache.getInstance("widget_scorecard_afl_test");
        cache.setRequestParams(null, "afl", "key");
        // cache::getFixtures is the widget's fixture source and FlagResolver::resolveFlag its flag
        // lookup.
        ScorecardWidget widget = new ScorecardWidget(activity, activity.getSupportFragmentManager(), null,
                null, null, "AFL", null, cache::getFixtures, FlagResolver::resolveFlag);
        AtomicReference<Fixture> tapped = new AtomicReference<>();
        widget.setWidgetKey("widget_scorecard_afl");
        // The listener stores the tapped fixture so the test can check which match a tap reports.
        widget.setFixtureClickListener((fixture, key) -> tapped.set(fixture));

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return widget.createViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                widget.bindViewHolder(holder);
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        activity.setContentView(list);
        layout(list);

        // nothing loaded yet: the error layout with its refresh button
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_error_msg).getVisibility());
        // Tapping refresh starts the fetch; the test then waits until the widget is no longer a
        // placeholder.
        activity.findViewById(R.id.textview_button_refresh).performClick();
        SportsStandIn.await(() -> !widget.isPlaceholder());
        // The row is rebound so the loaded fixtures replace the error layout.
        list.getAdapter().notifyItemChanged(0);
        layout(list);

        // binding gives the pager the row's position as its id
        ViewPager pager = null;
        // Because the pager's id is the row position, it is found by type among the row's direct
        // children rather than by resource id.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof ViewPager) pager = (ViewPager) row.getChildAt(i);
        }
        assertNotNull(pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // Two pages, one per fixture, opening on page 0 where live match 301 sits.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        View page = pager.getChildAt(0);
        assertNotNull(page);
        assertEquals("richmond", text(page, R.id.team_name_a));
        // Both team blocks hold a first_inn_score view, so each score is looked up inside its own
        // team's block.
        assertEquals("27", text(page.findViewById(R.id.team_stats_a), R.id.first_inn_score));
        assertEquals("14", text(page.findViewById(R.id.team_stats_b), R.id.first_inn_score));
        assertEquals("Q 1", text(page, R.id.match_status));
        assertEquals("LIVE STATS", text(page, R.id.call_to_action_button));

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point with no movement reach the open page as a tap.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // Idling the main looper runs anything the tap posted before the tapped fixture is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(301, tapped.get().getId());
    }

    @Test
    public void refreshReloadsTheRoundAlreadyChosen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fresco.initialize(activity);
        // Rounds 1 to 3 with the current round set to 2, so a refresh can be told apart from a
        // request for the first or last round.
        List<Round> rounds = new ArrayList<>();
        for (int number = 1; number <= 3; number++) {
            Round round = new Round();
            round.setNumber(number);
            round.setName("Round " + number);
            rounds.add(round);
        }
        Season season = new Season();
        season.setRounds(rounds);
        season.setCurrentRoundNumber(2);
        Series series = new Series();
        series.setCurrentSeason(season);
        SeriesScorecardWidget widget = new SeriesScorecardWidget(activity, activity.getSupportFragmentManager(), null,
                null, null, "NRL", "widget_scorecard_nrl", null, series, null, FlagResolver::resolveFlag);
        AtomicReference<Integer> requested = new AtomicReference<>();
        // The round listener records the round number that a refresh requests.
        widget.setRoundListener(requested::set);

        // The holder is created over a bare FrameLayout and bound outside any list, since only the
        // refresh button's click is needed.
        RecyclerView.ViewHolder holder = widget.createViewHolder(new FrameLayout(activity));
        widget.bindViewHolder(holder);
        holder.itemView.findViewById(R.id.textview_button_refresh).performClick();

        // round 2 is the current round, so a refresh asks for round 2 again
        assertEquals(Integer.valueOf(2), requested.get());
    }

    /**
     * Measures and lays out the list at 1000 by 2000 pixels and idles the main looper so posted
     * work runs. It then lays out again so views changed by that work are placed too.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
    }

    /**
     * Throws NullPointerException if the id is missing under parent and ClassCastException if the
     * view found is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
