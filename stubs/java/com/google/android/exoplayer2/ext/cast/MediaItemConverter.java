/* Stand-in for ExoPlayer's cast extension (not served by any registry): converts between ExoPlayer media items and cast queue items. */
package com.google.android.exoplayer2.ext.cast;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.gms.cast.MediaQueueItem;

public interface MediaItemConverter {
  MediaItem toMediaItem(MediaQueueItem mediaQueueItem);

  MediaQueueItem toMediaQueueItem(MediaItem mediaItem);
}
