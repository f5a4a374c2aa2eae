/*
 * Plays a Brightcove video, optionally with IMA ads, and moves playback into picture-in-picture
 * when the activity pauses. createIntent packs the video id, a generated ad tag URL, a catalog
 * mode index and a title into extras. onCreate wires the view, the controller and the ad cue
 * markers. It then resolves the video from the catalog, either by reference id or by an
 * account-and-id pair, and starts it when found. Ads, audio, media controls and cast all register
 * on the one event emitter taken from the video view.
 */
package com.sylavel.api.article;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.brightcove.ima.GoogleIMAComponent;
import com.brightcove.player.appcompat.BrightcovePlayerActivity;
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.display.VideoDisplayComponent;
import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.CatalogError;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.EventType;
import com.brightcove.player.logging.Log;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.model.Video;
import com.brightcove.player.pictureinpicture.PictureInPictureManager;
import com.brightcove.player.view.BaseVideoView;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.gson.GsonBuilder;

import com.sylavel.api.config.ServerHost;

import dotmetrics.analytics.DotmetricsProvider;
import dotmetrics.analytics.VideoAnalytics;

import app.player.analytics.PlayerAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.android.exoplayer2.audio.AudioAttributes;
import cast.session.CastComponent;
import logging.Logger;

public class PrerollAdsVideoActivity extends BrightcovePlayerActivity {

    private final String logTag;
    private final VideoAnalytics analytics;
    /**
     * Read from the video view only after super.onCreate; every listener registration in this
     * class depends on it being set first.
     */
    private EventEmitter eventEmitter;

    public PrerollAdsVideoActivity() {
        logTag = getClass().getSimpleName();

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls().create();
        // This one analytics instance gets a player wrapper on each ExoPlayer lookup and is
        // released in onDestroy.
        analytics = DotmetricsProvider.getVideoAnalytics();
    }

    /**
     * With no ad URL nothing is registered, so neither the ad logging handlers nor the
     * finish-on-completion handler exists. Otherwise the handlers are registered before the IMA
     * component is built with ad rules on, and each ads request event is answered with a request
     * for this URL.
     */
    private void setUpAdsManager(final String adUrl) {
        if (adUrl == null) {
            return;
        }

        final ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
        eventEmitter.on("adStarted", this::onAdStarted);
        eventEmitter.on("didFailToPlayAd", this::onAdFailed);
        eventEmitter.on("adCompleted", this::onAdCompleted);
        eventEmitter.on("completed", this::onVideoCompleted);
        eventEmitter.on("adsRequestForVideo", (event) -> respondWithAdsRequest(sdkFactory, adUrl, event));

        new GoogleIMAComponent.Builder(
            this.baseVideoView,
            this.eventEmitter).setUseAdRules(true).build();
    }

    /**
     * mode selects an entry in the Brightcove account and policy key arrays, so it must be a valid
     * index into both; a null section path yields a null ad URL, which turns ads off.
     */
    public static Intent createIntent(final Context context, final String videoId, final String sectionPath,
                                      final int mode, final String title) {
        final Intent intent = new Intent(context, PrerollAdsVideoActivity.class);
        intent.putExtra("INTENT_EXTRA_AD_URL", buildAdUrl(videoId, sectionPath));
        intent.putExtra("INTENT_EXTRA_VID", videoId);
        intent.putExtra("INTENT_EXTRA_MODE", mode);
        intent.putExtra("video_title", title);
        return intent;
    }

    /**
     * The template's two placeholder tokens are replaced, one by the raw video id and the other by
     * a section parameter built from the path's first segment.
     */
    private static String buildAdUrl(final String videoId, final String sectionPath) {
        if (sectionPath == null) {
            return null;
        }

        return ServerHost.url("pubads.g.doubleclick.net/gampad/ads?gdfp_req=1&impl=s&" +
                "output=xml_vast3&unviewed_position_start=1&correlator=[timestamp]&" +
                "hl=en&cmsid=3791&vid=REPLACETHISWITHOOYALAID&iu=/5129/ndm.dtm.m" +
                "obile.ipad/video&sz=427x240&description_url=[referrer_url]&cust_" +
                "params=vsite%3Dexamplenews%26prod%3Dvideo%26pltype%3Dother%" +
                "26REPLACETHISWITHVSECONE%26pos%3D1%26pagetype%3Dsection%26sec1%3D" +
                "video&ad_rule=1&env=vp")
                .replace("REPLACETHISWITHOOYALAID", videoId)
                .replace("REPLACETHISWITHVSECONE", "vsec1" + "%3D" + stripPathSuffix(sectionPath));
    }

    private Catalog createCatalog(String account, String policyKey) {
        return new Catalog.Builder(this.eventEmitter, account)
                .setPolicy(policyKey)
                .build();
    }

    /**
     * Keeps the text before the first slash: "news/world/asia" gives "news", a path with no slash
     * is returned unchanged, and a leading slash gives an empty string.
     */
    private static String stripPathSuffix(String sectionPath) {
        return (sectionPath.contains("/")) ?
                sectionPath.substring(0, sectionPath.indexOf("/")) :
                sectionPath;
    }

    /**
     * Returns null when the view is missing, its display is not the ExoPlayer component, the
     * player is null or the lookup throws. Whenever the display is the ExoPlayer component, a new
     * PlayerAnalytics wrapper is attached before the null check, so each call attaches again.
     */
    private ExoPlayer getExoPlayer2() {
        if (baseVideoView == null) {
            return null;
        }

        ExoPlayer exoPlayer2 = null;
        try {
            final VideoDisplayComponent videoDisplay = baseVideoView.getVideoDisplay();
            if (videoDisplay instanceof ExoPlayerVideoDisplayComponent) {
                final ExoPlayer player = ((ExoPlayerVideoDisplayComponent) videoDisplay).getExoPlayer();
                analytics.attach(new PlayerAnalytics(player));
                if (player instanceof ExoPlayer) {
                    exoPlayer2 = player;
                }
            }
        } catch (Exception e) {
            Log.e("Error", "Failed to get ExoPlayer instance", e, new Object[0]);
        }
        return exoPlayer2;
    }

    /**
     * True for any non-null id that is not two 13-digit runs joined by a hyphen. For example,
     * "my-clip" is a reference id, while "1234567890123-9876543210987" is not and is split later.
     */
    private boolean isReferenceId(String videoId) {
        return videoId != null && !videoId.matches("\\d{13}-\\d{13}");
    }

    /**
     * Runs on every DID_SET_VIDEO; the true flag lets ExoPlayer manage audio focus itself.
     */
    private void applyAudioAttributes(AudioAttributes audioAttributes, Event event) {
        final ExoPlayer exoPlayer2 = this.getExoPlayer2();
        if (exoPlayer2 != null) {
            exoPlayer2.setAudioAttributes(audioAttributes, true);
        }
    }

    /**
     * The toolbar shows and hides together with the media controls; requireNonNull relies on
     * setUpToolbar having installed the action bar.
     */
    private void onMediaControlsShown(Event event) {
        Objects.requireNonNull(getSupportActionBar()).show();
    }

    private void onMediaControlsHidden(Event event) {
        Objects.requireNonNull(getSupportActionBar()).hide();
    }

    private void onAdStarted(Event e) {
        Logger.tag(logTag).info(e.getType());
    }

    private void onAdFailed(Event e) {
        Logger.tag(logTag).info(e.getType());
    }

    private void onAdCompleted(Event e) {
        Logger.tag(logTag).info(e.getType());
    }

    /**
     * Registered only when an ad URL is present; it closes the activity once the content
     * completes.
     */
    private void onVideoCompleted(Event e) {
        finish();
    }

    /**
     * Builds a single ads request for the ad URL, stores the one-element list under the event's
     * "adsRequests" property and then responds, so the property is in place when the emitter
     * receives the response.
     */
    private void respondWithAdsRequest(ImaSdkFactory sdkFactory, String adUrl, Event e) {
        final AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(adUrl);
        final ArrayList<AdsRequest> adsRequests = new ArrayList<>(1);
        adsRequests.add(request);
        e.properties.put("adsRequests", adsRequests);
        eventEmitter.respond(e);
    }

    /**
     * A missing title keeps the toolbar's own title; the up arrow enabled here is handled in
     * onOptionsItemSelected.
     */
    private void setUpToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        final String videoTitle = getIntent().getStringExtra("video_title");
        if (videoTitle != null) {
            toolbar.setTitle(videoTitle);
        }
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Does nothing before the emitter exists. The attributes are built once and reapplied each
     * time a video is set.
     */
    private void configureAudio() {
        if (eventEmitter == null) {
            return;
        }

        final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(1)
                .setContentType(3)
                .build();

        try {
            eventEmitter.on(EventType.DID_SET_VIDEO, (e) -> {
                applyAudioAttributes(audioAttributes, e);
            });
        } catch (Exception e) {
            Logger.tag(logTag).error(e, "Unable to set audio attributes for BrightCovePlayer");
        }
    }

    /**
     * Reached only from the ID branch of onCreate; it also builds a cast component with autoplay
     * on the same emitter.
     */
    private void setUpMediaControls() {
        eventEmitter.on(EventType.DID_SHOW_MEDIA_CONTROLS, this::onMediaControlsShown);
        eventEmitter.on(EventType.DID_HIDE_MEDIA_CONTROLS, this::onMediaControlsHidden);
        new CastComponent.Builder(eventEmitter, this).setAutoPlay(true).build();
    }

    /**
     * Uses the visible part of the video view as the source rectangle, and sets these params on
     * the activity before returning them.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected PictureInPictureParams buildPictureInPictureParams() {
        final Rect r = new Rect();
        this.baseVideoView.getLocalVisibleRect(r);
        final PictureInPictureParams params = new PictureInPictureParams.Builder()
                .setSourceRectHint(r)
                .build();
        setPictureInPictureParams(params);
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout, toolbar, video view and media controller are all set up before
        // super.onCreate runs.
        setContentView(R.layout.activity_preroll_ad_video);
        setUpToolbar();
        this.baseVideoView = findViewById(R.id.brightcove_video_view);

        final BrightcoveMediaController controller = new BrightcoveMediaController(baseVideoView);

        final String adUrl = getIntent().getStringExtra("INTENT_EXTRA_AD_URL");
        final int mode = getIntent().getIntExtra("INTENT_EXTRA_MODE", 0);

        // Each ad cue point becomes a seek bar marker, multiplied by 1000 and truncated to int, so
        // 15.5 becomes 15500 and 0.0 stays 0.
        controller.addListener("adsManagerLoaded", new EventListener() {
            @Override
            public void processEvent(Event event) {
                AdsManager adsManager = (AdsManager) event.properties.get("adsManager");
                List<Float> cuePoints = adsManager.getAdCuePoints();
                for (int i = 0; i < cuePoints.size(); i++) {
                    Float timeRelativeToVideoStart = cuePoints.get(i);
                    controller.getBrightcoveSeekBar().addMarker((int) (timeRelativeToVideoStart * 1000));
                }
            }
        });

        this.baseVideoView.setMediaController(controller);
        super.onCreate(savedInstanceState);

        // Must follow super.onCreate and come before setUpAdsManager and configureAudio, which
        // both register on it.
        this.eventEmitter = this.baseVideoView.getEventEmitter();
        this.setUpAdsManager(adUrl);
        this.configureAudio();

        String videoId;
        videoId = getIntent().getStringExtra("INTENT_EXTRA_VID");
        // An empty or missing id ends setup here, before the media controls and the
        // picture-in-picture registration.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }

        if (isReferenceId(videoId)) {
            // mode indexes both resource arrays; a mode outside them throws
            // ArrayIndexOutOfBoundsException.
            String policyKey = this.getResources().getStringArray(R.array.brightcove_pk)[mode];
            createCatalog(getResources().getStringArray(R.array.brightcove_account)[mode], policyKey)
                .findVideoByReferenceID(videoId, new VideoListener() {
                    @Override
                    public void onVideo(Video video) {
                        PrerollAdsVideoActivity.this.baseVideoView.add(video);
                        PrerollAdsVideoActivity.this.baseVideoView.start();
                    }
                });
            // This branch returns early, so only the ID branch reaches the media-control and
            // picture-in-picture setup that follows the if.
            return;
        } else {
            // Example: "1234567890123-9876543210987" is looked up in account "1234567890123" as
            // video "9876543210987"; unlike the reference branch, a lookup error here shows a
            // non-cancelable dialog.
            final String[] parts = videoId.split("-");
            String policyKey = this.getResources().getStringArray(R.array.brightcove_pk)[mode];
            createCatalog(parts[0], policyKey).findVideoByID(parts[1], new VideoListener() {
                @Override
                public void onError(List<CatalogError> errors) {
                    super.onError(errors);
                    Logger.tag(logTag).warn("onError: %s", errors.toString());
                    new AlertDialog.Builder(PrerollAdsVideoActivity.this)
                        .setTitle(R.string.stream_error_title)
                        .setMessage(R.string.stream_error_message)
                        .setPositiveButton(R.string.stream_error_dialog_positive_button, null)
                        .setCancelable(false)
                        .show();
                }

                @Override
                public void onVideo(Video video) {
                    PrerollAdsVideoActivity.this.baseVideoView.add(video);
                    PrerollAdsVideoActivity.this.baseVideoView.start();
                }
            });
        }

        this.setUpMediaControls();
        PictureInPictureManager.getInstance().registerActivity(this, baseVideoView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true keeps the menu, which now holds the cast route item.
        super.onCreateOptionsMenu(menu);
        CastComponent.addMediaRouteMenuItem(this, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the analytics that getExoPlayer2 attached players to, and unregisters from the
        // picture-in-picture manager.
        analytics.release();
        PictureInPictureManager.getInstance().unregisterActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow enabled in setUpToolbar, and it closes the player.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause tries to enter picture-in-picture, except when the player is closing (finish,
        // up or back).
        if (!isFinishing()) {
            enterPictureInPicture();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean b, Configuration newConfig) {
        super.onPictureInPictureModeChanged(b, newConfig);
        // The mode change, like the leave hint below, is forwarded so the picture-in-picture
        // manager tracks the activity registered in onCreate.
        PictureInPictureManager.getInstance().onPictureInPictureModeChanged(b, newConfig);
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        PictureInPictureManager.getInstance().onUserLeaveHint();
    }

    protected void enterPictureInPicture() {
        // Below API 26 no picture-in-picture is attempted; from API 26 on, fresh params are built
        // and set on each entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            enterPictureInPictureMode(buildPictureInPictureParams());
        }
    }
}
