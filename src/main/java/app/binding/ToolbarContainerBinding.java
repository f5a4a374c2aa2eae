/*
 * Abstract data binding base for a layout with a toolbar and a frame container. It exposes both
 * views and holds the title that subclasses apply through setTitle.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ToolbarContainerBinding extends ViewDataBinding {
  public final FrameLayout container;

  public final MaterialToolbar toolbar;

  protected String mTitle;

  protected ToolbarContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.toolbar = toolbar;
  }

  public abstract void setTitle(String title);
}
