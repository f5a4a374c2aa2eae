/*
 * Gives typed access to the four required views of the news video item layout: the Brightcove
 * video view, the media route button, its container and the video frame. inflate creates the
 * layout and hands the root to bind. bind looks each view up by id in a fixed order and builds the
 * binding only when all four are found; the first missing one ends the search and raises an error
 * with its resource name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;

import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.sylavel.commonui.R;

import androidx.viewbinding.ViewBindings;

/** View binding for a news video view item. */
public final class NewsVideoViewItemBinding {
  /**
   * Cast to BrightcoveExoPlayerVideoView on lookup, so a different view type under this id fails
   * with a ClassCastException.
   */
  @NonNull public final BrightcoveExoPlayerVideoView brightcoveVideoView;

  @NonNull public final MediaRouteButton mediaRouteButton;

  @NonNull public final FrameLayout mediaRouteButtonContainer;

  @NonNull public final FrameLayout videoFrame;

  private NewsVideoViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull BrightcoveExoPlayerVideoView brightcoveVideoView,
      @NonNull MediaRouteButton mediaRouteButton, @NonNull FrameLayout mediaRouteButtonContainer,
      @NonNull FrameLayout videoFrame) {
    this.brightcoveVideoView = brightcoveVideoView;
    this.mediaRouteButton = mediaRouteButton;
    this.mediaRouteButtonContainer = mediaRouteButtonContainer;
    this.videoFrame = videoFrame;
  }

  @NonNull
  public static NewsVideoViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done here rather than by the inflater, and a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.news_video_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsVideoViewItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId:
    {
      // Lookups run in field order; if the video view is found but the media route button is not,
      // the error names media_route_button and the last two views are never looked up.
      id = R.id.brightcove_video_view;
      BrightcoveExoPlayerVideoView brightcoveVideoView =
          (BrightcoveExoPlayerVideoView) ViewBindings.findChildViewById(rootView, id);
      if (brightcoveVideoView == null) {
        break missingId;
      }

      id = R.id.media_route_button;
      MediaRouteButton mediaRouteButton = (MediaRouteButton) ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.media_route_button_container;
      FrameLayout mediaRouteButtonContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButtonContainer == null) {
        break missingId;
      }

      id = R.id.video_frame;
      FrameLayout videoFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoFrame == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must be a ConstraintLayout for the
      // cast to hold.
      return new NewsVideoViewItemBinding((ConstraintLayout) rootView, brightcoveVideoView,
          mediaRouteButton, mediaRouteButtonContainer, videoFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
