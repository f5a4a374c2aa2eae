/*
 * Pairs a customer id with one of five authentication states; both can be replaced through setters
 * without checks, so either may become null.
 */
package com.sylavel.android_analytics.model;

public class AnalyticsUserAuthState {

    private String mCustomerId;
    private AuthState mState;

    /**
     * Each constant carries the text that getUserAuthenticationState returns; the last two use
     * mixed case, unlike the first three.
     */
    public enum AuthState {
        ANONYMOUS("anonymous"),
        REGISTERED("registered"),
        SUBSCRIBER("subscriber"),
        SUPER_COACH_ONLY_GOLD("Gold or masthead subscriber"),
        SUPER_COACH_ONLY_REGISTERED("Registered");

        private final String mAuthState;

        AuthState(String authState) {
            mAuthState = authState;
        }

        public String getUserAuthenticationState() {
            return mAuthState;
        }
    }

    /**
     * Defaults to customer id "0" and the ANONYMOUS state.
     */
    public AnalyticsUserAuthState() {
        this("0", AuthState.ANONYMOUS);
    }

    public AnalyticsUserAuthState(String customerId, AuthState state) {
        mCustomerId = customerId;
        mState = state;
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public AuthState getState() {
        return mState;
    }

    public void setCustomerId(String customerId) {
        mCustomerId = customerId;
    }

    public void setState(AuthState state) {
        mState = state;
    }
}
