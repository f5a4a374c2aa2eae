/*
 * Verifies that a view tree holds the first- and second-innings score views and the pre-game score
 * view, throws with the missing view's resource name otherwise, and exposes the pre-game view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smedia.newspaper.ncntnews.R;

public final class InningsScoresBinding {
  public final View preGameScore;

  private InningsScoresBinding(LinearLayout rootView,
      TextView firstInnScore, View preGameScore,
      TextView secondInnScore) {
    this.preGameScore = preGameScore;
  }

  public static InningsScoresBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups run in the order first, pre-game, second; id is updated before each, so the first
      // absent view is the one named in the exception.
      id = R.id.first_inn_score;
      TextView firstInnScore = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstInnScore == null) {
        break missingId;
      }

      id = R.id.pre_game_score;
      View view = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.second_inn_score;
      TextView secondInnScore = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondInnScore == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException.
      return new InningsScoresBinding((LinearLayout) rootView, firstInnScore, view, secondInnScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
