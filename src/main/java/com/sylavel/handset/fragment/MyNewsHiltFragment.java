/*
 * Public abstract base that gives a fragment Hilt injection. It wraps the context, lazily creates
 * a FragmentComponentManager under double-checked locking, and injects once on first attach. The
 * component is cast to MyNewsAttachListener, whose onMyNewsAttached receives this fragment as a
 * MyNewsFragment. Both onAttach overloads create the context wrapper before injecting, and the
 * Activity overload first checks that any earlier wrapper belongs to the same activity.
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

public abstract class MyNewsHiltFragment
    extends Fragment
    implements GeneratedComponentManager<Object> {
  private final Object componentLock = new Object();
  private volatile FragmentComponentManager componentManager;
  private ContextWrapper contextWrapper;
  private boolean injected = false;
  /**
   * The package-private constructors keep subclasses inside this package. The int form passes a
   * layout resource that Fragment inflates as the view.
   */
  MyNewsHiltFragment() {
    super();
  }
  MyNewsHiltFragment(int contentLayoutId) {
    super(contentLayoutId);
  }
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }
  public final FragmentComponentManager getComponentManager() {
    // Double-checked creation: the volatile field is read twice, and the manager is built under
    // componentLock at most once.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }
  /**
   * The flag is set before the call, so repeated attaches inject only once.
   */
  protected void injectFragment() {
    if (!injected) {
      injected = true;
      ((MyNewsAttachListener) generatedComponent()).onMyNewsAttached((MyNewsFragment) UnsafeCasts.unsafeCast(this));
    }
  }
  @Override
  public Context getContext() {
    // Null only before any attach. After that the wrapper is returned, even once detached.
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the default one so view models can be injected.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectFragment();
  }
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Wrapping the inflater's context lets inflated views reach the Hilt component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(result, this));
  }
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails when the fragment is attached to a different activity than the one its wrapper came
    // from.
    Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectFragment();
  }
}
