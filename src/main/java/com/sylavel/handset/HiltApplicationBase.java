/*
 * Application base that builds the Dagger app component through an ApplicationComponentManager. At
 * the start of onCreate it injects this object as BaseApplication, before the platform's onCreate
 * runs.
 */
package com.sylavel.handset;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltApplicationBase extends android.app.Application implements GeneratedComponentManager<Object> {
    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(new ComponentSupplier() {
                @Override
                public Object get() {
                    // The manager calls this supplier to create the component, wiring in a context
                    // module that wraps this application.
                    return DaggerAppComponent.builder()
                            .setAppModule(new ApplicationContextModule(HiltApplicationBase.this))
                            .build();
                }
            });

    public final ApplicationComponentManager getComponentManager() {
        return componentManager;
    }

    // Implementation of GeneratedComponentManager.
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        ((ApplicationInjector) generatedComponent()).inject((BaseApplication) UnsafeCasts.unsafeCast(this));
        // Injection comes first so fields are ready by the time super.onCreate returns to any
        // subclass.
        super.onCreate();
    }
}
