/*
 * Wraps an already-inflated environment settings layout after checking that all eleven child views
 * it requires exist. This binding offers no inflate method, so the caller inflates the layout and
 * passes its root to bind. bind records each id before its lookup and breaks out on the first
 * missing view, then turns that id into a resource name for the thrown exception. The resulting
 * object keeps only the three delimiter views; the radio group, radio buttons, text views and feed
 * layout are checked but not stored.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.smedia.newspaper.ncntnews.R;

public final class EnvSettingsBinding {
  @NonNull
  public final View capiIdDelimiter;

  @NonNull
  public final View podcastEnvironmentDelimiter;

  @NonNull
  public final View youtubeIntegrationDelimiter;

  /**
   * Takes the root and every checked view but assigns only the three delimiters; no root field is
   * kept, so this binding has no getRoot.
   */
  private EnvSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView capiId,
      @NonNull View capiIdDelimiter, @NonNull RadioGroup envSetting, @NonNull LinearLayout feed,
      @NonNull View podcastEnvironmentDelimiter, @NonNull TextView podcastEnvironmentView,
      @NonNull RadioButton radioProduction, @NonNull RadioButton radioSit,
      @NonNull RadioButton radioUat, @NonNull View youtubeIntegrationDelimiter,
      @NonNull TextView youtubeIntegrationView) {
    this.capiIdDelimiter = capiIdDelimiter;
    this.podcastEnvironmentDelimiter = podcastEnvironmentDelimiter;
    this.youtubeIntegrationDelimiter = youtubeIntegrationDelimiter;
  }

  @NonNull
  public static EnvSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out here; reaching the end of the block returns, so the code after it
    // runs only when a view is missing.
    missingId: {
      id = R.id.capi_id;
      TextView capiId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (capiId == null) {
        break missingId;
      }

      id = R.id.capi_id_delimiter;
      // Delimiters are looked up as plain View, so any view type with that id passes the check;
      // the other lookups cast and throw ClassCastException on a type mismatch.
      View capiIdDelimiter = ViewBindings.findChildViewById(rootView, id);
      if (capiIdDelimiter == null) {
        break missingId;
      }

      id = R.id.env_setting;
      RadioGroup envSetting = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (envSetting == null) {
        break missingId;
      }

      id = R.id.feed;
      LinearLayout feed = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (feed == null) {
        break missingId;
      }

      id = R.id.podcast_environment_delimiter;
      View podcastEnvironmentDelimiter = ViewBindings.findChildViewById(rootView, id);
      if (podcastEnvironmentDelimiter == null) {
        break missingId;
      }

      id = R.id.podcast_environment_view;
      TextView podcastEnvironmentView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (podcastEnvironmentView == null) {
        break missingId;
      }

      id = R.id.radio_production;
      RadioButton radioProduction = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioProduction == null) {
        break missingId;
      }

      id = R.id.radio_sit;
      RadioButton radioSit = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioSit == null) {
        break missingId;
      }

      id = R.id.radio_uat;
      RadioButton radioUat = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioUat == null) {
        break missingId;
      }

      id = R.id.youtube_integration_delimiter;
      View youtubeIntegrationDelimiter = ViewBindings.findChildViewById(rootView, id);
      if (youtubeIntegrationDelimiter == null) {
        break missingId;
      }

      id = R.id.youtube_integration_view;
      TextView youtubeIntegrationView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (youtubeIntegrationView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a wrong root type surfaces only after every
      // child lookup has passed.
      return new EnvSettingsBinding((LinearLayout) rootView, capiId, capiIdDelimiter, envSetting,
          feed, podcastEnvironmentDelimiter, podcastEnvironmentView, radioProduction, radioSit,
          radioUat, youtubeIntegrationDelimiter, youtubeIntegrationView);
    }
    // id still holds the last value assigned, which is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
