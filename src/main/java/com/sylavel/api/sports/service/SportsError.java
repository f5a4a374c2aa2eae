package com.sylavel.api.sports.service;

/**
 * A failed sports feed request: the transport or parse failure that Retrofit reported.
 */
public class SportsError extends Exception {

    /**
     * Keeps the failure unchanged as the cause; getCause() returns the error Retrofit reported.
     */
    public SportsError(Throwable cause) {
        super(cause);
    }
}
