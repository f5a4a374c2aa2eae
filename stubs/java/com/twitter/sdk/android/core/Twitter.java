/*
 * Stand-in for the Twitter Kit core SDK (no registry serves it): initialisation only; the app
 * calls nothing else of it.
 */
package com.twitter.sdk.android.core;

public final class Twitter {
    private static TwitterConfig config;

    private Twitter() {}

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
