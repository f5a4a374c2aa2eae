/*
 * Adds Hilt context wrapping and one-time injection on top of SectionFragment. Injection calls
 * onFragmentAttached on the component cast to FragmentAttachListener, passing this fragment as a
 * SectionFragment2. The component is reached by casting this to GeneratedComponentManager, so that
 * cast fails unless the class chain implements it. The injected2 and contextWrapper2 fields are
 * this class's own.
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

abstract class HiltSectionBaseFragment
    extends SectionFragment {
  private boolean injected2 = false;
  private ContextWrapper contextWrapper2;
  private void ensureContextWrapper() {
    if (contextWrapper2 == null) {
      contextWrapper2 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }
  /**
   * As an override, every call to injectFragment on this object, including calls from superclass
   * code, runs this version. injected2 makes it run once.
   */
  @Override
  protected void injectFragment() {
    if (!injected2) {
      injected2 = true;
      ((FragmentAttachListener) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).onFragmentAttached(
          (SectionFragment2) UnsafeCasts.unsafeCast(this));
    }
  }
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectFragment();
  }
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Rejects attaching to an activity other than the one its existing wrapper belongs to.
    Preconditions.checkState(
        contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectFragment();
  }
  @Override
  public Context getContext() {
    // Null only before any attach; afterwards the cached wrapper is returned.
    if (super.getContext() == null && contextWrapper2 == null) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper2;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(result, this));
  }


}
