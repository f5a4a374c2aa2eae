/*
 * Base for the news edit activity that wires it into Hilt: the constructor registers a context
 * listener, and the first context callback runs injectActivity, which casts the lazily built
 * activity component to MyNewsEditInjector and passes it this activity as a MyNewsEditActivity.
 * The component manager is created once under a lock and shared by injection and
 * generatedComponent.
 */
package com.sylavel.handset;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;



public abstract class InjectableNewsEditActivity extends ComponentActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked read in getComponentManager sees a fully built manager
     * without taking the lock.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock;
    /**
     * Guards injectActivity so a repeated context-available callback does not inject twice.
     */
    private boolean injected;

    InjectableNewsEditActivity() {
        super();
        this.componentManagerLock = new Object();
        this.injected = false;
        registerContextListener();
    }

    // Injection runs once the activity has a context.
    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                InjectableNewsEditActivity.this.injectActivity();
            }
        });
    }

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Sets the flag before injecting, so only the first call does any work; a subclass that
     * overrides this must keep that guard.
     */
    protected void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((MyNewsEditInjector) this.generatedComponent()).injectMyNewsEditActivity((MyNewsEditActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }
}
