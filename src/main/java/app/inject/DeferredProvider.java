package app.inject;

import oi.a_2;
import oi.a_2.a_3;
import oi.b_2;

/**
 * A provider whose delegate may be supplied later. Callbacks registered through a() before then
 * are chained and run once setDelegate supplies it.
 */
class DeferredProvider<T> implements b_2<T>, a_2<T> {
  /**
   * Start of the callback chain; the first registration wraps it.
   */
  private static final a_3<Object> NO_OP_FACTORY = provider -> ignoreValue(provider);

  private static void ignoreValue(b_2<Object> provider) {}

  private static final b_2<Object> NULL_PROVIDER = () -> returnNull();

  private static Object returnNull() {
    return null;
  }

  private a_3<T> factory;
  private volatile b_2<T> delegate;

  private DeferredProvider(a_3<T> factory, b_2<T> delegate) {
    this.factory = factory;
    this.delegate = delegate;
  }

  @SuppressWarnings("unchecked")
  static <T> DeferredProvider<T> empty() {
    // Until setDelegate runs, get() returns null.
    return new DeferredProvider<>((a_3<T>) NO_OP_FACTORY, (b_2<T>) NULL_PROVIDER);
  }

  private static <T> void notifyBoth(
      a_3<T> first, a_3<T> second, b_2<T> provider) {
    first.a(provider);
    second.a(provider);
  }

  static <T> DeferredProvider<T> ofDelegate(b_2<T> delegate) {
    // The delegate is already known, so a() runs callbacks at once and never reads the factory
    // field.
    return new DeferredProvider<>(null, delegate);
  }

  @Override
  public void a(a_3<T> factory) {
    // Unlocked fast path once a delegate is set.
    b_2<T> provider = delegate;
    if (provider != NULL_PROVIDER) {
      factory.a(provider);
      return;
    }

    // Re-check under the lock, since setDelegate may have run after the unlocked read.
    synchronized (this) {
      provider = delegate;
      if (provider == NULL_PROVIDER) {
        a_3<T> previous = this.factory;
        // Appends to the chain; earlier callbacks run before this one.
        this.factory = (provider1) -> notifyBoth(previous, factory, provider1);

        provider = null;
      }
    }

    // The delegate arrived in between, so this callback runs directly, outside the lock.
    if (provider != null) {
      factory.a(provider);
    }
  }

  @Override
  public T get() {
    return delegate.get();
  }

  /**
   * Allowed once, on an instance from empty(); a second call throws.
   */
  void setDelegate(b_2<T> provider) {
    if (delegate != NULL_PROVIDER) {
      throw new IllegalStateException("provide() can be called only once.");
    }

    final a_3<T> previous;
    // The swap happens under the lock, so a concurrent a() either joins the chain or sees the new
    // delegate.
    synchronized (this) {
      previous = factory;
      factory = null;
      delegate = provider;
    }

    // notify the listeners
    previous.a(provider);
  }
}
