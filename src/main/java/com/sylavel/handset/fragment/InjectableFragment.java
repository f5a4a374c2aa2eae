/*
 * Adds Hilt-style attachment to SectionFragment: either onAttach overload builds a context wrapper
 * tied to this fragment and then injects the fragment once through the component's
 * FragmentInjector. The component is reached by casting this instance to
 * GeneratedComponentManager, so the concrete class has to implement that interface or the cast
 * fails. getContext and the layout inflater return contexts wrapped with this fragment.
 */
package com.sylavel.handset.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class InjectableFragment
        extends SectionFragment {

    /**
     * Guards injectFragment, which both onAttach overloads call, so that injection happens only
     * once.
     */
    private boolean injected3 = false;

    private ContextWrapper componentContext;

    @Override
    protected void injectFragment() {
        if (!this.injected3) {
            this.injected3 = true;
            FragmentInjector fragmentInjector =
                    ((FragmentInjector) ((GeneratedComponentManager) UnsafeCasts.<GeneratedComponentManager>unsafeCast(
                            this)).generatedComponent());
            // The cast fails unless this instance is a WatchFragment.
            fragmentInjector.inject((WatchFragment) UnsafeCasts.<WatchFragment>unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null before attach instead of wrapping a missing base context.
        if (super.getContext() == null && this.componentContext == null) return null;
        ensureContextWrapper();
        return (Context) this.componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle paramBundle) {
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(paramBundle), this));
    }

    @Override
    public void onAttach(Activity paramActivity) {
        super.onAttach(paramActivity);
        Context context = (Context) this.componentContext;
        // Fails if the stored wrapper was built for a different activity than the one now
        // attaching. It passes while no wrapper exists yet.
        Preconditions.checkState((context == null || FragmentComponentManager.findActivity((Context) this.componentContext) == paramActivity),
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFragment();
    }

    /**
     * Creates the wrapper once from the superclass context and keeps it for every later getContext
     * call.
     */
    private void ensureContextWrapper() {
        if (this.componentContext == null)
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
}
