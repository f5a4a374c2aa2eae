package com.sollario.downloads.components;

import android.content.Context;

/**
 * An error that can tell the user what went wrong.
 */
public interface BaseError {
    String getUserMsg(Context context);

    /**
     * An enum that implements this interface gets name() from Enum.
     */
    String name();

    /** The error's name (as name()), for Kotlin callers that read it as a property. */
    default String getName() {
        return name();
    }
}
