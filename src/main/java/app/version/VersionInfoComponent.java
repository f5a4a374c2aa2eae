/*
 * Supplies a VersionInfo component that reports library versions as one space-separated string.
 * The factory receives every LibraryVersion in the component container together with the registry
 * singleton. The container's set is formatted once at construction, while the registry's set is
 * reread on each describe call.
 */
package app.version;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class VersionInfoComponent implements VersionInfo {

  private final String versionString;
  private final LibraryRegistry registry;

  VersionInfoComponent(Set<LibraryVersion> versions, LibraryRegistry registry) {
    versionString = formatLibraries(versions);
    this.registry = registry;
  }

  /**
   * The set dependency makes the container gather all LibraryVersion set entries before the
   * factory runs.
   */
  public static Component<VersionInfo> getComponent() {
    return Component.builder(VersionInfo.class)
            .add(Dependency.setOf(LibraryVersion.class))
            .factory(container -> createInstance(container))
            .build();
  }

  private static VersionInfo createInstance(ComponentContainer container) {
    return new VersionInfoComponent(container.setOf(LibraryVersion.class), LibraryRegistry.getInstance());
  }

  /** Joins library versions as name/version pairs separated by spaces. */
  private static String formatLibraries(Set<LibraryVersion> versions) {
    // E.g. entries a/1 and b/2 give "a/1 b/2", in the set's iteration order; an empty set gives an
    // empty string.
    StringBuilder versionBuilder = new StringBuilder();
    for (Iterator<LibraryVersion> iter = versions.iterator(); iter.hasNext(); ) {
      LibraryVersion libraryVersion = iter.next();
      versionBuilder.append(libraryVersion.getLibraryName());
      versionBuilder.append('/');
      versionBuilder.append(libraryVersion.getVersion());
      if (iter.hasNext()) {
        versionBuilder.append(' ');
      }
    }
    return versionBuilder.toString();
  }

  /**
   * Registry entries are appended after a space only when there are any, so an empty registry
   * returns the cached string as is.
   */
  @Override public String describe() {
    if (registry.getLibraries().isEmpty()) {
      return versionString;
    } else {
      return versionString + " " + formatLibraries(registry.getLibraries());
    }
  }
}
