/*
 * Base fragment that ties a lazily created FragmentComponentManager to the fragment lifecycle so
 * that field injection runs when the fragment attaches. Both onAttach overloads first build the
 * wrapped component context and then call inject, which gets the injector from generatedComponent
 * and runs it at most once per instance. getContext and onGetLayoutInflater return contexts
 * wrapped with this fragment. The default ViewModel factory is routed through the Hilt fragment
 * factory.
 */
package com.sylavel.handset.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltFragment extends Fragment implements GeneratedComponentManager<Object> {
    private final Object componentLock = new Object();

    private ContextWrapper componentContext;

    /**
     * Volatile so that the unlocked null check in getComponentManager sees a fully published
     * manager created on another thread.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    /**
     * Set before the injector runs, so a second onAttach call, or the other onAttach overload,
     * does not inject again.
     */
    private boolean injected = false;

    HiltFragment() {
    }

    HiltFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on the first attach, while the wrapper is still null. On a later attach it fails
        // if the stored wrapper belongs to a different activity than the one now attaching.
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        initializeComponentContext();
        inject();
    }

    /**
     * Builds the wrapper from the superclass context only once, so every later call and getContext
     * return the same instance.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext
                    = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Creates a new component manager that resolves the component in {@link #getComponentManager}.
     */
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    // Runs the injection only once; subclasses may override it.
    protected void inject() {
        if (!injected) {
            injected = true;
            // The generated component is cast to TopicsInjector and the fragment is passed on as
            // TopicsFragment. A ClassCastException here means the component does not implement
            // that interface.
            TopicsInjector injector = (TopicsInjector) generatedComponent();
            TopicsFragment topicsFragment = UnsafeCasts.unsafeCast(this);
            injector.inject(topicsFragment);
        }
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory to the Hilt fragment factory as its delegate.
        return DefaultViewModelFactories.getFragmentFactory(
                this, /* delegateFactory= */ super.getDefaultViewModelProviderFactory());
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        // Double-checked locking: the lock is taken only while the manager is still null, and the
        // inner check stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Each call wraps the superclass inflater's context with this fragment, so inflated views
        // get a context tied to the fragment.
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), /* fragment= */ this));
    }

    @Override
    public Context getContext() {
        // Before the first attach neither context exists, so null is returned instead of wrapping
        // a missing base context.
        if (super.getContext() == null && componentContext == null) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }
}
