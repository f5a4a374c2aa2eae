/*
 * Activity base for MyLocalEditActivity that extends ComponentActivity directly, so it has none of
 * BaseActivity2's portrait, status bar or analytics setup. Once a context is available it injects
 * the activity through injectMyLocalEditActivity on the generated component. That component comes
 * from a lazily created, shared component manager, and default ViewModels go through Hilt's
 * activity factory.
 */
package com.sylavel.handset;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltMyLocalEditActivityBase extends ComponentActivity implements GeneratedComponentManager{
    /**
     * Volatile so double-checked creation hands other threads a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * The first injection flips this, making any later call to injectIfNeeded do nothing.
     */
    private boolean injected = false;

    HiltMyLocalEditActivityBase() {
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
     * Subclass hook, reached at most once through the synchronized path in getComponentManager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((MyLocalEditInjector) generatedComponent())
                    .injectMyLocalEditActivity((MyLocalEditActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Falls back to the superclass factory for ViewModels that Hilt does not supply.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    // Implementation of GeneratedComponentManager.
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
