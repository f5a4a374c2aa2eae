/* Stand-in for ExoPlayer's cast extension (extension-cast, not served by any registry): told when a cast session starts and ends. */
package com.google.android.exoplayer2.ext.cast;

public interface SessionAvailabilityListener {
  void onCastSessionAvailable();

  void onCastSessionUnavailable();
}
