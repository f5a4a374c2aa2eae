/*
 * Builds the context data attached to every Adobe hit: network, SIM, orientation and device id,
 * the user's sign-in state, and page info stored with putPageInfo. The page info and any
 * explicitly set auth state live in static fields, so every instance shares them. buildParams adds
 * device data first, then auth data, then global page info, so a global entry with the same key
 * replaces either. getInstance keeps the first instance and ignores later brand and site
 * arguments.
 */
package com.sylavel.android_analytics;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.auth.CredentialsStorage;
import com.sylavel.android_analytics.model.AnalyticsUserAuthState;
import com.sylavel.android_analytics.model.AnalyticsUserAuthState.AuthState;
import com.sylavel.api.auth.AuthAPI;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class AnalyticsTracker {
    /**
     * Static page info keyed by PageInfoKey strings; the constructor and putPageInfo write it, and
     * every buildParams result gets a copy.
     */
    private static Map<String, Object> globalData = new HashMap<>();
    /**
     * Set by setUserAuthState; while it is null, addUserAuthInfo works out the state from AuthAPI
     * on every call.
     */
    private static AnalyticsUserAuthState userAuthState = null;
    private static AnalyticsTracker instance;

    /**
     * Writes company, brand and site into the static global map, so building another tracker
     * replaces these values for every instance.
     */
    public AnalyticsTracker(String brand, String site) {
        putPageInfo(PageInfoKey.COMPANY,  "sample publisher");
        putPageInfo(PageInfoKey.BRAND,  brand);
        putPageInfo(PageInfoKey.SITE,  site);
    }

    public static AnalyticsTracker getInstance(String brand, String site) {
        if (instance == null) {
            instance = new AnalyticsTracker(brand, site);
        }
        return instance;
    }

    public static void putPageInfo(PageInfoKey key, Object value) {
        globalData.put(key.toString(), value);
    }

    /**
     * Reports online when the active network is connected or connecting. Its type maps to a name,
     * and any type not listed becomes "other". With no active network the status is offline and
     * the type stays "none". A missing telephony service gives "no sim". Any orientation other
     * than portrait is reported as landscape, and CredentialsStorage supplies the device id,
     * creating one if needed.
     */
    private void addDeviceInfo(Map<String, Object> deviceParams, Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

        String connectionType = "none";
        if (activeNetworkInfo != null) {
            switch (activeNetworkInfo.getType()) {
                case -1:
                    // no network type reported, keep "none"
                    break;
                case ConnectivityManager.TYPE_BLUETOOTH:
                    connectionType = "bluetooth";
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    connectionType = "ethernet";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    connectionType = "mobile";
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    connectionType = "wifi";
                    break;
                case ConnectivityManager.TYPE_WIMAX:
                    connectionType = "wimax";
                    break;
                default:
                    connectionType = "other";
            }
        }

        deviceParams.put(PageInfoKey.CONNECTION_STATUS.toString(), isConnected ? "online" : "offline");
        deviceParams.put(PageInfoKey.CONNECTION_TYPE.toString(), connectionType);

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = telephonyManager != null ? telephonyManager.getSimOperatorName() : "no sim";
        deviceParams.put(PageInfoKey.SIM_OPERATOR.toString(), operatorName);

        Configuration config = context.getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            deviceParams.put(PageInfoKey.ORIENTATION.toString(), "portrait");
        } else {
            deviceParams.put(PageInfoKey.ORIENTATION.toString(), "landscape");
        }

        deviceParams.put(PageInfoKey.VIEW.toString(), "custompageview");

        CredentialsStorage credentialsStorage = new CredentialsStorage(context);
        deviceParams.put(PageInfoKey.DEVICE_ID.toString(), credentialsStorage.getOrCreateUuid());

        // set consent default to off 0
        deviceParams.put(PageInfoKey.CONSENT.toString(), 0);

    }

    private void addUserAuthInfo(Map<String, Object> params) {
        // A value stored by setUserAuthState is used as is; otherwise a fresh state is made
        // for this call only.
        AnalyticsUserAuthState userAuthState = AnalyticsTracker.userAuthState;
        if (userAuthState == null) {
            userAuthState = new AnalyticsUserAuthState();

            // With an access token, remember-me gives subscriber and otherwise registered; without
            // a token the new state is left as constructed.
            if (AuthAPI.getSharedInstance2().hasAccessToken()) {
                if (AuthAPI.getSharedInstance2().isRememberMe()) {
                    userAuthState.setState(AuthState.SUBSCRIBER);
                } else {
                    userAuthState.setState(AuthState.REGISTERED);
                }
            }
        }
        if (params != null && userAuthState != null) {
            Map<String, Object> authParams = new HashMap<>();
            authParams.put(PageInfoKey.USER_STATUS.toString(), userAuthState.getState().getUserAuthenticationState());
            authParams.put(PageInfoKey.USER_LOGGED_IN_STATUS.toString(), userAuthState.getState() == AuthState.ANONYMOUS ? "not logged in" : "logged in");
            // The customer id is sent only for users who are not anonymous.
            if (userAuthState.getState() != AuthState.ANONYMOUS) {
                authParams.put(PageInfoKey.NDM_CUSTOMER_ID.toString(), userAuthState.getCustomerId());
            }
            params.putAll(authParams);
        }
    }

    /**
     * Global page info is copied last, so it wins any key clash. Each call returns a new map, so
     * callers may add to it.
     */
    public Map<String, Object> buildParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        addDeviceInfo(params, context);
        addUserAuthInfo(params);
        params.putAll(globalData);
        return params;
    }

    /**
     * Stores a state that replaces the AuthAPI lookup in every later buildParams. When
     * isAuthenticated is false the state is anonymous and the other arguments are ignored.
     * Subscriber status applies only when authenticated, and an empty customer id is not stored.
     */
    @SuppressWarnings({"unused","SameParameterValue"})
    public void setUserAuthState(boolean isAuthenticated, boolean isSubscriber, String customerId) {
        AnalyticsUserAuthState userAuthenticationState = new AnalyticsUserAuthState();
        if (isAuthenticated) {
            if (isSubscriber) {
                userAuthenticationState.setState(AuthState.SUBSCRIBER);
            } else {
                userAuthenticationState.setState(AuthState.REGISTERED);
            }
            if (!TextUtils.isEmpty(customerId)) {
                userAuthenticationState.setCustomerId(customerId);
            }
        } else {
            userAuthenticationState.setState(AuthState.ANONYMOUS);
        }

        userAuthState = userAuthenticationState;
    }

    /**
     * Adobe Analytics pageinfo keys
     */
    @SuppressWarnings("unused")
    public enum PageInfoKey {
        COMPANY("pageinfo.company"),
        BRAND("pageinfo.brand"),
        SITE("pageinfo.site"),
        VIEW("pageinfo.view"),
        ORIENTATION("pageinfo.orientation"),
        SECTION("pageinfo.section"),
        SECTION_LEVEL_2("pageinfo.section2"),
        SECTION_LEVEL_3("pageinfo.section3"),
        SECTION_LEVEL_4("pageinfo.section4"),
        SECTION_LEVEL_5("pageinfo.section5"),
        CONTENT_TYPE("pageinfo.contenttype"),
        LOGIN("id.login"),
        REGISTER_STATUS("register.complete"),
        NDM_CUSTOMER_ID("id.pcsid"),
        USER_STATUS("id.type"),
        USER_LOGGED_IN_STATUS("id.status"),
        DEVICE_TYPE("device.type"),
        DEVICE_ID("id.device"),
        SIM_OPERATOR("sim.connection"),
        CONNECTION_TYPE("sim.connectiontype"),
        CONNECTION_STATUS("sim.connectionstatus"),
        AD_ID("ad.id"),
        AD_IMPRESSION("ad.impression"),
        AD_DWELL_TIME("ad.dwelltime"),
        CONSENT("id.consent");

        final String value;

        PageInfoKey(String value) {
            this.value = value;
        }

        /**
         * Returns the dotted context-data name, which is what callers use as the map key, e.g.
         * SECTION gives "pageinfo.section".
         */
        @Override
        public String toString() {
            return value;
        }
    }
}
