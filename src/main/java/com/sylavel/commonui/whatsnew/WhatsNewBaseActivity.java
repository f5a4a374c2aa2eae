package com.sylavel.commonui.whatsnew;

import android.content.Context;

import androidx.appcompat.app.e_2;
import androidx.lifecycle.d1_2;

/**
 * Injection runs once, from the context-available callback registered in the constructor, so
 * members are set before subclass onCreate code uses them.
 */
public abstract class WhatsNewBaseActivity extends e_2 implements qo.c_2 {
  private volatile dagger.hilt.android.internal.managers.a_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  WhatsNewBaseActivity() {
    registerContextListener();
  }

  /**
   * The listener fires when the activity gains its context; inject() guards itself, so a second
   * callback does nothing.
   */
  private void registerContextListener() {
    addOnContextAvailableListener(new e.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  // Lazily creates the component manager with double-checked locking.
  public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
    return new dagger.hilt.android.internal.managers.a_2(this);
  }

  protected void inject() {
    // The flag is set before injecting, so a re-entrant or repeated call cannot inject twice.
    if (!injected) {
      injected = true;
      ((WhatsNewActivityInjector) k0()).injectWhatsNewActivity((WhatsNewActivity) qo.e_2.a(this));
    }
  }

  @Override
  public d1_2.b_2 getDefaultViewModelProviderFactory() {
    // Wraps the default factory so view models created through it can receive injected
    // dependencies.
    return dagger.hilt.android.internal.lifecycle.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object k0() {
    return getComponentManager().k0();
  }
}
