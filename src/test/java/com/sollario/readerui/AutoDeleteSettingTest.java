package com.sollario.readerui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.sollario.reader_sdk.fragment.automation.Fragment_Setting_ForceDeleteEditions;
import com.sollario.readerui.activity.PSContainerActivity;
import com.sollario.readerui.component.NewsstandManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reader settings, auto-delete: the days to keep downloads are held by the SDK's auto cleaner,
 * which exists only after a licensed start. After the app's start is refused (no licence key is
 * shipped) the screen still opens with its choices, none of them chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoDeleteSettingTest {

    @Test
    public void behindARefusedStartTheChoicesShowWithNoneChosen() {
        Application app = ApplicationProvider.getApplicationContext();
        // Readied with false, the state the class comment calls a refused start.
        new NewsstandManager(app).makeReady(false, null);

        PSContainerActivity activity = DownloadSettingsTest.open(app, "autoDelete");

        Fragment setting = activity.getSupportFragmentManager().findFragmentById(R.id.ps_container_fragmentTarget);
        assertTrue(setting instanceof Fragment_Setting_ForceDeleteEditions);
        // The radio group is the layout's second child; reordering the fragment's layout breaks
        // this index.
        RadioGroup choices = (RadioGroup) ((ViewGroup) setting.getView()).getChildAt(1);
        // One button for each entry of forceClear_delayOptions.
        assertEquals(app.getResources().getStringArray(com.sollario.reader_sdk.R.array.forceClear_delayOptions).length,
                choices.getChildCount());
        // Without the cleaner no day count is held, so no button is checked.
        assertEquals(View.NO_ID, choices.getCheckedRadioButtonId());
    }
}
