/*
 * Binds the what's-new layout to typed fields for its close text view, its list and its root
 * container. inflate creates the layout, and bind looks up the required children, throwing with
 * the resource name of the first one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.commonui.R;

import androidx.viewbinding.ViewBindings;

/** View binding for the "What's New" content. */
public final class WhatsNewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final TextView closeWhatsNew;

  /**
   * Same object as the root view, exposed under a second public name.
   */
  @NonNull public final ConstraintLayout container;

  @NonNull public final RecyclerView whatsNewList;

  private WhatsNewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView closeWhatsNew,
      @NonNull TextView whatsNew, @NonNull ConstraintLayout container,
      @NonNull RecyclerView whatsNewList) {
    this.rootView = rootView;
    this.closeWhatsNew = closeWhatsNew;
    this.container = container;
    this.whatsNewList = whatsNewList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhatsNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhatsNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_whats_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhatsNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId:
    {
      // The close view is checked first, so when several views are missing the error names
      // closeWhatsNew.
      id = R.id.closeWhatsNew;
      TextView closeWhatsNew = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (closeWhatsNew == null) {
        break missingId;
      }

      id = R.id.whatsNew;
      TextView whatsNew = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (whatsNew == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast rather than looked up; findChildViewById
      // searches beneath the root and skips the root.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The list's id is whatsNewRV although the field is whatsNewList, so a missing list makes
      // the error report the whatsNewRV resource name.
      id = R.id.whatsNewRV;
      RecyclerView whatsNewList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (whatsNewList == null) {
        break missingId;
      }

      return new WhatsNewBinding((ConstraintLayout) rootView, closeWhatsNew, whatsNew, container,
          whatsNewList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
