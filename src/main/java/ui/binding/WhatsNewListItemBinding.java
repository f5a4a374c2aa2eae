/*
 * Binds one row of the what's-new list, giving typed access to its button, title, description,
 * image and separator. inflate takes the parent and the attach flag explicitly. bind checks each
 * of the five children in order and builds the binding only when all are present; otherwise it
 * throws with the resource name of the first missing id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylavel.commonui.R;

import androidx.viewbinding.ViewBindings;

/** View binding for an element of the "What's New" list. */
public final class WhatsNewListItemBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final Button whatsNewButton;

  @NonNull public final TextView whatsNewDesc;

  @NonNull public final ImageView whatsNewImage;

  /**
   * Kept as a plain View, so its lookup needs no cast and any view type is accepted under this id.
   */
  @NonNull public final View whatsNewSeparator;

  @NonNull public final TextView whatsNewTitle;

  private WhatsNewListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button whatsNewButton, @NonNull TextView whatsNewDesc,
      @NonNull ImageView whatsNewImage, @NonNull View whatsNewSeparator,
      @NonNull TextView whatsNewTitle) {
    this.rootView = rootView;
    this.whatsNewButton = whatsNewButton;
    this.whatsNewDesc = whatsNewDesc;
    this.whatsNewImage = whatsNewImage;
    this.whatsNewSeparator = whatsNewSeparator;
    this.whatsNewTitle = whatsNewTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhatsNewListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout parameters; attachment happens through addView
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.whats_new_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhatsNewListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId:
    {
      // Checks run button, description, image, separator, title; if the image and the title are
      // both missing, the error names whatsNewImage because the search stops there.
      id = R.id.whatsNewButton;
      Button whatsNewButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (whatsNewButton == null) {
        break missingId;
      }

      id = R.id.whatsNewDesc;
      TextView whatsNewDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (whatsNewDesc == null) {
        break missingId;
      }

      id = R.id.whatsNewImage;
      ImageView whatsNewImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (whatsNewImage == null) {
        break missingId;
      }

      id = R.id.whatsNewSeparator;
      View whatsNewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewSeparator == null) {
        break missingId;
      }

      id = R.id.whatsNewTitle;
      TextView whatsNewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (whatsNewTitle == null) {
        break missingId;
      }

      // All five views exist here, and the root must be a ConstraintLayout for the cast to
      // succeed.
      return new WhatsNewListItemBinding((ConstraintLayout) rootView, whatsNewButton, whatsNewDesc,
          whatsNewImage, whatsNewSeparator, whatsNewTitle);
    }
    // getResourceName gives the full package-qualified name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
