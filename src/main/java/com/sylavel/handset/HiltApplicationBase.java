package com.sylavel.handset;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import hiltmodules.ApplicationContextModule;
import hiltinternal.GeneratedComponentManager;
import hiltinternal.UnsafeCasts;

/**
 * Builds the Dagger application component lazily through the component manager.
 */
abstract class HiltApplicationBase extends n3.b_2 implements GeneratedComponentManager {
    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(new ComponentSupplier() {
                @Override
                public Object get() {
                    return DaggerAppComponent.builder()
                            .appModule(new ApplicationContextModule(HiltApplicationBase.this))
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
        super.onCreate();
    }
}
