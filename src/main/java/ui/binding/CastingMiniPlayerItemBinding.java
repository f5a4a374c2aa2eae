/*
 * Wraps the casting mini player item layout, which this binding treats as having no named
 * children, so bind only checks the root and keeps it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylavel.commonui.R;

/** View binding for the casting mini player item. */
public final class CastingMiniPlayerItemBinding {
  @NonNull private final View rootView;

  private CastingMiniPlayerItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CastingMiniPlayerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CastingMiniPlayerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.casting_mini_player_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CastingMiniPlayerItemBinding bind(@NonNull View rootView) {
    // This explicit check throws a NullPointerException naming the parameter, whatever the
    // annotation says.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CastingMiniPlayerItemBinding(rootView);
  }
}
