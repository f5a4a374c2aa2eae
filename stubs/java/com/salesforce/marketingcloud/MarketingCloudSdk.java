/*
 * Stand-in for the Salesforce Marketing Cloud push SDK (no registry serves it): the push SDK once configured. Callbacks passed to requestSdk before
 * configuration wait for it; the registration (contact key, tags) is kept on the device.
 */
package com.salesforce.marketingcloud;

import com.salesforce.marketingcloud.messages.RegionMessageManager;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import java.util.ArrayList;
import java.util.List;

public final class MarketingCloudSdk {
    public interface WhenReadyListener {
        void ready(MarketingCloudSdk sdk);
    }

    private static MarketingCloudSdk instance;
    private static final List<WhenReadyListener> waiting = new ArrayList<>();

    private final MarketingCloudConfig config;
    private final RegistrationManager registrationManager;
    private final RegionMessageManager regionMessageManager = new RegionMessageManager();

    private MarketingCloudSdk(MarketingCloudConfig config, RegistrationManager registrationManager) {
        this.config = config;
        this.registrationManager = registrationManager;
    }

    /** Called by SFMCSdk.configure: the registration survives a re-configuration. */
    public static void init(MarketingCloudConfig config) {
        List<WhenReadyListener> ready;
        synchronized (MarketingCloudSdk.class) {
            instance = new MarketingCloudSdk(config, instance != null ? instance.registrationManager : new RegistrationManager());
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (WhenReadyListener l : ready) {
            l.ready(instance);
        }
    }

    public static boolean isReady() {
        return instance != null;
    }

    public static MarketingCloudSdk getInstance() {
        return instance;
    }

    public static void requestSdk(WhenReadyListener listener) {
        MarketingCloudSdk sdk;
        synchronized (MarketingCloudSdk.class) {
            sdk = instance;
            if (sdk == null) {
                waiting.add(listener);
                return;
            }
        }
        listener.ready(sdk);
    }

    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }

    public RegionMessageManager getRegionMessageManager() {
        return regionMessageManager;
    }
}
