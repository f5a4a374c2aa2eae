package app.version;

import kotlin.KotlinVersion;

/**
 * Reads the version of an optional runtime library.
 */

public final class AppVersionProvider {

  /** Returns the library's version, or null if its class is not available. */
  public static String getVersion() {
    // Only NoClassDefFoundError is caught. Any other error from the library still propagates.
    try {
      return KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
