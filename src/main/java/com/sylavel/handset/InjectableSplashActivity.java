/*
 * Package-private base that injects the splash screen activity through Hilt: the constructor
 * registers a context listener whose callback runs injectActivity once, casting the component from
 * the lazily built manager to SplashScreenInjector and passing this activity as a
 * SplashScreenActivity. The manager is created on first use under a lock and reused afterwards.
 */
package com.sylavel.handset;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;



abstract class InjectableSplashActivity extends BaseActivity2 implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile because the fast path in getComponentManager reads it without holding the lock.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock;
    /**
     * Starts false; injectActivity flips it before calling injectSplash so injection happens at
     * most once.
     */
    private boolean injected;

    InjectableSplashActivity() {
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
                InjectableSplashActivity.this.injectActivity();
            }
        });
    }

    /**
     * Double-checked locking: the outer check skips the lock once the manager exists, and the
     * inner check stops two racing threads from both creating one.
     */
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

    protected void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((SplashScreenInjector) this.generatedComponent()).injectSplash((SplashScreenActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
