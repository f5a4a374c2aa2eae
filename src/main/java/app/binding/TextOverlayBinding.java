/*
 * Abstract data binding base for an image with a caption, exposing the caption TextView as a
 * public field to subclasses and callers.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextOverlayBinding extends ViewDataBinding {
  public final TextView captionView;

  protected TextOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView captionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captionView = captionView;
  }
}
