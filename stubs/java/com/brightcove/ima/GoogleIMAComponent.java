/*
 * Stand-in for the Brightcove IMA plugin (no registry serves it). It holds the video view's
 * playback; when a video is set it asks the activity for its ad requests ("adsRequestForVideo",
 * answered through EventEmitter.respond with "adsRequests"), fetches the first request's ad tag
 * (VAST) on a background thread and, back on the main thread, reports the preroll: a VAST without
 * an <Ad> (or a failed fetch) gives "didFailToPlayAd"; one with ads gives "adStarted" and
 * "adCompleted" (no ad media is shown). Then the video plays.
 */
package com.brightcove.ima;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.view.BaseVideoView;
import com.google.ads.interactivemedia.v3.api.AdsRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleIMAComponent {
    private final BaseVideoView videoView;
    private final EventEmitter eventEmitter;
    /**
     * This stub only stores and reports this flag. With ad rules on, the real plugin follows the
     * ad schedule in the ads response, which is never read here.
     */
    private final boolean useAdRules;
    private final Handler main = new Handler(Looper.getMainLooper());

    private GoogleIMAComponent(Builder builder) {
        this.videoView = builder.videoView;
        this.eventEmitter = builder.eventEmitter;
        this.useAdRules = builder.useAdRules;
        videoView.holdPlayback();
        eventEmitter.on("didSetVideo", event -> eventEmitter.request("adsRequestForVideo", event.properties, this::onAdsRequests));
    }

    public boolean isUsingAdRules() {
        return useAdRules;
    }

    @SuppressWarnings("unchecked")
    private void onAdsRequests(Event event) {
        Object requests = event.properties.get("adsRequests");
        if (!(requests instanceof List) || ((List<AdsRequest>) requests).isEmpty()) {
            videoView.releasePlayback();
            return;
        }
        String adTagUrl = ((List<AdsRequest>) requests).get(0).getAdTagUrl();
        new Thread(() -> {
            String vast;
            try {
                vast = fetch(adTagUrl);
            } catch (Exception e) {
                vast = null;
            }
            final String answer = vast;
            main.post(() -> onVast(answer));
        }, "ima").start();
    }

    private void onVast(String vast) {
        if (vast != null && vast.contains("<Ad")) {
            eventEmitter.emit("adStarted");
            eventEmitter.emit("adCompleted");
        } else {
            Map<String, Object> properties = new HashMap<>();
            properties.put("error", vast == null ? "ad request failed" : "empty VAST response");
            eventEmitter.emit("didFailToPlayAd", properties);
        }
        videoView.releasePlayback();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    public static class Builder {
        private final BaseVideoView videoView;
        private final EventEmitter eventEmitter;
        private boolean useAdRules;

        public Builder(BaseVideoView videoView, EventEmitter eventEmitter) {
            this.videoView = videoView;
            this.eventEmitter = eventEmitter;
        }

        public Builder setUseAdRules(boolean useAdRules) {
            this.useAdRules = useAdRules;
            return this;
        }

        public GoogleIMAComponent build() {
            return new GoogleIMAComponent(this);
        }
    }
}
