/*
 * Lazily created process-wide singleton that holds a set of LibraryVersion entries.
 */
package app.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide registry holding {@link LibraryVersion}s.
 */

public class LibraryRegistry {
    private static volatile LibraryRegistry instance;
    private final Set<LibraryVersion> libraries = new HashSet<>();

    LibraryRegistry() {}

    /**
     * Double-checked locking: the volatile field makes the unlocked read see a fully built
     * instance, and the recheck under the lock stops two threads from each creating one.
     */
    public static LibraryRegistry getInstance() {
        LibraryRegistry r = instance;
        if (r == null) {
            synchronized (LibraryRegistry.class) {
                r = instance;
                if (r == null) {
                    r = new LibraryRegistry();
                    instance = r;
                }
            }
        }
        return r;
    }

  /**
   * Returns a live unmodifiable view, not a copy; the lock covers only the wrapping.
   */
  Set<LibraryVersion> getLibraries() {
    synchronized (libraries) {
      return Collections.unmodifiableSet(libraries);
    }
  }

}
