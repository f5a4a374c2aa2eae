/*
 * Binds the back-to-home layout, whose one required child is the backToHomePage text view, to
 * typed fields. inflate creates the layout, and bind checks for the child and throws with its
 * resource name if it is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylavel.commonui.R;

import androidx.viewbinding.ViewBindings;

/** View binding for the "Back to Home" content. */
public final class BackToHomeBinding {
  /** Rootview is the root of the inflated hierarchy. */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final TextView backToHomePage;

  private BackToHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView backToHomePage) {
    this.rootView = rootView;
    this.backToHomePage = backToHomePage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackToHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only this three-argument inflate exists here, so callers pass a parent, or null, and
    // attachToParent explicitly; this method adds the view to the parent, not the inflater.
    View root = inflater.inflate(R.layout.back_to_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackToHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId:
    {
      id = R.id.backToHomePage;
      TextView backToHomePage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (backToHomePage == null) {
        break missingId;
      }

      return new BackToHomeBinding((ConstraintLayout) rootView, backToHomePage);
    }
    // Reached only after a break, when id still holds the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
