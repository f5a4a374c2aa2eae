/*
 * Checks the main screen's top-stories tab. It waits for the home fragment's first child section
 * fragment and its list. It finds the first story row, which must be "home-1", and taps it. The
 * pager intent must carry selection 0 and the "home" section, and the pager it opens has three
 * pages. It also checks that the next story row shows no premium label. startMain and waitFor are
 * shared helpers that other tests of the app call.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.article.component.ArticleSectionRow;
import com.sylavel.api.article.component.SectionItem;
import com.sylavel.api.config.model.Section;
import com.sylavel.handset.fragment.HomeFragment;
import com.sylavel.handset.fragment.SectionFragment2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

import adapters.ArticleAdapter;

/** The top-stories tab of the main screen lists the home section's stories, and a tap opens them in the article pager. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StartedApp {

    /**
     * Sets the onboarding and what's-new preferences, takes the intent StartTest.launch returns,
     * and builds the main screen from it. The controller is kept in main so closeMain can tear it
     * down.
     */
    static MainActivity startMain() throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        context.getSharedPreferences(context.getString(R.string.shared_preferences_name), Context.MODE_PRIVATE).edit()
                .putBoolean("onboarding_shown", true).putString("whats_new_version_key", "4.5.0").commit();
        Intent next = StartTest.launch();
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        return main.get();
    }

    /**
     * Static and set only by startMain, so closeMain needs every test of this class to call
     * startMain first.
     */
    private static ActivityController<MainActivity> main;

    /** Closes the main screen, as leaving the app does, so its lists' Compose rows leave with it. */
    @After
    public void closeMain() {
        main.pause().stop().destroy();
    }

    /**
     * Polls with a 15 s real-time limit, idling the main looper and then sleeping 20 ms each
     * round. It throws "timed out" as an AssertionError.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theTopStoriesTabListsTheHomeSection() throws Exception {
        MainActivity main = startMain();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertTrue(tab instanceof HomeFragment);
        waitFor(() -> !tab.getChildFragmentManager().getFragments().isEmpty());
        SectionFragment2 section = (SectionFragment2) tab.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = section.getView().findViewById(R.id.section_recycler);
        waitFor(() -> list.getAdapter() != null);
        List<SectionItem> rows = ((ArticleAdapter) list.getAdapter()).getItems();
        int top = -1;
        // Walking backwards leaves top at the lowest index holding an article row. With rows
        // [banner, story, story], top ends at 1. With none, top stays -1 and the next lookup
        // throws.
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i) instanceof ArticleSectionRow) top = i;
        }
        // An effectively final copy, so the lambdas below can use it.
        int first = top;
        assertEquals("home-1", ((ArticleSectionRow) rows.get(first)).getStory().getId());

        waitFor(() -> list.findViewHolderForAdapterPosition(first) != null);
        list.findViewHolderForAdapterPosition(first).itemView.performClick();

        Intent pager = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticlePagerActivity.class.getName(), pager.getComponent().getClassName());
        // The selection is 0, the story's index among the section's stories, even though its list
        // position may be higher.
        assertEquals(0, pager.getIntExtra("selection", -1));
        assertEquals("home", ((Section) pager.getSerializableExtra("section")).slug);

        ArticlePagerActivity stories = Robolectric.buildActivity(ArticlePagerActivity.class, pager).setup().get();
        ViewPager pages = stories.findViewById(R.id.article_pager_container);
        waitFor(() -> pages.getAdapter() != null);
        // The pager holds the home section's 3 stories.
        assertEquals(3, pages.getAdapter().getCount());

        // the next story in the list (past the podcasts banner), a free one, carries no premium label
        int second = first + 1 + (rows.get(first + 1) instanceof ArticleSectionRow ? 0 : 1);
        // The scroll brings that row into view so it gets a view holder. second skips one more row
        // when the row after the first story is not a story: with first 1 and a banner at 2,
        // second is 3.
        list.scrollToPosition(second);
        waitFor(() -> list.findViewHolderForAdapterPosition(second) != null);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(second).itemView.findViewById(R.id.label_premium).getVisibility());
    }
}
