package app.version;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

/**
 * Utility class with methods for building components for {@link LibraryVersion}s.
 */

public class LibraryVersionComponents {

  /**
   * Creates a component for the {@link LibraryVersion} with the given name and version.
   */
  public static Component<?> libraryComponent(String libraryName, String version) {
    // The version is fixed now. This component adds this one value to the container's
    // LibraryVersion set.
    return Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
  }

  /**
   * Creates a component for the {@link LibraryVersion} with the given name and the version
   * extracted from the context.
   *
   * @param extractor a callback to extract the library version from the context.
   * @param libraryName the name of the library.
   */
  public static Component<?> contextComponent(String libraryName,
      VersionExtractor<Context> extractor) {
    // The version is resolved only when the container builds the set, once a Context is available.
    return Component.intoSetBuilder(LibraryVersion.class)
            .add(Dependency.required(Context.class))
            .factory(container -> resolveContextVersion(libraryName, extractor, container))
            .build();
  }

  private static LibraryVersion resolveContextVersion(
      String libraryName, VersionExtractor extractor, ComponentContainer container) {
    // If the extractor returns null, creation throws NullPointerException.
    return LibraryVersion.create(libraryName, extractor.extract(container.get(Context.class)));
  }

  /** A callback to extract the library version from a dependency. */
  public interface VersionExtractor<T> {
    String extract(T object);
  }
}
