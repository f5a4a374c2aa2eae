/*
 * Holds typed references to the views of the video player activity layout, found once so callers
 * need no repeated lookups. inflate builds the layout and passes its root to bind. bind looks up
 * each required child in a fixed order and builds the binding only when all are present; otherwise
 * it throws, naming the first id that was missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.sylavel.commonui.R;
import com.sylavel.commonui.brighcove.NewsVideoView;

import androidx.viewbinding.ViewBindings;

/** View binding for the video player activity. */
public final class ActivityVideoPlayerBinding {
  /**
   * bind casts the root to ConstraintLayout, so a layout with another root type fails with a
   * ClassCastException.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final FrameLayout castMiniPlayerContainer;

  @NonNull public final NewsVideoView newsVideoView;

  @NonNull public final Toolbar toolbar;

  private ActivityVideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout castMiniPlayerContainer, @NonNull NewsVideoView newsVideoView,
      @NonNull Toolbar toolbar, @NonNull AppBarLayout videoAppBar) {
    this.rootView = rootView;
    this.castMiniPlayerContainer = castMiniPlayerContainer;
    this.newsVideoView = newsVideoView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachment off lets the parent supply layout parameters,
    // while attaching stays under this method's control.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId:
    {
      // Each lookup stores its id first, so on a break the id names the absent view; if the
      // toolbar is missing the message names the toolbar id and the app bar is never checked.
      id = R.id.cast_mini_player_container;
      FrameLayout castMiniPlayerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (castMiniPlayerContainer == null) {
        break missingId;
      }

      id = R.id.news_video_view;
      NewsVideoView newsVideoView = (NewsVideoView) ViewBindings.findChildViewById(rootView, id);
      if (newsVideoView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_app_bar;
      AppBarLayout videoAppBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoAppBar == null) {
        break missingId;
      }

      return new ActivityVideoPlayerBinding((ConstraintLayout) rootView, castMiniPlayerContainer,
          newsVideoView, toolbar, videoAppBar);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
