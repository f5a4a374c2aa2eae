/*
 * Settings screen that lists notification topics as switches and keeps each one in step with the
 * Marketing Cloud SDK's registration tags. After the view is created it requests the SDK
 * asynchronously. It then builds one switch and one delimiter per visible LocalConfig item, with
 * optional group headers, and checks each switch whose key is already a registered tag. Toggling a
 * switch updates the tag through AppUtils and records the result in enabledKeys. On detach, if
 * enabledKeys differs from the tags read at load time, the new states are reported to Adobe
 * Analytics. Ten header taps, each less than a second after the previous one, open a dialog
 * showing the SDK contact key and device ID.
 */
package com.sylavel.handset.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import tl.AnalyticsTracker;
import app.saved.AppUtils;
import com.sylavel.android_analytics.AdobeAnalyticsReporter;
import com.sylavel.handset.notification.LocalConfig;
import com.sylavel.handset.notification.NotificationItem;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.registration.RegistrationManager;
import com.smedia.newspaper.ncntnews.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NotificationSettingsFragment extends Fragment {
    /**
     * Keys whose switch is on. It stays null until populateSwitches has run, and onDetach uses
     * that null to skip reporting.
     */
    private Set<String> enabledKeys;
    /**
     * Header taps counted toward STOPS_AT. It is reset to zero by the one-second countdown or when
     * the dialog is requested.
     */
    private int clickCount = 0;
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that
     * constructs the fragment. It runs the delayed click-count reset.
     */
    private Handler handler = new Handler();

    /**
     * The number of header taps that shows the registration info dialog.
     */
    private static final int STOPS_AT = 10;

    /**
     * Replaced by the tag set read when the switches are built. onDetach compares it with
     * enabledKeys to tell whether anything changed.
     */
    private Set<String> registeredTags = new HashSet<>();

    public NotificationSettingsFragment() {
        // Required empty public constructor
    }

    /**
     * The group number picks the title through getHeaderTitle: group 0 gets the daily-briefing
     * title and any other group the generic title.
     */
    private void addSectionHeader(ViewGroup layout, int groupNumber) {
        final String text = getString(getHeaderTitle(groupNumber));
        addHeaderView(layout, text);
    }

    private void addHeaderView(ViewGroup layout, String text) {
        TextView headerView = new TextView(getContext());
        headerView.setBackgroundResource(R.color.colorSettingHeader);
        headerView.setText(text);
        headerView.setTextColor(getResources().getColor(R.color.colorNotificationTextColor));
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.notification_title_text));
        // Every header gets the same listener, so taps on any header count toward one shared
        // total.
        headerView.setOnClickListener(this::onTitleClick);
        int padding = getResources().getDimensionPixelSize(R.dimen.notification_title_padding);
        headerView.setPadding(padding, padding, padding, padding);
        layout.addView(headerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds a pipe-separated list of key=state pairs for the visible items, with h3o_ removed
     * from each key. For example, h3o_news switched on and sports switched off give
     * news=on|sports=off.
     */
    private String buildPreferenceString(List<NotificationItem> notificationItems) {
        StringBuilder builder = new StringBuilder();
        for (NotificationItem notificationItem : notificationItems) {
            if (notificationItem.getHide()) {
                continue;
            }

            // The separator goes only before the second and later visible entries, so hidden items
            // never leave a stray pipe.
            if (builder.length() > 0) {
                builder.append("|");
            }

            builder.append(notificationItem.getKey().replace("h3o_", ""));
            builder.append("=");
            builder.append(
                    enabledKeys.contains(notificationItem.getKey()) ? "on" : "off"
            );
        }

        return builder.toString();
    }

    private void showRegistrationInfo(MarketingCloudSdk mMarketingCloudSdk) {
        RegistrationManager registrationManager = mMarketingCloudSdk.getRegistrationManager();
        showContactInfoDialog(registrationManager);
    }

    private void onTitleClick(View v) {
        // Cancelling first stops the reset left pending by the previous tap from clearing the
        // count between two quick taps.
        cancelClickCountdown();
        clickCount++;
        if (clickCount >= STOPS_AT) {
            // The dialog is shown from the SDK callback once the SDK is ready. The count then
            // starts over from zero.
            MarketingCloudSdk.requestSdk(this::showRegistrationInfo);
            clickCount = 0;
        }

        startClickCountdown();
    }

    private void onSwitchChanged(RegistrationManager registrationManager, NotificationItem item,
                                 Switch switchCompat, CompoundButton buttonCompat, boolean selected) {
        // If AppUtils.updateMarketingTag returns false, the switch is set back to its previous
        // state.
        if (!AppUtils.updateMarketingTag(registrationManager, item.getKey(),
                switchCompat.isChecked())) {
            // The switch is still inside this listener, so the revert does not call it again.
            switchCompat.setChecked(!switchCompat.isChecked());
        }

        // enabledKeys is read from the switch after any revert, so it follows the switch's final
        // state rather than the requested one.
        if (switchCompat.isChecked()) {
            enabledKeys.add(item.getKey());
        } else {
            enabledKeys.remove(item.getKey());
        }
    }

    /**
     * Runs from the SDK callback. It shows the container, hides the progress indicator and appends
     * rows in LocalConfig order.
     */
    private void populateSwitches(View view, boolean showHeader, MarketingCloudSdk mMarketingCloudSdk) {
        RegistrationManager registrationManager = mMarketingCloudSdk.getRegistrationManager();
        // Keeps this snapshot so onDetach can tell whether the user changed anything.
        registeredTags = registrationManager.getTags();
        ViewGroup fragmentContainer
                = view.findViewById(R.id.notification_fragment_container);
        fragmentContainer.setVisibility(View.VISIBLE);
        view.findViewById(R.id.notification_fragment_progress).setVisibility(View.GONE);
        // Starts at -1, so the first visible item gets a header unless its group is -1.
        int currentGroup = -1;

        for (NotificationItem item : LocalConfig.getNotificationItems(view.getContext())) {
            if (item.getHide()) {
                continue;
            }
            // A header is added only when the group changes between consecutive visible items.
            // Items of one group must therefore be adjacent to share a header, and groups 0, 1, 0
            // produce three headers.
            if (currentGroup != item.getGroup() && showHeader) {
                currentGroup = item.getGroup();
                addSectionHeader(fragmentContainer, currentGroup);
            }

            Switch switchCompat = new Switch(view.getContext());
            switchCompat.setText(item.getName());
            // The checked state is set before the listener is attached, so this initial state does
            // not call onSwitchChanged.
            switchCompat.setChecked(registeredTags.contains(item.getKey()));
            switchCompat.setOnCheckedChangeListener((buttonCompat, selected) ->
                    NotificationSettingsFragment.this.onSwitchChanged(registrationManager, item, switchCompat,
                            buttonCompat, selected));
            switchCompat.setPadding(
                    getResources()
                            .getDimensionPixelSize(R.dimen.notification_switch_padding_left), 0,
                    getResources()
                            .getDimensionPixelSize(R.dimen.notification_switch_padding_right), 0);
            switchCompat.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelSize(R.dimen.settings_text_size));
            fragmentContainer.addView(switchCompat, LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.settings_item_height));

            View delimiter = new View(view.getContext());

            int delimiterHeight = getResources().getDimensionPixelSize(R.dimen.settings_delimiter_height);
            delimiter.setBackgroundResource(R.color.colorSettingHeader);
            fragmentContainer.addView(delimiter, LayoutParams.MATCH_PARENT, delimiterHeight);
        }

        // Starts as a copy of all the registered tags, so if nothing is toggled onDetach finds
        // both sets equal and reports nothing.
        enabledKeys = new HashSet<>(registeredTags);
    }

    private void resetClickCount() {
        clickCount = 0;
    }

    public static NotificationSettingsFragment newInstance() {
        return new NotificationSettingsFragment();
    }

    /**
     * onViewCreated reads the flag. A fragment made with the no-argument newInstance has no
     * bundle, and that counts as headers on.
     */
    public static NotificationSettingsFragment newInstance(boolean enableHeaders) {
        NotificationSettingsFragment fragment = new NotificationSettingsFragment();
        Bundle args = new Bundle();
        args.putBoolean("ENABLE_GROUP_HEADER", enableHeaders);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (enabledKeys != null
                && (!registeredTags.containsAll(enabledKeys) || !enabledKeys.containsAll(registeredTags))) {
            Map<String, Object> map = new HashMap<>();
            map.put("setting.notification.states", buildPreferenceString(LocalConfig.getNotificationItems(getContext())));
            map.put("setting.notification.default", false);
            AdobeAnalyticsReporter.getInstance().trackPage(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name), AnalyticsTracker.AnalyticsEvent.NOTIFICATION.getValue(), null, null, map);
        }

        // Keeps a partial tap count from carrying over into the next attach.
        resetClickCount();
    }

    private void showContactInfoDialog(RegistrationManager registrationManager) {
        String contactKey = registrationManager.getContactKey();
        String deviceId = registrationManager.getDeviceId();

        TextView messageTextView = new TextView(getActivity());
        // The contact key and device ID go on separate lines and are made selectable so they can
        // be copied.
        messageTextView.setText(String.format("\n%s\n\n%s\n", contactKey, deviceId));
        messageTextView.setTextIsSelectable(true);
        int padding = getResources().getDimensionPixelSize(R.dimen.messagebar_padding);
        messageTextView.setPadding(padding, padding, padding, padding);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(messageTextView);

        builder.setNegativeButton(R.string.dialog_button_ok, null);
        // Not cancelable, so the dialog closes only through the OK button, which has no listener
        // and simply dismisses it.
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void startClickCountdown() {
        // removeCallbacksAndMessages(null) clears everything queued on this handler, so only the
        // reset from the latest tap stays pending.
        cancelClickCountdown();

        if (handler != null) {
            //noinspection Convert2MethodRef
            handler.postDelayed(() -> resetClickCount(), 1000);
        }
    }

    private void cancelClickCountdown() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        boolean showHeader = false;
        // Headers are shown when there are no arguments or the flag is missing or true. Only an
        // explicit false hides them.
        if (getArguments() == null
                || getArguments().getBoolean("ENABLE_GROUP_HEADER", true)) {
            showHeader = true;
        }

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setTitle(getString(R.string.label_notification));
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        boolean finalShowHeader = showHeader;
        // A screen left before the SDK is ready has no resources to build its switches with.
        MarketingCloudSdk.requestSdk(mMarketingCloudSdk -> {
            if (isAdded()) {
                populateSwitches(view, finalShowHeader, mMarketingCloudSdk);
            }
        });
    }

    private int getHeaderTitle(int groupId) {
        switch (groupId) {
            // Every group other than 0 falls to the generic title.
            default:
                return R.string.title_notification;
            case 0:
                return R.string.title_notification_daily_briefing;
        }
    }
}
