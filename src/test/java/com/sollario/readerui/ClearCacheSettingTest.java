package com.sollario.readerui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.sollario.readerui.activity.PSContainerActivity;
import com.sollario.readerui.component.NewsstandManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

        Intent intent = new Intent(app, PSContainerActivity.class)
                .putExtra(PSContainerActivity.ARGS_TARGET, "settings");
        PSContainerActivity activity = Robolectric.buildActivity(PSContainerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.ps_settings_recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Dialog clearing = ShadowDialog.getLatestDialog();
        assertTrue(clearing instanceof ProgressDialog);
        assertFalse(clearing.isShowing());
    }
}
