/*
 * Base class that wires Hilt dependency injection into the what's-new activity. The constructor
 * registers a listener, so once the activity's context is available, inject() asks the lazily
 * created component for a WhatsNewActivityInjector and injects the activity through it. The
 * component manager is built once under a lock and shared by every generatedComponent() call.
 * ViewModels come from Hilt's activity factory, which wraps the default factory.
 */
package com.sylavel.commonui.whatsnew;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class WhatsNewBaseActivity extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Volatile, so a thread that passes the unlocked null check in getComponentManager sees a fully
   * built manager, not a half-constructed one.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * The listener is registered in the constructor so it is already in place when the activity
   * dispatches context availability during onCreate. Being package-private, only classes in this
   * package can extend it.
   */
  WhatsNewBaseActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  // Lazily creates the component manager with double-checked locking.
  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  protected void inject() {
    // The flag is set before the injector call, so a second context-available callback, or a
    // re-entrant call, does not inject the activity twice.
    if (!injected) {
      injected = true;
      ((WhatsNewActivityInjector) generatedComponent()).injectWhatsNewActivity((WhatsNewActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory is handed the superclass factory, so ViewModels that Hilt does not provide
    // are still created by the default factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
