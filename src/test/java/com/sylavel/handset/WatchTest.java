package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.article.PrerollAdsVideoActivity;
import com.sylavel.handset.fragment.WatchFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** J7: the Watch tab lists the videos of the app config's first watch section; a tap plays one. */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.startForApp(StandInServer.defaultData());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void theWatchTabListsTheVideosAndATapPlaysOne() throws Exception {
        MainActivity main = HomeTest.startMain();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navbar);
        bar.setSelectedItemId(R.id.bottom_nav_item_watch);
        HomeTest.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof WatchFragment);
        Fragment watch = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        RecyclerView list = watch.getView().findViewById(R.id.section_recycler);
        HomeTest.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.video_cell).performClick();

        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PrerollAdsVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("ref:video-2", play.getStringExtra("INTENT_EXTRA_VID"));
        assertEquals("Video two", play.getStringExtra("video_title"));
    }
}
