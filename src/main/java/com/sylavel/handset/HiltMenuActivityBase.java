/*
 * Activity base for MenuActivity, built on BaseActivity2, that injects the activity through
 * injectMenuActivity on the generated component once a context is available. It sends default
 * ViewModel creation through Hilt's activity factory. One lazily created component manager serves
 * both injection and generatedComponent.
 */
package com.sylavel.handset;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltMenuActivityBase extends BaseActivity2 implements GeneratedComponentManager<Object> {
    /**
     * Volatile for the double-checked locking below, so a manager created on one thread is seen
     * whole by others.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Stays true after the first injection, so later context-available events skip it.
     */
    private boolean injected = false;

    HiltMenuActivityBase() {
        registerContextListener();
    }

    private void registerContextListener() {
        // Injects on a ContextAvailable listener rather than in onCreate, so it happens
        // before the activity's own onCreate logic.
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectIfNeeded();
                    }
                });
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable hook; the lock in getComponentManager ensures it runs at most once per instance.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // Setting the flag before the cast and call keeps a nested call from injecting again.
            injected = true;
            ((MenuActivityInjector) generatedComponent())
                    .injectMenuActivity((MenuActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed in as the fallback for ViewModels Hilt does not create.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    // Implementation of GeneratedComponentManager.
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
