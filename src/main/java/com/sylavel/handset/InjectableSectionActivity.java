/*
 * Base for the section activity that hooks it into Hilt: once a context exists, the registered
 * listener calls injectActivity, which takes the component from the lazily created manager, casts
 * it to SectionActivityListener and calls onSectionActivity with this activity as a
 * SectionActivity. Both injection and generatedComponent go through the same single manager
 * instance.
 */
package com.sylavel.handset;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;



public abstract class InjectableSectionActivity extends BaseActivity2 implements
        dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Read outside the lock in getComponentManager, so it must be volatile for the second null
     * check to be sound.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock;
    /**
     * Set on the first injection so later context callbacks skip it.
     */
    private boolean injected;

    InjectableSectionActivity() {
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
                InjectableSectionActivity.this.injectActivity();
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

    protected void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((SectionActivityListener) this.generatedComponent()).onSectionActivity((SectionActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the inherited factory so Hilt view models resolve through this activity's
        // component.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }
}
