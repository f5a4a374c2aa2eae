/*
 * Small checks that throw IllegalArgumentException, NullPointerException or IllegalStateException
 * when a condition fails or a value is null, and otherwise return the value or nothing.
 */
package app.inject;

import java.util.Objects;

public final class Preconditions {
  public static void checkArgument(boolean condition, String errorMessage) {
    if (!condition) {
      throw new IllegalArgumentException(errorMessage);
    }
  }

  public static <T> T checkNotNull(T object) {
    return Objects.requireNonNull(object);
  }

  public static <T> T checkNotNullWithMessage(T object, String errorMessage) {
    return Objects.requireNonNull(object, errorMessage);
  }

  public static void checkState(boolean condition, String errorMessage) {
    if (!condition) {
      throw new IllegalStateException(errorMessage);
    }
  }
}
