/*
 * Inflates or wraps the home fragment layout, checking that its app bar, fragment container, logo
 * image and toolbar all exist. inflate inflates without attaching, optionally adds the root to the
 * given parent, then delegates to bind. bind stops at the first absent view and throws with its
 * resource name. On success only the root and the logo image are kept.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.smedia.newspaper.ncntnews.R;

public final class HomeFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appLogo;

  /**
   * The view passed in as imageviewAppLogo is exposed under the field name appLogo.
   */
  private HomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarMain, @NonNull FragmentContainerView container,
      @NonNull ImageView imageviewAppLogo, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appLogo = imageviewAppLogo;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root; the parent is used only for
    // layout params.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbar_main;
      AppBarLayout appbarMain = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbarMain == null) {
        break missingId;
      }

      // The container and toolbar ids come from other modules' R classes, so the layout must use
      // those ids.
      id = com.sollario.pdftools.R.id.container;
      FragmentContainerView container = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.imageview_app_logo;
      ImageView imageviewAppLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageviewAppLogo == null) {
        break missingId;
      }

      id = com.sollario.readerui.R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new HomeFragmentBinding((ConstraintLayout) rootView, appbarMain, container,
          imageviewAppLogo, toolbar);
    }
    // id holds the value assigned just before the failing lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
