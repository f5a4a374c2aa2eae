/*
 * Immutable pair of a library name and a version string; create builds the concrete
 * LibraryVersionImpl.
 */
package app.version;

import com.google.auto.value.AutoValue;

@AutoValue
abstract class LibraryVersion {

  static LibraryVersion create(String libraryName, String version) {
    return new LibraryVersionImpl(libraryName, version);
  }

  public abstract String getLibraryName();

  public abstract String getVersion();
}
