/*
 * Stand-in for the Brightcove player SDK's catalogue (no registry serves it). A video is looked up
 * on the stand-in server (ServerHost): GET brightcove/accounts/<account>/videos/<id> (a reference
 * id as ref:<id>) with the policy key in the BCOV-Policy header, answering
 * {"id", "name", "duration" (ms), "poster", "sources": [{"src"}]}. The answer reaches the listener
 * on the main thread.
 */
package com.brightcove.player.edge;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Video;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sylavel.api.config.ServerHost;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Catalog {
    private final EventEmitter eventEmitter;
    private final String account;
    private final String policy;

    private Catalog(Builder builder) {
        this.eventEmitter = builder.eventEmitter;
        this.account = builder.account;
        this.policy = builder.policy;
    }

    public void findVideoByID(String videoId, VideoListener listener) {
        find(videoId, listener);
    }

    public void findVideoByReferenceID(String referenceId, VideoListener listener) {
        find("ref:" + referenceId, listener);
    }

    private void find(String id, VideoListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                Video video = fetch(id);
                main.post(() -> listener.onVideo(video));
            } catch (Exception e) {
                main.post(() -> listener.onError(Collections.singletonList(new CatalogError(String.valueOf(e.getMessage())))));
            }
        }, "catalog").start();
    }

    private Video fetch(String id) throws Exception {
        URL url = new URL(ServerHost.url("brightcove/accounts/" + account + "/videos/" + id));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("BCOV-Policy", policy);
        try {
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException("video " + id + ": HTTP " + connection.getResponseCode());
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JsonObject json = new Gson().fromJson(body, JsonObject.class);
            Map<String, Object> properties = new HashMap<>();
            properties.put("id", json.has("id") ? json.get("id").getAsString() : id);
            if (json.has("name")) properties.put("name", json.get("name").getAsString());
            if (json.has("duration")) properties.put("duration", json.get("duration").getAsInt());
            if (json.has("poster")) properties.put("poster", json.get("poster").getAsString());
            JsonArray sources = json.has("sources") ? json.getAsJsonArray("sources") : new JsonArray();
            if (sources.size() == 0) {
                throw new IllegalStateException("video " + id + " has no source");
            }
            // This stub keeps only the first source's src. The SDK's Video carries every source in
            // the answer.
            return new Video(properties, sources.get(0).getAsJsonObject().get("src").getAsString());
        } finally {
            connection.disconnect();
        }
    }

    public static class Builder {
        private final EventEmitter eventEmitter;
        private final String account;
        private String policy;

        public Builder(EventEmitter eventEmitter, String account) {
            this.eventEmitter = eventEmitter;
            this.account = account;
        }

        public Builder setPolicy(String policy) {
            this.policy = policy;
            return this;
        }

        public Catalog build() {
            return new Catalog(this);
        }
    }
}
