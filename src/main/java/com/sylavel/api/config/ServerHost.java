package com.sylavel.api.config;

/**
 * The host of every outside server the app calls. It is a setting: the system property
 * {@code ncnt.server} (set by the start command and the tests to the stand-in server on this
 * machine), else http://127.0.0.1:8765. Base URLs are built as {@code ServerHost.url("config/")}.
 */
public final class ServerHost {
    public static final String PROPERTY = "ncnt.server";
    public static final String DEFAULT = "http://127.0.0.1:8765";

    private ServerHost() {}

    /** The host, without a trailing '/'. */
    public static String base() {
        // Read on every call, so a changed property applies to the next URL built.
        String host = System.getProperty(PROPERTY, DEFAULT);
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /** base() + "/" + path. */
    public static String url(String path) {
        // One leading slash is dropped: url("/config/") and url("config/") both give base() +
        // "/config/".
        return base() + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }
}
