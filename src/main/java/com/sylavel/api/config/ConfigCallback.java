package com.sylavel.api.config;

/**
 * Receives the outcome of a config fetch: either the config or the failure.
 */
public interface ConfigCallback<T> {

    void onSuccess(T config);
    void onError(Exception error);
}
