package com.sollario.readerui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.sollario.readerui.component.NewsstandManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Reader settings, clear cache: after the app's start is refused (no licence key is shipped) the
 * SDK holds no content manager, so nothing is cleared, and the "clearing" dialog ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheSettingTest {

    @Test
    public void behindARefusedStartClearingTheCacheEndsItsDialog() {
        Application app = ApplicationProvider.getApplicationContext();
        new NewsstandManager(app).makeReady(false, null);

        RecyclerView list = DownloadSettingsTest.settingsList(DownloadSettingsTest.open(app, "settings"));
        // The last row of the settings list opens the clear cache confirmation; a row added after
        // it changes what this click opens.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirm click posted, including the end of the progress dialog.
        ShadowLooper.idleMainLooper();

        // The latest dialog is the progress one opened by the confirmation; it exists but is no
        // longer showing.
        Dialog clearing = ShadowDialog.getLatestDialog();
        assertTrue(clearing instanceof ProgressDialog);
        assertFalse(clearing.isShowing());
    }
}
