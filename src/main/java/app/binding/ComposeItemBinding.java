/*
 * Wraps a layout whose root view is a ComposeView, so callers can inflate it or bind an existing
 * view and reach that view through getRoot() or the root field, which both hold the same instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import com.smedia.newspaper.ncntnews.R;

public final class ComposeItemBinding {
  private final ComposeView rootView;

  public final ComposeView root;

  private ComposeItemBinding(ComposeView rootView, ComposeView root) {
    this.rootView = rootView;
    this.root = root;
  }

  public ComposeView getRoot() {
    return rootView;
  }

  public static ComposeItemBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a ComposeView.
    ComposeView root = (ComposeView) rootView;

    return new ComposeItemBinding((ComposeView) rootView, root);
  }

  public static ComposeItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ComposeItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root rather than the parent,
    // then attaches by hand when asked.
    View root = inflater.inflate(R.layout.compose_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
