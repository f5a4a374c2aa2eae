/*
 * Activity base for MainActivity that hands the activity to the generated component's
 * onMainActivityReady as soon as a context is available. It also routes default ViewModel creation
 * through Hilt's activity factory. The component manager is created on first use and shared by
 * injection and generatedComponent.
 */
package com.sylavel.handset;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltMainActivityBase extends BaseMainActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked locking in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Guards against injecting twice if the context-available event fires again.
     */
    private boolean injected = false;

    HiltMainActivityBase() {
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
     * Subclasses may override this to supply another manager; getComponentManager calls it at most
     * once per activity.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before the call, so re-entry during injection does nothing.
            injected = true;
            ((MainActivityListener) generatedComponent()).onMainActivityReady((MainActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory, which stays the fallback for ViewModels Hilt does not
        // provide.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    // Implementation of GeneratedComponentManager.
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
