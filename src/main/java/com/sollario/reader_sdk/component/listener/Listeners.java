/*
 * Declares a generic one-method callback that receives a single result value.
 */
package com.sollario.reader_sdk.component.listener;

public class Listeners {

    public interface SimpleResult<T> {
        void result(T result);
    }
}
