/*
 * Concrete value class behind LibraryVersion; both fields must be non-null, and equality, hashing
 * and toString all derive from them.
 */
package app.version;

final class LibraryVersionImpl extends LibraryVersion {
  private final String libraryName;
  private final String version;

  LibraryVersionImpl(String libraryName, String version) {
    // Rejecting nulls here lets equals and hashCode dereference both fields without checks.
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public String getLibraryName() {
    return libraryName;
  }

  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any LibraryVersion, not only this class, and compares name, then version.
    if (o instanceof LibraryVersion) {
      LibraryVersion that = (LibraryVersion) o;
      return (this.libraryName.equals(that.getLibraryName()))
           && (this.version.equals(that.getVersion()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is mixed in by multiplying by 1000003 and then XOR-ing its hash. Overflow simply
    // wraps, and equal names and versions always give equal hashes.
    int h1 = 1;
    h1 *= 1000003;
    h1 ^= this.libraryName.hashCode();
    h1 *= 1000003;
    h1 ^= this.version.hashCode();
    return h1;
  }

  @Override
  public String toString() {
    return "LibraryVersion{"
        + "libraryName=" + libraryName + ", "
        + "version=" + version
        + "}";
  }
}
