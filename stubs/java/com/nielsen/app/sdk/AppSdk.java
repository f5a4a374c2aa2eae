/*
 * Stand-in for the Nielsen App SDK (no registry serves it): a measurement session that keeps the
 * metadata and asset ids it is given and reports each to its notifier. Nothing leaves the device.
 */
package com.nielsen.app.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppSdk {
    public static final int EVENT_METADATA = 1;
    public static final int EVENT_ASSET = 2;

    private final JSONObject config;
    private final IAppNotifier notifier;
    private final List<String> sent = new ArrayList<>();

    public AppSdk(Context context, JSONObject config, IAppNotifier notifier) {
        this.config = config;
        this.notifier = notifier;
    }

    /** The app id and version this session was started with. */
    public String getSdkInfo() {
        return config.optString("appid") + "/" + config.optString("appversion");
    }

    public void sendMetadata(JSONObject metadata) {
        record(EVENT_METADATA, metadata.toString());
    }

    public void sendAssetId(String assetId) {
        record(EVENT_ASSET, assetId);
    }

    private void record(int code, String what) {
        sent.add(what);
        if (notifier != null) {
            notifier.onAppSdkEvent(System.currentTimeMillis(), code, what);
        }
    }
}
