/*
 * Checks the sport section's World Cup scorecard widget in two ways. The first test opens a
 * section page built from the WIDGETS and STANDINGS JSON through SectionScorecardTest, waits for a
 * loaded widget row, taps its pager and follows the recorded intent into OlympicActivity's group
 * tables. The second builds the widget directly in a bare FragmentActivity, hands it two fixtures
 * and checks that picking a country in its spinner narrows the pager to that country's matches.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.smedia.newspaper.ncntnews.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sylavel.api.article.component.SectionItem;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Team;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import adapters.ArticleAdapter;
import app.sports.scorecard.FifaScoresWidget;
import flags.FlagResolver;
import sports.SportsStandIn;

/** The sport section's World Cup widget shows the round's matches and a tap opens the group tables. */
@RunWith(RobolectricTestRunner.class)
public class TournamentWidgetTest {
    /**
     * One section-widget entry: for the slug sport, a FIFA scorecard widget at position 1 with the
     * football path, reading from the sports stats API.
     */
    private static final String WIDGETS = "[{\"slugs\":[\"sport\"],\"items\":[{\"type\":\"widget_scorecard_fifa\",\"position\":1,"
            + "\"title\":\"World Cup\",\"endpoint\":\"{{standin}}/sports/stats/3.0/api/\",\"path\":\"football\",\"series\":8}]}]";
    /** The standings section the widget's tap opens (SectionFragment2 looks it up by its slug). */
    private static final String STANDINGS = "{\"title\":\"World Cup\",\"route\":\"russia/standings\","
            + "\"url\":\"{{standin}}/sports/tournament/standings\"}";

    /** Before the application starts: it points the content service at the host set then. */
    @BeforeClass
    public static void startServer() {
        // @BeforeClass runs once for the class, before any test's application is created.
        SportsStandIn.get();
    }

    @Test
    public void theWorldCupWidgetOpensTheGroupTables() throws Exception {
        SectionActivity activity = SectionScorecardTest.openSport(WIDGETS, STANDINGS);
        RecyclerView list = SectionScorecardTest.sectionList(activity);
        // widgetRow gives -1 until the adapter is an ArticleAdapter holding a FifaScoresWidget
        // that is not a placeholder.
        SportsStandIn.await(() -> widgetRow(list) >= 0);

        // The row is looked up again after the wait; scrolling to it and idling the main looper
        // lets the layout pass bind its holder, since findViewHolderForAdapterPosition finds only
        // laid-out rows.
        int row = widgetRow(list);
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        View pager = ((FifaScoresWidget.FifaViewHolder) list.findViewHolderForAdapterPosition(row)).getViewPager();
        SectionScorecardTest.tap(pager);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OlympicActivity.class.getName(), next.getComponent().getClassName());
        // getBooleanExtra defaults to false, so a missing is_fifa extra fails here too.
        assertTrue(next.getBooleanExtra("is_fifa", false));
        OlympicActivity tally = Robolectric.buildActivity(OlympicActivity.class, next).setup().get();
        RecyclerView groups = tally.findViewById(R.id.tally_list);
        SportsStandIn.await(() -> groups.getAdapter() != null);
        // The list is measured and laid out by hand in a 1000 by 5000 frame so row 0 has a bound
        // holder to read.
        groups.measure(0, 0);
        groups.layout(0, 0, 1000, 5000);
        assertEquals("GROUP A", ((TextView) groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.group)).getText().toString());
    }

    @Test
    public void aCountryPickedAfterTheMatchesLoadShowsItsMatches() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Fresco is initialised with the activity before any widget view is created.
        Fresco.initialize(activity);
        // as a section page builds it when the first load brought no matches
        FifaScoresWidget widget = new FifaScoresWidget(activity, activity.getSupportFragmentManager(), null, "football",
                null, "World Cup", null, FlagResolver::resolveFlag);
        // Egypt plays in only one of the two fixtures, so choosing it should leave one page.
        widget.onFixturesLoaded(Arrays.asList(match("Russia", "Saudi Arabia"), match("Egypt", "Uruguay")));
        FifaScoresWidget.FifaViewHolder holder = (FifaScoresWidget.FifaViewHolder) widget.createViewHolder(new FrameLayout(activity));
        widget.bindViewHolder(holder);

        Spinner countries = holder.itemView.findViewById(R.id.countriesSpinner);
        int egypt = ((ArrayAdapter<String>) countries.getAdapter()).getPosition("Egypt");
        // The touch is sent before the selection, in the order a user's pick arrives; Egypt's
        // position serves as both position and id.
        widget.onTouch(countries, null);
        widget.onItemSelected(countries, null, egypt, egypt);

        assertEquals(1, holder.getViewPager().getAdapter().getCount());
    }

    private static Fixture match(String home, String away) {
        // Only the team names are set; every other Fixture field keeps its default.
        Fixture fixture = new Fixture();
        fixture.setTeamA(new Team());
        fixture.getTeamA().setName(home);
        fixture.setTeamB(new Team());
        fixture.getTeamB().setName(away);
        return fixture;
    }

    /** The row of the loaded World Cup widget, or -1. */
    private static int widgetRow(RecyclerView list) {
        if (!(list.getAdapter() instanceof ArticleAdapter)) return -1;
        List<SectionItem> rows = ((ArticleAdapter) list.getAdapter()).getItems();
        // A null item list ends the loop at once, giving -1; otherwise the index of the first
        // loaded widget is returned.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            if (rows.get(i) instanceof FifaScoresWidget && !((FifaScoresWidget) rows.get(i)).isPlaceholder()) return i;
        }
        return -1;
    }
}
