package com.sylavel.handset.weather;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.sylavel.handset.BaseActivity2;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class ChangeLocationActivityBase extends BaseActivity2 implements
    GeneratedComponentManager {
  // Generated component holder
  private final Object componentLock = new Object();


  /**
   * Volatile so the double-checked lazy creation below publishes a fully built manager to other
   * threads.
   */
  private volatile ActivityComponentManager componentManager;

  // Boolean flag that will avoid multiple dependency injection
  private boolean injected = false;

  ChangeLocationActivityBase() {
    super();
    // Registered in the constructor so injection runs when the context first becomes available,
    // before subclass code uses injected fields.
    registerInjectionListener();
  }

  // We need to register a listener for the injection to work
  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Create ActivityComponentManager
   */
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the unsynchronized check skips the lock once set, the inner check
    // stops two threads creating two managers.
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
   * Default implementation of ComponentManager
   */
  
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * This will do the dependency injection by calling the generatedInjector
   */
  protected void inject() {
    // Flag is set before injecting, so a reentrant call during injection returns without injecting
    // twice.
    if (!injected) {
      injected = true;
      ((ChangeLocationActivityGeneratedInjector) generatedComponent())
          .injectChangeLocationActivity(UnsafeCasts.<ChangeLocationActivity>unsafeCast(this));
    }
  }

  /**
   * This will allow ViewModels to be injectable using dagger
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the inherited factory so injectable ViewModels are built by dagger and the rest fall
    // back to the default.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Extracts generated component from ComponentManager
   */
  @Override
  public final Object generatedComponent() {
    // Creates the component manager lazily on first call.
    return componentManager().generatedComponent();
  }
}
