/*
 * Declares the view fields shared by the expandable item data binding. A concrete subclass maps
 * the layout's views and passes them to this constructor, which forwards the binding component,
 * root and observed field count to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.view.ExpandableTextView;

public abstract class ExpandableItemBinding extends ViewDataBinding {
  @NonNull
  public final View delimiter;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  protected ExpandableItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View delimiter, TextView titleText, TextView descriptionText,
      ExpandableTextView expandableItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.delimiter = delimiter;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }
}
