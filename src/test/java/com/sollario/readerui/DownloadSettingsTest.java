/*
 * Opens the download-options screen in PSContainerActivity on a connected mobile network and
 * checks that its first toggle makes NewsstandManager report cellular downloads as allowed. The
 * open and settingsList helpers are shared with the other settings tests.
 */
package com.sollario.readerui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.sollario.readerui.activity.PSContainerActivity;
import com.sollario.readerui.component.NewsstandManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Reader settings, downloads: turning on "download on mobile data" lets the newsstand download
 * editions on a mobile connection; with it off, downloads wait for Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadSettingsTest {

    @Test
    public void allowingMobileDataLetsDownloadsRunOffWifi() {
        Application app = ApplicationProvider.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected mobile one, so the cellular setting is the rule in
        // force.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        NewsstandManager newsstand = new NewsstandManager(app);
        assertFalse(newsstand.getDownloadsAllowedOnCellularStatus());

        RecyclerView list = settingsList(open(app, "downloadOptions"));
        SwitchCompat allowMobile = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ps_settings_toggleSwitch);
        allowMobile.performClick();

        // This instance was made before the click and the screen never touched it, so the new
        // value must come from state shared across instances.
        assertTrue(newsstand.getDownloadsAllowedOnCellularStatus());
    }

    /** The reader's settings container showing the target screen (its ARGS_TARGET). */
    static PSContainerActivity open(Application app, String target) {
        Intent intent = new Intent(app, PSContainerActivity.class).putExtra(PSContainerActivity.ARGS_TARGET, target);
        PSContainerActivity activity = Robolectric.buildActivity(PSContainerActivity.class, intent).setup().get();
        // Runs the work that start-up posted to the main thread, so the target screen is in place
        // when the caller looks for it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A settings screen's list, laid out so that its rows have views. */
    static RecyclerView settingsList(PSContainerActivity activity) {
        RecyclerView list = activity.findViewById(R.id.ps_settings_recyclerView);
        // A RecyclerView creates view holders only once it is laid out; without this,
        // findViewHolderForAdapterPosition returns null. The 1000 by 2000 bounds leave room for
        // the rows the tests reach.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }
}
