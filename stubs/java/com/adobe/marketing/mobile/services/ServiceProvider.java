/*
 * Stand-in for the Adobe Experience Platform Mobile SDK core's service registry (no registry serves
 * the SDK): the application context that MobileCore.setApplication hands it and the data store
 * service over the app's shared preferences.
 */
package com.adobe.marketing.mobile.services;

import android.content.Context;

public final class ServiceProvider {
    private static final ServiceProvider INSTANCE = new ServiceProvider();
    private volatile Context context;

    private ServiceProvider() {}

    public static ServiceProvider getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public DataStoring getDataStoreService() {
        return name -> {
            Context app = context;
            return app == null ? null : new SharedPreferencesNamedCollection(app, name);
        };
    }
}
