package callbacks;

import com.annimon.stream.function.Consumer;

/**
 * A callback handed one value. It is a Lightweight-Stream {@link Consumer}, so it can be passed
 * straight to the loaders that take one (SportsFixtureCache.getFixtures); {@link #invoke} hands
 * the value on.
 */
@FunctionalInterface
public interface Callback<T> extends Consumer<T> {

    /**
     * Same as accept, so either name delivers the value to the same code.
     */
    default void invoke(T value) {
        accept(value);
    }
}
