/*
 * Binds the onboarding additional-benefits layout: inflate inflates it, optionally adds it to a
 * parent and hands the root to bind, which looks up each required child by id and returns an
 * object holding the views callers use. The lookups run in a fixed order inside a labeled block.
 * The first view not found breaks out, and the id of that view, still held in id, becomes the
 * exception message. A successful bind needs the root to be a CoordinatorLayout and every listed
 * id to be present below it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.smedia.newspaper.ncntnews.R;

public final class OnboardingAdditionalBenefitsBinding {
  public final ImageView accessNetworkImage;

  public final AppCompatTextView accessNetworkText1;

  public final AppCompatTextView accessNetworkText2;

  public final ImageView closeAdditionalBenefits;

  public final AppCompatTextView headingTextView;

  public final AppCompatTextView readTodaysPaperText2;

  /**
   * The root passed to bind, cast to CoordinatorLayout.
   */
  public final CoordinatorLayout root;

  public final View viewPlayerInfoHandle;

  /**
   * Many of the views that bind() looks up are checked for presence but not kept in fields.
   */
  private OnboardingAdditionalBenefitsBinding(CoordinatorLayout rootView,
      ImageView accessNetworkImage, AppCompatTextView accessNetworkText1,
      AppCompatTextView accessNetworkText2, ConstraintLayout breachContainer,
      ImageView closeAdditionalBenefits, ImageView exclusiveNewslettersImage,
      AppCompatTextView exclusiveNewslettersText1,
      ConstraintLayout fullDigitalAccess, Guideline guideline1,
      Guideline guideline2, AppCompatTextView headingTextView,
      ConstraintLayout readTodaysPaper, AppCompatTextView readTodaysPaperText2,
      ImageView rewardsMembershipImage, AppCompatTextView rewardsMembershipText1,
      AppCompatTextView rewardsMembershipText2, CoordinatorLayout root,
      View viewPlayerInfoHandle) {
    this.accessNetworkImage = accessNetworkImage;
    this.accessNetworkText1 = accessNetworkText1;
    this.accessNetworkText2 = accessNetworkText2;
    this.closeAdditionalBenefits = closeAdditionalBenefits;
    this.headingTextView = headingTextView;
    this.readTodaysPaperText2 = readTodaysPaperText2;
    this.root = root;
    this.viewPlayerInfoHandle = viewPlayerInfoHandle;
  }

  public static OnboardingAdditionalBenefitsBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes on the XML root are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  public static OnboardingAdditionalBenefitsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false: with true, LayoutInflater returns the parent
    // instead of the new layout, and bind would then search the wrong view. The parent is still
    // used to build the root's layout parameters.
    View root = inflater.inflate(R.layout.onboarding_additional_benefits, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OnboardingAdditionalBenefitsBinding bind(View rootView) {
    // Set before each lookup so that, on a failure, it names the id that was missing.
    int id;
    missingId: {
      // Example: if access_network_text2 is absent, the first two lookups succeed, id holds
      // R.id.access_network_text2 when the break runs, and the exception reads "Missing required
      // view with ID: " followed by that id's resource name.
      id = R.id.access_network_image;
      // findChildViewById searches only below rootView, so an id placed on the root itself is not
      // found.
      ImageView accessNetworkImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (accessNetworkImage == null) {
        break missingId;
      }

      id = R.id.access_network_text1;
      AppCompatTextView accessNetworkText1 = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (accessNetworkText1 == null) {
        break missingId;
      }

      id = R.id.access_network_text2;
      AppCompatTextView accessNetworkText2 = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (accessNetworkText2 == null) {
        break missingId;
      }

      id = R.id.breach_container;
      // A view that is present but of another class fails here with ClassCastException rather than
      // the missing-id error.
      ConstraintLayout breachContainer = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (breachContainer == null) {
        break missingId;
      }

      id = R.id.close_additional_benefits;
      ImageView closeAdditionalBenefits = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (closeAdditionalBenefits == null) {
        break missingId;
      }

      id = R.id.exclusive_newsletters_image;
      ImageView exclusiveNewslettersImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (exclusiveNewslettersImage == null) {
        break missingId;
      }

      id = R.id.exclusive_newsletters_text1;
      AppCompatTextView exclusiveNewslettersText1 = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (exclusiveNewslettersText1 == null) {
        break missingId;
      }

      id = R.id.full_digital_access;
      ConstraintLayout fullDigitalAccess = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fullDigitalAccess == null) {
        break missingId;
      }

      // The two guidelines use ids from another module's R class, so the layout must refer to
      // those same ids.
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

      id = R.id.heading_text_view;
      AppCompatTextView headingTextView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (headingTextView == null) {
        break missingId;
      }

      id = R.id.read_todays_paper;
      ConstraintLayout readTodaysPaper = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (readTodaysPaper == null) {
        break missingId;
      }

      id = R.id.read_todays_paper_text2;
      AppCompatTextView readTodaysPaperText2 = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (readTodaysPaperText2 == null) {
        break missingId;
      }

      id = R.id.rewards_membership_image;
      ImageView rewardsMembershipImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rewardsMembershipImage == null) {
        break missingId;
      }

      id = R.id.rewards_membership_text1;
      AppCompatTextView rewardsMembershipText1 = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rewardsMembershipText1 == null) {
        break missingId;
      }

      id = R.id.rewards_membership_text2;
      AppCompatTextView rewardsMembershipText2 = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rewardsMembershipText2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a CoordinatorLayout; this cast runs
      // before the last lookup, so it fails first even when view_player_info_handle is also
      // missing.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.view_player_info_handle;
      // No cast here, so a view of any class is accepted for this id.
      View viewPlayerInfoHandle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewPlayerInfoHandle == null) {
        break missingId;
      }

      return new OnboardingAdditionalBenefitsBinding((CoordinatorLayout) rootView,
          accessNetworkImage, accessNetworkText1, accessNetworkText2, breachContainer,
          closeAdditionalBenefits, exclusiveNewslettersImage, exclusiveNewslettersText1,
          fullDigitalAccess, guideline1, guideline2, headingTextView, readTodaysPaper,
          readTodaysPaperText2, rewardsMembershipImage, rewardsMembershipText1,
          rewardsMembershipText2, root, viewPlayerInfoHandle);
    }
    // Reached only through a break, so id is the failing lookup's id; getResourceName returns it
    // in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
