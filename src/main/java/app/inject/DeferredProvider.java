package app.inject;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Deferred.DeferredHandler;
import com.google.firebase.inject.Provider;

/**
 * A provider whose delegate may be supplied later. Callbacks registered through whenAvailable() before then
 * are chained and run once setDelegate supplies it.
 */
class DeferredProvider<T> implements Provider<T>, Deferred<T> {
  /**
   * Start of the callback chain; the first registration wraps it.
   */
  private static final DeferredHandler<Object> NO_OP_FACTORY = provider -> ignoreValue(provider);

  private static void ignoreValue(Provider<Object> provider) {}

  private static final Provider<Object> NULL_PROVIDER = () -> returnNull();

  private static Object returnNull() {
    return null;
  }

  private DeferredHandler<T> factory;
  private volatile Provider<T> delegate;

  private DeferredProvider(DeferredHandler<T> factory, Provider<T> delegate) {
    this.factory = factory;
    this.delegate = delegate;
  }

  @SuppressWarnings("unchecked")
  static <T> DeferredProvider<T> empty() {
    // Until setDelegate runs, get() returns null.
    return new DeferredProvider<>((DeferredHandler<T>) NO_OP_FACTORY, (Provider<T>) NULL_PROVIDER);
  }

  private static <T> void notifyBoth(
      DeferredHandler<T> first, DeferredHandler<T> second, Provider<T> provider) {
    first.handle(provider);
    second.handle(provider);
  }

  static <T> DeferredProvider<T> ofDelegate(Provider<T> delegate) {
    // The delegate is already known, so whenAvailable() runs callbacks at once and never reads the factory
    // field.
    return new DeferredProvider<>(null, delegate);
  }

  @Override
  public void whenAvailable(DeferredHandler<T> factory) {
    // Unlocked fast path once a delegate is set.
    Provider<T> provider = delegate;
    if (provider != NULL_PROVIDER) {
      factory.handle(provider);
      return;
    }

    // Re-check under the lock, since setDelegate may have run after the unlocked read.
    synchronized (this) {
      provider = delegate;
      if (provider == NULL_PROVIDER) {
        DeferredHandler<T> previous = this.factory;
        // Appends to the chain; earlier callbacks run before this one.
        this.factory = (provider1) -> notifyBoth(previous, factory, provider1);

        provider = null;
      }
    }

    // The delegate arrived in between, so this callback runs directly, outside the lock.
    if (provider != null) {
      factory.handle(provider);
    }
  }

  @Override
  public T get() {
    return delegate.get();
  }

  /**
   * Allowed once, on an instance from empty(); a second call throws.
   */
  void setDelegate(Provider<T> provider) {
    if (delegate != NULL_PROVIDER) {
      throw new IllegalStateException("provide() can be called only once.");
    }

    final DeferredHandler<T> previous;
    // The swap happens under the lock, so a concurrent whenAvailable() either joins the chain or sees the new
    // delegate.
    synchronized (this) {
      previous = factory;
      factory = null;
      delegate = provider;
    }

    // notify the listeners
    previous.handle(provider);
  }
}
