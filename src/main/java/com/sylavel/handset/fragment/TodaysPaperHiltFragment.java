/*
 * Public abstract base that adds Hilt injection to a fragment. It returns a Hilt context wrapper
 * from getContext, creates the FragmentComponentManager lazily with double-checked locking, and
 * injects once on first attach. Injection casts the component to TodaysPaperInjector and passes
 * this fragment, cast to TodaysPaperFragment, to inject. Both onAttach overloads build the wrapper
 * before injecting, and the Activity overload checks that any earlier wrapper belongs to the same
 * activity.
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

public abstract class TodaysPaperHiltFragment
    extends Fragment
    implements GeneratedComponentManager<Object> {
  private final Object componentLock = new Object();
  private volatile FragmentComponentManager componentManager;
  private ContextWrapper contextWrapper;
  private boolean injected = false;
  /**
   * Package-private constructors limit subclasses to this package. The int form hands Fragment a
   * layout resource to inflate as the view.
   */
  TodaysPaperHiltFragment() {
      super();
  }
  TodaysPaperHiltFragment(int contentLayoutId) {
      super(contentLayoutId);
  }
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  public final FragmentComponentManager getComponentManager() {
    // Checked once without the lock and again inside it, so at most one manager is created.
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

  protected void injectFragment() {
    // Marks injection done before calling it, so it happens once per instance.
    if (!injected) {
      injected = true;
      ((TodaysPaperInjector) generatedComponent()).inject((TodaysPaperFragment) UnsafeCasts.unsafeCast(this));
    }
  }
  @Override
  public Context getContext() {
    // Null only before the first attach; afterwards the cached wrapper is kept.
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the default one to provide injected view models.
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
    // Views inflated for this fragment get the Hilt-wrapped context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(result, this));
  }
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Stops reuse of the instance with another activity after a wrapper already exists.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectFragment();
  }
}
