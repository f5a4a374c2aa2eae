/*
 * Checks that a view tree holds the first-innings score and pre-game score views, failing fast
 * with the missing view's resource name, and exposes the pre-game view.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smedia.newspaper.ncntnews.R;

public final class FirstInningsScoreBinding {
  public final View preGameScore;

  private FirstInningsScoreBinding(RelativeLayout rootView, TextView firstInnScore,
      View preGameScore) {
    this.preGameScore = preGameScore;
  }

  public static FirstInningsScoreBinding bind(View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that a break out of the block reports the view that was
      // not found; for example, a missing pre_game_score is named in the message.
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

      return new FirstInningsScoreBinding((RelativeLayout) rootView, firstInnScore, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
