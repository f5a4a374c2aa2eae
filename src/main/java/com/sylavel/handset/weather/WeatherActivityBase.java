package com.sylavel.handset.weather;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.sylavel.handset.BaseActivity2;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class WeatherActivityBase extends BaseActivity2 implements GeneratedComponentManager<Object> {
  // Generated component holder
  private final Object componentLock = new Object();


  /**
   * Volatile so the double-checked lazy creation below publishes a fully built manager to other
   * threads.
   */
  private volatile ActivityComponentManager componentManager;

  // Boolean flag that will avoid multiple dependency injection
  private boolean injected = false;

  WeatherActivityBase() {
    super();
    // Registered in the constructor so injection runs as soon as the context is available, ahead
    // of subclass use of injected fields.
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
    // Outer check avoids locking once set; inner check under the lock prevents a second manager
    // being created by a racing thread.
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
    // Set before injecting so a nested call cannot inject a second time.
    if (!injected) {
      injected = true;
      ((WeatherActivityGeneratedInjector) generatedComponent())
          .injectWeatherActivity(UnsafeCasts.<WeatherActivity>unsafeCast(this));
    }
  }

  /**
   * This will allow ViewModels to be injectable using dagger
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Extracts generated component from ComponentManager
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
