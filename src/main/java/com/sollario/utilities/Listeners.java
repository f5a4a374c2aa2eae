/*
 * Holds a callback interface with one method for completion and one for failure.
 */
package com.sollario.utilities;

public class Listeners {

    public interface CompleteFailedListener {
        void complete();

        void failed();
    }
}
