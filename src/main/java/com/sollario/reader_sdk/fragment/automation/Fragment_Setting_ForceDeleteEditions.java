/*
 * Builds a radio list in code from two parallel resource arrays, labels and day counts, and stops
 * at the shorter array. Each button carries its day count as a tag. The button whose days match
 * the auto cleaner's current interval is checked before the change listener is attached, so that
 * first check does not write the setting back. A later choice reads the tag and passes it to the
 * cleaner, and any error is reported instead of thrown.
 */
package com.sollario.reader_sdk.fragment.automation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.object.content.ContentException;

/**
 * The "delete downloads automatically" setting: one choice per forceClear_delayOptions entry (the
 * days in forceClear_intValues). Choosing one hands its days to the auto cleaner; the cleaner's
 * current interval is shown checked.
 */
public class Fragment_Setting_ForceDeleteEditions extends Fragment {

    private static final String TAG = "PS_" + Fragment_Setting_ForceDeleteEditions.class.getSimpleName();

    protected RadioGroup mOptions;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int margin = getResources().getDimensionPixelSize(R.dimen.options_margin);
        root.setPadding(margin, margin, margin, margin);
        TextView message = new TextView(inflater.getContext());
        message.setText(R.string.forceClear_dialog_message);
        root.addView(message);
        mOptions = new RadioGroup(inflater.getContext());
        root.addView(mOptions);

        String[] labels = getResources().getStringArray(R.array.forceClear_delayOptions);
        int[] days = getResources().getIntArray(R.array.forceClear_intValues);
        // The auto cleaner exists only once the SDK has started (a refused start drops it).
        ReaderManager manager = ReaderManagerInstance.getInstance();
        // Falls back to -1 when there is no manager or cleaner, so then no button starts checked
        // unless a days entry is itself -1.
        int selected = manager != null && manager.getAutoCleaner() != null ? manager.getAutoCleaner().getSelectedInterval() : -1;
        for (int i = 0; i < labels.length && i < days.length; i++) {
            RadioButton option = new RadioButton(inflater.getContext());
            // RadioGroup.check works by id, so each button needs its own unique id.
            option.setId(View.generateViewId());
            option.setText(labels[i]);
            // Stored as a boxed Integer and cast back in the change listener.
            option.setTag(days[i]);
            option.setMinHeight(getResources().getDimensionPixelSize(R.dimen.options_height));
            mOptions.addView(option);
            if (days[i] == selected) {
                // If several entries share a days value, each check replaces the previous one, so
                // the last such button stays checked.
                mOptions.check(option.getId());
            }
        }
        // Attached only after the loop, so the initial check above does not trigger it.
        mOptions.setOnCheckedChangeListener((group, checkedId) -> {
            try {
                View option = group.findViewById(checkedId);
                if (option != null && ReaderManagerInstance.getInstance() != null) {
                    // Any exception here, including one from a missing cleaner, ends in the catch
                    // below.
                    ReaderManagerInstance.getInstance().getAutoCleaner().setPurgeTimeInDays(true, (Integer) option.getTag(), false, null);
                }
            } catch (Throwable t) {
                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
            }
        });
        return root;
    }
}
