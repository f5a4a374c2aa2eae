/*
 * Shows a blocking screen that offers subscribe, log-in, call-us and FAQ actions, with texts and
 * layout chosen by an integer roadblock type held in the arguments. The newInstance factories
 * write the type, plus an optional title and either an image URL or a drawable, into the argument
 * bundle. onCreate reads them back, loads AppConfig and registers with EventBus; onViewCreated
 * then builds the texts and images from them. A sticky ChannelInfo received over EventBus feeds
 * podcast tracking in onClick. refreshUser and onCreateView set the binding's hidden flag from
 * whether AuthAPI holds an access token.
 */
package com.sylavel.handset.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.android_analytics.AdobeAnalyticsReporter;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.ConfigManager;
import com.sylavel.handset.LoginActivity;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.podcast.model.ChannelInfo;
import com.sylavel.handset.subscription.MESubscribeActivity;
import com.smedia.newspaper.ncntnews.R;

import app.binding.RoadblockFragmentBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tl.AnalyticsTracker.AnalyticsEvent;
import app.podcast2.PodcastUtil;

public class RoadblockFragment extends Fragment implements View.OnClickListener {

    private String title;
    private String url;
    /**
     * Meaning by the code's use: 2 shows a single call-us button, 3 is the article variant with
     * title and image, and 6 adds podcast tracking on clicks. It is 0 when no arguments were
     * given.
     */
    private int roadblockType;
    /**
     * 0 means no drawable; onViewCreated then hides the thumbnail unless a URL is set.
     */
    private int drawableRes = 0;
    private RoadblockFragmentBinding binding;
    private TextView headingView;
    private TextView messageView;
    private TextView primaryButton;
    private TextView secondaryButton;
    /**
     * Set from a sticky EventBus event; while it is null, onClick skips podcast tracking.
     */
    private ChannelInfo channelInfo;
    private AppConfig appConfig;

    private void callNumber(String number) {
        Intent dial = new Intent(Intent.ACTION_DIAL);
        dial.setData(Uri.parse("tel:" + number));
        // ACTION_DIAL opens the dialer with the number filled in. The resolve check stops
        // startActivity from throwing ActivityNotFoundException on devices without a dialer.
        if (dial.resolveActivity(getActivity().getPackageManager()) != null)
            startActivity(dial);
    }

    /**
     * Stores only the type, so title, url and drawable read back as null or 0 in onCreate.
     */
    public static RoadblockFragment newInstance(int type) {

        RoadblockFragment roadblockFragment = new RoadblockFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("roadblock_type", type);

        roadblockFragment.setArguments(bundle);

        return roadblockFragment;
    }

    /**
     * Builds a type 3 roadblock whose thumbnail comes from a drawable resource.
     */
    public static RoadblockFragment newInstance(String title, int drawableRes) {

        RoadblockFragment roadblockFragment = new RoadblockFragment();
        Bundle args = new Bundle();
        args.putSerializable("title", title);
        args.putInt("roadblock_type", 3);
        args.putSerializable("drawable", drawableRes);

        roadblockFragment.setArguments(args);

        return roadblockFragment;
    }

    /**
     * Builds a type 3 roadblock. The url serves as the thumbnail, as the background image and as
     * the image passed to the subscribe screen.
     */
    public static RoadblockFragment newInstance(String title, String url) {

        RoadblockFragment roadblockFragment = new RoadblockFragment();
        Bundle args = new Bundle();
        args.putSerializable("title", title);
        args.putSerializable("url", url);
        args.putInt("roadblock_type", 3);

        roadblockFragment.setArguments(args);

        return roadblockFragment;
    }

    private void openUrl(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        startActivity(intent);
    }

    public void refreshUser() {
        // Skipped before onCreateView or after detach, when the binding or context is not
        // available.
        if (binding != null && getContext() != null) {
            boolean shouldBeHidden = AuthAPI.initializeInstance(getContext()).hasAccessToken();
            binding.setHidden(shouldBeHidden);
        }
    }

    @Override
    public void onClick(View v) {
        // button1 and button2 share this handler, and each branch depends on roadblockType.
        switch (v.getId()) {
            case R.id.button1: {
                // type 2 is the call-us roadblock
                if (roadblockType != 2) {
                    // Started from the fragment with request code 1, so the result returns to this
                    // fragment's onActivityResult.
                    startActivityForResult(new Intent(requireContext(), MESubscribeActivity.class).putExtra("PRIMARY_IMAGE_URL", url), 1);

                    AdobeAnalyticsReporter.getInstance().trackPage(getContext(), getContext().getString(R.string.analytics_brand_name), getContext().getString(R.string.analytics_site_name), AnalyticsEvent.USER_CLICKED_UPGRADE.getValue(), null, null, null);
                } else {
                    callNumber(getString(R.string.rewards_custcare_number));
                }
                // type 6 is the audio roadblock
                if (roadblockType == 6 && channelInfo != null) {
                    PodcastUtil.INSTANCE.trackPodcastEvent("audio_breach_more", channelInfo, -1);
                }
                break;
            }
            case R.id.button2: {
                if (roadblockType != 2) {
                    Intent accountIntent = new Intent(getContext(), LoginActivity.class);
                    // Unlike the subscribe screen, the login screen is started from the host
                    // activity, so its result goes to the activity's onActivityResult.
                    getActivity().startActivityForResult(accountIntent, 1);
                }
                if (roadblockType == 6 && channelInfo != null) {
                    PodcastUtil.INSTANCE.trackPodcastEvent("audio_breach_login", channelInfo, -1);
                }
                break;
            }
            // Opens the FAQ address from AppConfig in whichever app handles a view intent.
            case R.id.faq:
                openUrl(appConfig.getBreachFAQ());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so onCreate and onDestroy run once per fragment
        // and the EventBus registration below is not repeated on rotation.
        setRetainInstance(true);

        if (getArguments() != null) {
            title = (String) getArguments().getSerializable("title");
            url = (String) getArguments().getSerializable("url");
            // getInt returns 0 when no drawable was passed, which onViewCreated reads as "no
            // drawable".
            drawableRes = getArguments().getInt("drawable");
            roadblockType = getArguments().getInt("roadblock_type");
        }

        appConfig = (AppConfig) ConfigManager.getInstance(getActivity()).getConfig(AppConfig.class);

        // Registering delivers any pending sticky ChannelInfo to trackChannelInfo straight away;
        // onDestroy unregisters.
        EventBus.getDefault().register(RoadblockFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = RoadblockFragmentBinding.inflate(inflater, container, false);
        // Applies the same hidden rule as refreshUser when the view is first built.
        binding.setHidden(AuthAPI.initializeInstance(getContext()).hasAccessToken());

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        headingView = view.findViewById(R.id.roadblock_heading);
        messageView = view.findViewById(R.id.roadblock_msg);
        primaryButton = view.findViewById(R.id.button1);
        secondaryButton = view.findViewById(R.id.button2);

        TextView articleTitle = view.findViewById(R.id.article_title);
        // The title may carry HTML markup. A null title is passed through unchanged, which leaves
        // the text empty.
        CharSequence titleText = title != null ? HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY) : title;
        articleTitle.setText(titleText);

        // Thumbnail priority: a non-empty url first, then a drawable resource; otherwise the
        // thumbnail is removed from the layout.
        if (url != null && !TextUtils.isEmpty(url)) {
            SimpleDraweeView thumbnail = (SimpleDraweeView) view.findViewById(R.id.article_thumbnail);
            thumbnail.setImageURI(Uri.parse(url));
        } else if (drawableRes != 0) {
            ImageView thumbnail = (SimpleDraweeView) view.findViewById(R.id.article_thumbnail);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setImageDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
        } else {
            view.findViewById(R.id.article_thumbnail).setVisibility(View.GONE);
        }

        // Compares the refresh token string from AuthAPI's shared instance with the essential
        // label to choose between the essential and premium texts.
        String paywallType = AuthAPI.getSharedInstance2().getRefreshToken();
        String heading = "";
        String message = "";
        // In this branch every listed type gets the same heading and message. A type outside 0 to
        // 6 leaves both as empty strings.
        if (paywallType != null && paywallType.equals(getString(R.string.essential))) {
            switch (roadblockType) {
                case 0:
                case 1:
                case 4:
                case 5:
                case 6:
                case 2:
                    heading = getString(R.string.roadblock_dpe_essential);
                    break;
                case 3:
                    heading = getString(R.string.roadblock_dpe_essential);
                    break;
            }

            switch (roadblockType) {
                case 0:
                case 6:
                case 1:
                case 2:
                case 5:
                case 4:
                    message = getString(R.string.de_roadblock_essential_message);
                    break;
                case 3:
                    message = getString(R.string.de_roadblock_essential_message);
                    break;
            }
            // INVISIBLE hides the subscription card and content points but keeps their space in
            // the layout.
            view.findViewById(R.id.breach_subscription_card).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.breach_content_point_container).setVisibility(View.INVISIBLE);
        } else {
            // Outside the essential case, type 3 gets the article texts and types 0, 1, 2, 4, 5
            // and 6 get the premium texts. Example: type 6 shows roadblock_dpe_premium with
            // de_roadblock_message.
            switch (roadblockType) {
                case 0:
                case 1:
                case 4:
                case 5:
                case 6:
                case 2:
                    heading = getString(R.string.roadblock_dpe_premium);
                    break;
                case 3:
                    heading = getString(R.string.roadblock_article_title);
                    break;
            }

            switch (roadblockType) {
                case 0:
                case 6:
                case 1:
                case 2:
                case 5:
                case 4:
                    message = getString(R.string.de_roadblock_message);
                    break;
                case 3:
                    message = getString(R.string.roadblock_article_message);
                    break;
            }
        }


        headingView.setText(heading);
        messageView.setText(message);

        // Type 3 keeps the article card and may show a background image; every other type hides
        // the card and gives the heading its own margins.
        if (roadblockType == 3) {
            // hide the content point overlay
            view.findViewById(R.id.breach_content_point_container).setVisibility(View.GONE);

            String bgImage = url;
            if (bgImage != null && !TextUtils.isEmpty(bgImage)) {
                ImageView imageview_background = (SimpleDraweeView) view.findViewById(R.id.imageview_background);
                imageview_background.setImageURI(Uri.parse(bgImage));
            }
        } else {
            view.findViewById(R.id.article_card).setVisibility(View.GONE);

            // Converts 25 dp to pixels for the screen density, for example 50 px at density 2.0,
            // used for the left, top and right margins.
            int marginInDpForHeading = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    25,
                    getResources().getDisplayMetrics()
            );
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(marginInDpForHeading, marginInDpForHeading, marginInDpForHeading, 0);
            // Replaces the heading's layout params with wrap-content size plus these margins.
            headingView.setLayoutParams(params);
        }

        // Call-us variant: a single button, which onClick maps to dialing the customer care
        // number.
        if (roadblockType == 2) {
            secondaryButton.setVisibility(View.GONE);
            primaryButton.setText(R.string.roadblock_callus);
        }

        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        view.findViewById(R.id.faq).setOnClickListener(this);

    }

    /**
     * Sticky with priority 1, so it also receives a ChannelInfo that was posted before this
     * fragment registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
    public void trackChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
        // Removes the sticky copy once it is stored, so later subscribers do not receive the same
        // channel again.
        ChannelInfo stickyChannel = EventBus.getDefault().getStickyEvent(ChannelInfo.class);
        if (stickyChannel != null) {
            EventBus.getDefault().removeStickyEvent(stickyChannel);
        }
    }
}
