/* Stand-in for the Twitter Kit core SDK (no registry serves it): a logger at one android.util.Log level. */
package com.twitter.sdk.android.core;

public final class DefaultLogger {
    final int level;

    public DefaultLogger(int level) {
        this.level = level;
    }
}
