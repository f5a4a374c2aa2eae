/*
 * Wraps a layout whose root is a FrameLayout; bind casts the given view and stores it both as the
 * root and as contentLayout, so the two fields refer to the same view.
 */
package app.binding;

import android.view.View;

public final class FrameBinding {
  private final android.widget.FrameLayout rootView;

  public final android.widget.FrameLayout contentLayout;

  private FrameBinding(android.widget.FrameLayout rootView,
      android.widget.FrameLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  public static FrameBinding bind(View rootView) {
    // A null view fails at once with a message naming the parameter, before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    android.widget.FrameLayout rootView_ =  (android.widget.FrameLayout)rootView;

    return new FrameBinding((android.widget.FrameLayout) rootView, rootView_);
  }
}
