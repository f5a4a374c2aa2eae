package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.smedia.newspaper.ncntnews.R;
import com.sylavel.api.config.model.Section;
import com.sylavel.handset.fragment.SectionFragment2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import appconfig.ConfigLoader;
import standin.StandInServer;

/** A section page opened without a connection shows the no-network error and loads the section by itself when the connection comes back. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityRefreshTest {
    private static final String ROUTES = "wp-json/content/v1/newscorpau_get_content_by_route";
    /**
     * Shared by every test of the class, from startServer to stopServer.
     */
    private static StandInServer server;
    /** While set, the section routes go unanswered, as with the device offline. */
    private static volatile boolean offline;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.startForApp(StandInServer.defaultData());
        // While offline, route requests get a 503 with a plain-text body. Otherwise the handler
        // returns null for them.
        server.handle(ROUTES, (request, s) -> offline
                ? new StandInServer.Response(503, "text/plain", "offline".getBytes(StandardCharsets.UTF_8)) : null);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void aSectionOpenedOfflineReloadsWhenTheConnectionComesBack() throws Exception {
        MainActivity main = HomeTest.startMain();
        Section sport = null;
        // Picks the site map's section with slug "sport"; if none exists, sport stays null.
        for (Section s : ConfigLoader.getSiteMap(main).getSections()) {
            if (s.slug.equals("sport")) sport = s;
        }

        Context context = ApplicationProvider.getApplicationContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the same network can be restored later.
        NetworkInfo network = manager.getActiveNetworkInfo();
        // The flag is set before the device goes offline, so any request the page still makes
        // fails. The flag is volatile, so the handler's reads see this write.
        offline = true;
        shadowOf(manager).setActiveNetworkInfo(null);
        // The broadcast marks no connectivity explicitly, alongside the cleared active network.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));

        // The section screen is built through the Kotlin companion's createIntent with the sport
        // section.
        SectionActivity activity = Robolectric.buildActivity(SectionActivity.class, SectionActivity.Companion.createIntent(sport, main)).setup().get();
        SectionFragment2 section = (SectionFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        View page = section.requireView();
        // Waits until the error subtitle exists and is shown, which happens only after the failed
        // load.
        HomeTest.waitFor(() -> page.findViewById(R.id.section_error_subtitle) != null
                && page.findViewById(R.id.section_error_subtitle).isShown());
        assertEquals(activity.getString(R.string.section_error_msg_no_network),
                ((TextView) page.findViewById(R.id.section_error_subtitle)).getText().toString());
        RecyclerView list = page.findViewById(R.id.section_recycler);
        // With the load failed, the list never got an adapter.
        assertNull(list.getAdapter());
        // Baseline count of sport requests made while offline.
        int asked = sportRequests();

        // The flag is cleared and the network restored before the broadcast, so the reload it
        // triggers succeeds.
        offline = false;
        shadowOf(manager).setActiveNetworkInfo(network);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Waits until the list has an adapter with at least one row.
        HomeTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(sportRequests() > asked);
        assertFalse(page.findViewById(R.id.section_error_subtitle).isShown());
    }

    /**
     * Counts logged requests to the routes path whose query contains "route=sport&". The "&" keeps
     * a longer slug starting with "sport" from counting.
     */
    private static int sportRequests() {
        int n = 0;
        for (StandInServer.Request r : server.requests()) {
            if (r.path.startsWith(ROUTES) && r.query != null && r.query.contains("route=sport&")) n++;
        }
        return n;
    }
}
