/*
 * Inflates or wraps the connect screen layout and checks that every view it needs is present
 * before it returns a binding. inflate always inflates without attaching, then adds the root to
 * the parent itself if asked, so bind sees the same tree either way. bind looks up each required
 * view id in turn and stops at the first absent one, throwing with that view's resource name. On
 * success it passes every view to the private constructor, which keeps only the root and the three
 * email views as fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.smedia.newspaper.ncntnews.R;

/**
 * Holds typed references into one inflated connect layout; instances come only from bind, so the
 * non-null fields are views that were actually found.
 */
public final class ConnectActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText emailEditText;

  @NonNull
  public final AppCompatImageView emailErrorIcon;

  @NonNull
  public final LinearLayoutCompat emailTextLayout;

  /**
   * Receives every required view so that bind can prove they all exist, but stores only the root
   * and the email edit text, error icon and text layout.
   */
  private ConnectActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout aboutPolicyLayout, @NonNull TextView aboutPolicyTextView,
      @NonNull AppCompatTextView aboutPrivacy, @NonNull AppCompatButton connectButton,
      @NonNull ConstraintLayout mainLayout, @NonNull AppCompatTextView descriptionTextView,
      @NonNull AppCompatEditText emailEditText, @NonNull AppCompatImageView emailErrorIcon,
      @NonNull LinearLayoutCompat emailTextLayout, @NonNull AppCompatTextView emailTextView,
      @NonNull AppCompatTextView errorTextView, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView skip, @NonNull AppCompatTextView termsTextView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.emailErrorIcon = emailErrorIcon;
    this.emailTextLayout = emailTextLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received, which is the top of the inflated tree.
    return rootView;
  }

  @NonNull
  public static ConnectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument is false even when attachToParent is true, so inflate returns the layout's
    // own root rather than the parent; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_connect, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectActivityBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break out of the block the error message can name
    // the view that was missing.
    int id;
    // Each lookup breaks out of this labelled block on its first null result. The only exit on
    // success is the return at the end of the block, so falling out of it always means a view was
    // missing.
    missingId: {
      id = R.id.about_policy_layout;
      LinearLayout aboutPolicyLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (aboutPolicyLayout == null) {
        break missingId;
      }

      id = R.id.about_policy_text_view;
      TextView aboutPolicyTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (aboutPolicyTextView == null) {
        break missingId;
      }

      id = R.id.about_privacy;
      AppCompatTextView aboutPrivacy = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (aboutPrivacy == null) {
        break missingId;
      }

      id = R.id.connect_button;
      AppCompatButton connectButton = (AppCompatButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      // The root itself serves as the main layout, so it needs no lookup; the cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.description_text_view;
      AppCompatTextView descriptionTextView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      AppCompatEditText emailEditText = (AppCompatEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_error_icon;
      AppCompatImageView emailErrorIcon = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emailErrorIcon == null) {
        break missingId;
      }

      id = R.id.email_text_layout;
      LinearLayoutCompat emailTextLayout = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emailTextLayout == null) {
        break missingId;
      }

      id = R.id.email_text_view;
      AppCompatTextView emailTextView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.error_text_view;
      AppCompatTextView errorTextView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      // These three ids come from another module's R class, so the layout must use those shared
      // ids for the lookups to succeed.
      id = com.sollario.readerui.R.id.guideline1;
      Guideline guideline1 = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = com.sollario.readerui.R.id.guideline2;
      Guideline guideline2 = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = com.sollario.readerui.R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.skip;
      AppCompatTextView skip = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.terms_text_view;
      AppCompatTextView termsTextView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (termsTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ConnectActivityBinding(mainLayout, aboutPolicyLayout,
          aboutPolicyTextView, aboutPrivacy, connectButton, mainLayout, descriptionTextView,
          emailEditText, emailErrorIcon, emailTextLayout, emailTextView, errorTextView, guideline1,
          guideline2, progressBar, skip, termsTextView, titleTextView);
    }
    // Turns the numeric id into its resource name, of the form package:id/entry, so the exception
    // says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
