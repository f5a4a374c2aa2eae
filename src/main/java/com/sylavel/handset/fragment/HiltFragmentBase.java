/*
 * Wires Hilt injection into a plain Fragment. It hands out a Hilt context wrapper in place of the
 * raw context, creates its FragmentComponentManager lazily, and injects once on first attach. Both
 * onAttach overloads build the wrapper before injecting, and the Activity overload also rejects
 * reattachment to a different activity. Injection casts the component to SectionAttachListener and
 * passes this fragment, cast to SectionFragment, to onSectionAttached.
 */
package com.sylavel.handset.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltFragmentBase
    extends Fragment
    implements GeneratedComponentManager<Object> {
    /**
     * Lock for the double-checked creation of componentManager. The field is volatile so that a
     * manager built on one thread is seen fully built by others.
     */
    private final Object componentLock = new Object();
    private volatile FragmentComponentManager componentManager;
    private ContextWrapper contextWrapper;
    /**
     * Set before the injection call, so a second onAttach does not inject again.
     */
    private boolean injected = false;
    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            // Reads super.getContext() because the overridden getContext calls this method and
            // would recurse.
            this.contextWrapper = FragmentComponentManager.createContextWrapper((super.getContext()), (Fragment)this);
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectFragment() {
        if (!this.injected) {
            this.injected = true;
            ((SectionAttachListener)this.generatedComponent()).onSectionAttached((SectionFragment)UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only if the fragment was never attached. Once a wrapper exists, it keeps
        // being returned even after super.getContext() becomes null.
        if (super.getContext() == null && this.contextWrapper == null) {
            return null;
        }
        this.ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the default one so view models can receive injected dependencies.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ensureContextWrapper();
        this.injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // The inflater's context is wrapped as well, so views inflated for this fragment reach the
        // Hilt component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // Fails when a wrapper from an earlier attach belongs to another activity, meaning the
        // same instance was kept across activities.
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"
                +
                " should not be retained.");
        this.ensureContextWrapper();
        this.injectFragment();
    }
}
