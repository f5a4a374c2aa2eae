/*
 * Stand-in for ExoPlayer's cast extension (not served by any registry): a media item is its URI,
 * MIME type and title; a cast queue item carries them in its MediaInfo (content URL, content type,
 * metadata title).
 */
package com.google.android.exoplayer2.ext.cast;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;

public final class DefaultMediaItemConverter implements MediaItemConverter {

  @Override
  public MediaItem toMediaItem(MediaQueueItem mediaQueueItem) {
    // Rebuilds the item from the content URL (or id), the content type and the title only;
    // ExoPlayer's converter restores the full item from the JSON it stores in the queue item's
    // custom data, which this stub never writes.
    MediaInfo info = mediaQueueItem.getMedia();
    String url = info.getContentUrl() != null ? info.getContentUrl() : info.getContentId();
    MediaItem.Builder builder = new MediaItem.Builder().setUri(Uri.parse(url)).setMimeType(info.getContentType());
    com.google.android.gms.cast.MediaMetadata metadata = info.getMetadata();
    if (metadata != null && metadata.containsKey(com.google.android.gms.cast.MediaMetadata.KEY_TITLE)) {
      builder.setMediaMetadata(new MediaMetadata.Builder()
          .setTitle(metadata.getString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE)).build());
    }
    return builder.build();
  }

  @Override
  public MediaQueueItem toMediaQueueItem(MediaItem mediaItem) {
    // With no local configuration the media id becomes the URL, and a missing MIME type is left
    // out; ExoPlayer's converter throws in both cases.
    String url = mediaItem.localConfiguration == null ? mediaItem.mediaId : mediaItem.localConfiguration.uri.toString();
    com.google.android.gms.cast.MediaMetadata metadata =
        new com.google.android.gms.cast.MediaMetadata(com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MOVIE);
    if (mediaItem.mediaMetadata.title != null) {
      metadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE, mediaItem.mediaMetadata.title.toString());
    }
    MediaInfo.Builder info = new MediaInfo.Builder(url)
        .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
        .setMetadata(metadata);
    if (mediaItem.localConfiguration != null && mediaItem.localConfiguration.mimeType != null) {
      info.setContentType(mediaItem.localConfiguration.mimeType);
    }
    return new MediaQueueItem.Builder(info.build()).build();
  }
}
