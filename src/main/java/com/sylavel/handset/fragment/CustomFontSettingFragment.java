/*
 * Lets the user pick a text size from four fixed scale steps on a seek bar and stores the choice
 * through ConnectivityChecker's font-scale setting. Bar positions map one to one onto fontScales
 * indices. The saved scale picks the starting position, and the thumb position is tracked while
 * dragging. Only releasing the thumb saves the scale, shows a restart notice and reports the size
 * to Adobe Analytics.
 */
package com.sylavel.handset.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sylavel.android_analytics.AdobeAnalyticsReporter;
import com.smedia.newspaper.ncntnews.R;

import java.util.HashMap;

import tl.AnalyticsTracker.AnalyticsEvent;
import app.article.render.ConnectivityChecker;

public class CustomFontSettingFragment extends Fragment
{

    /**
     * Seek-bar positions 0 to 3 map to these scales. The analytics labels in onStopTrackingTouch
     * compare against each value exactly, so changing a value here needs the same change there.
     */
    public float[] fontScales = {1f, 1.1f, 1.3f, 1.5f};

    private SeekBar seekBar;

    public static CustomFontSettingFragment newInstance() {
        return new CustomFontSettingFragment();
    }

    //allows for index <-> value mapping
    private float scaleAt(int i) {
        return fontScales[i];
    }

    /**
     * Matches floats exactly against the table. A stored scale not in it, such as 1.2f, falls back
     * to position 0, which is scale 1f.
     */
    private int indexOfScale(float scale) {
        for (int i=0; i < fontScales.length; i++) {
            if (fontScales[i] == scale)
                return i;
        }
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_custom_font_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {

        super.onViewCreated(view, savedInstanceState);

        AdobeAnalyticsReporter.getInstance().trackStateEvent(getContext(), getContext().getString(R.string.analytics_brand_name), getContext().getString(R.string.analytics_site_name), "custom fonts", null);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(getString(R.string.label_font_size));
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        seekBar = (SeekBar) view.findViewById(R.id.text_size_seek_bar);
        // Max is the last index, 3 for four scales, so every progress value the bar reports is a
        // valid index for scaleAt.
        seekBar.setMax(fontScales.length - 1);

        // Example: a saved scale of 1.3f matches index 2, so the thumb starts at the third step.
        int progress = indexOfScale(ConnectivityChecker.getFontScale(getContext()));
        seekBar.setProgress(progress);

        int paddingPixel = getResources().getDimensionPixelSize(R.dimen.fontsize_seekbar_margin);
        // Padding comes from a dimension resource converted to pixels, applied left, right and
        // bottom with no top padding.
        seekBar.setPadding(paddingPixel, 0, paddingPixel, paddingPixel);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // The value starts at the saved scale, so a touch that does not move the thumb
            // saves the same scale again.
            float scale = scaleAt(progress);
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Only remembers the value; nothing is saved until the finger lifts in
                // onStopTrackingTouch.
                scale = scaleAt(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar p1)
            {
                // Saving on release rather than on each progress change means a drag writes the
                // setting once.
                ConnectivityChecker.setFontScale(getContext(), scale);
                // The toast tells the user a restart is needed; this fragment does not apply the
                // new scale itself.
                Toast.makeText(activity, R.string.font_settings_restart_app_msg, Toast.LENGTH_SHORT).show();

                // The exact comparisons hold because scale is only ever assigned values from
                // fontScales. Example: progress 1 gives 1.1f and the label "two".
                HashMap<String, Object> customData = new HashMap<>();
                if(scale == 1f)
                {
                    customData.put("font size", "one");
                }
                else if(scale == 1.1f)
                {
                    customData.put("font size", "two");
                }
                else if(scale == 1.3f)
                {
                    customData.put("font size", "three");
                }
                else if(scale == 1.5f)
                {
                    customData.put("font size", "four");
                }

                AdobeAnalyticsReporter.getInstance().trackPage(getContext(), getContext().getString(R.string.analytics_brand_name), getContext().getString(R.string.analytics_site_name), AnalyticsEvent.CHANGED_FONT_SIZE.getValue(), null, null, customData);
            }
        });
    }
}
