package com.sylavel.handset;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.config.ServerHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

import sports.SportsStandIn;

/** J20 (waits on BaseActivity2): the menu's scores item opens the season's rounds on the current one. */
@RunWith(RobolectricTestRunner.class)
public class SportsActivityTest {

    @Test
    public void opensTheRoundsPagerOnTheCurrentRound() throws Exception {
        SportsStandIn.get();
        // as MenuActivity.openSportsScores starts it
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SportsActivity.class)
                .putExtra("ENDPOINT", ServerHost.url("sports/stats/3.0/api/"))
                .putExtra("SECTION_PATH", "afl")
                .putExtra("TITLE", "AFL Scores");
        SportsActivity activity = Robolectric.buildActivity(SportsActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.pager);
        CountDownLatch loaded = new CountDownLatch(1);
        new Thread(() -> {
            while (pager.getAdapter() == null) Thread.yield();
            loaded.countDown();
        }).start();
        SportsStandIn.await(loaded);

        assertEquals("AFL Scores", activity.getSupportActionBar().getTitle());
        assertEquals(3, pager.getAdapter().getCount());
        // current round 3 of the season is page 2
        assertEquals(2, pager.getCurrentItem());
    }
}
