/*
 * Wraps a string-to-string map for key lookup. The constructor stores the given map reference,
 * EMPTY holds no keys, and getValue returns null for an absent key.
 */
package cast.settings;

import java.util.Collections;
import java.util.Map;

/**
 * Read access to a map of string settings.
 */
public final class SettingsMap {
  public static final SettingsMap EMPTY = new SettingsMap(Collections.emptyMap());
  private final Map<String, String> values;

  SettingsMap(Map<String, String> values) {
    this.values = values;
  }

  public boolean hasKey(String keyName) {
    return values.containsKey(keyName);
  }

  public String getValue(String keyName) {
    return values.get(keyName);
  }
}
