/*
 * Collects providers and, on the first get(), resolves them into one concurrent set, which is then
 * returned as an unmodifiable view. Providers added before that first get() wait in pending, and
 * those added afterward are resolved at once.
 */
package app.inject;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.firebase.inject.Provider;

class DeferredSetProvider<T> implements Provider<Set<T>> {
  private volatile Set<T> set = null;
  private volatile Set<Provider<T>> pending = Collections.newSetFromMap(new ConcurrentHashMap<>());

  DeferredSetProvider(Collection<Provider<T>> providers) {
    pending.addAll(providers);
  }

  static DeferredSetProvider<?> of(Collection<Provider<?>> providers) {
    @SuppressWarnings("unchecked")
    Set<Provider<Object>> set = (Set) providers;
    return new DeferredSetProvider<>(set);
  }

  private synchronized void flushPending() {
    for (Provider<T> provider : pending) {
      set.add(provider.get());
    }
    pending = null;
  }

  synchronized void addProvider(Provider<T> provider) {
    if (set == null) {
      pending.add(provider);
    } else {
      set.add(provider.get());
    }
  }

  @Override
  public Set<T> get() {
    if (set == null) {
      synchronized (this) {
        if (set == null) {
          // The set is created before flushPending runs, because flushPending adds to it.
          // Afterward pending is null and addProvider writes straight into the set.
          set = Collections.newSetFromMap(new ConcurrentHashMap<>());
          flushPending();
        }
      }
    }

    return Collections.unmodifiableSet(set);
  }
}
