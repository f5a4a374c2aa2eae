package registry;

import java.util.LinkedHashSet;
import java.util.Set;

/** The implementation classes registered at start-up (e.g. the default widget factory). */
public final class ClassRegistry {
    /**
     * Keeps insertion order; registering a class twice keeps one entry.
     */
    private static final Set<Class<?>> registered = new LinkedHashSet<>();

    private ClassRegistry() {}

    public static synchronized void register(Class<?> type) {
        registered.add(type);
    }
}
