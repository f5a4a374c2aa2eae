package app.version;

/**
 * Describes the versions of the libraries in the app, as "name/version" pairs.
 */
public interface VersionInfo {
  /**
   * One string holding every name/version pair the implementation reports.
   */
  String describe();
}
