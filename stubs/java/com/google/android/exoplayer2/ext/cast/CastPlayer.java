/*
 * Stand-in for ExoPlayer's cast extension CastPlayer (extension-cast, not served by any registry):
 * a Player whose one media item plays on the connected cast device. It hands the item to the
 * cast framework's RemoteMediaClient (play-services-cast-framework) and reports session changes.
 */
package com.google.android.exoplayer2.ext.cast;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

/**
 * Extends SimpleBasePlayer and keeps a single item, unlike ExoPlayer's CastPlayer, which extends
 * BasePlayer and sends the whole list as a cast queue through a MediaItemConverter; no converter
 * is used here.
 */
public final class CastPlayer extends SimpleBasePlayer {

  private final CastContext castContext;
  @Nullable private SessionAvailabilityListener sessionAvailabilityListener;
  @Nullable private MediaItem mediaItem;
  private long startPositionMs;
  private boolean playWhenReady;

  public CastPlayer(CastContext castContext) {
    super(Looper.getMainLooper());
    this.castContext = castContext;
    castContext.getSessionManager().addSessionManagerListener(new SessionListener(), CastSession.class);
  }

  public void setSessionAvailabilityListener(@Nullable SessionAvailabilityListener listener) {
    sessionAvailabilityListener = listener;
  }

  @Nullable
  private RemoteMediaClient remoteMediaClient() {
    CastSession session = castContext.getSessionManager().getCurrentCastSession();
    return session == null || !session.isConnected() ? null : session.getRemoteMediaClient();
  }

  @Override
  protected State getState() {
    // No seek commands are offered, so seeking is unavailable, unlike ExoPlayer's CastPlayer.
    State.Builder state = new State.Builder()
        .setAvailableCommands(new Player.Commands.Builder()
            .addAll(COMMAND_PLAY_PAUSE, COMMAND_STOP, COMMAND_SET_MEDIA_ITEM, COMMAND_GET_CURRENT_MEDIA_ITEM,
                COMMAND_GET_TIMELINE)
            .build())
        .setPlayWhenReady(playWhenReady, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST);
    RemoteMediaClient client = remoteMediaClient();
    if (mediaItem != null) {
      state.setPlaylist(ImmutableList.of(new MediaItemData.Builder(mediaItem.mediaId.isEmpty() ? "cast" : mediaItem.mediaId)
          .setMediaItem(mediaItem).build()));
      // Reports READY whenever a session is connected, whatever the receiver is doing; ExoPlayer's
      // CastPlayer derives the state from the receiver's media status, such as buffering or ended.
      state.setPlaybackState(client == null ? STATE_IDLE : STATE_READY);
      long position = client == null ? startPositionMs : client.getApproximateStreamPosition();
      state.setContentPositionMs(position);
    }
    return state.build();
  }

  @Override
  protected ListenableFuture<?> handleSetMediaItems(List<MediaItem> mediaItems, int startIndex, long startPositionMs) {
    this.mediaItem = mediaItems.isEmpty() ? null : mediaItems.get(Math.max(startIndex, 0));
    this.startPositionMs = startPositionMs == com.google.android.exoplayer2.C.TIME_UNSET ? 0 : startPositionMs;
    RemoteMediaClient client = remoteMediaClient();
    if (client != null && mediaItem != null && mediaItem.localConfiguration != null) {
      // Sends music-track metadata and falls back to "audio/mpeg" when the MIME type is missing;
      // ExoPlayer's CastPlayer builds its queue items with its converter instead.
      MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
      if (mediaItem.mediaMetadata.title != null) {
        metadata.putString(MediaMetadata.KEY_TITLE, mediaItem.mediaMetadata.title.toString());
      }
      String uri = mediaItem.localConfiguration.uri.toString();
      String mime = mediaItem.localConfiguration.mimeType;
      MediaInfo info = new MediaInfo.Builder(uri)
          .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
          .setContentType(mime == null ? "audio/mpeg" : mime)
          .setMetadata(metadata)
          .build();
      client.load(new MediaLoadRequestData.Builder().setMediaInfo(info).setAutoplay(true)
          .setCurrentTime(this.startPositionMs).build());
      playWhenReady = true;
    }
    return Futures.immediateVoidFuture();
  }

  @Override
  protected ListenableFuture<?> handleSetPlayWhenReady(boolean playWhenReady) {
    this.playWhenReady = playWhenReady;
    RemoteMediaClient client = remoteMediaClient();
    if (client != null) {
      if (playWhenReady) client.play(); else client.pause();
    }
    return Futures.immediateVoidFuture();
  }

  @Override
  protected ListenableFuture<?> handleStop() {
    RemoteMediaClient client = remoteMediaClient();
    if (client != null) client.stop();
    playWhenReady = false;
    return Futures.immediateVoidFuture();
  }

  private final class SessionListener implements SessionManagerListener<CastSession> {
    @Override public void onSessionStarted(CastSession session, String sessionId) { available(); }
    @Override public void onSessionResumed(CastSession session, boolean wasSuspended) { available(); }
    @Override public void onSessionEnded(CastSession session, int error) { unavailable(); }
    @Override public void onSessionSuspended(CastSession session, int reason) { unavailable(); }
    @Override public void onSessionStarting(CastSession session) {}
    @Override public void onSessionStartFailed(CastSession session, int error) {}
    @Override public void onSessionEnding(CastSession session) {}
    @Override public void onSessionResuming(CastSession session, String sessionId) {}
    @Override public void onSessionResumeFailed(CastSession session, int error) {}

    private void available() {
      invalidateState();
      if (sessionAvailabilityListener != null) sessionAvailabilityListener.onCastSessionAvailable();
    }

    private void unavailable() {
      invalidateState();
      if (sessionAvailabilityListener != null) sessionAvailabilityListener.onCastSessionUnavailable();
    }
  }
}
