/* Stand-in for the Twitter Kit core SDK (no registry serves it): the consumer key and secret. */
package com.twitter.sdk.android.core;

public final class TwitterAuthConfig {
    final String consumerKey;
    final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
