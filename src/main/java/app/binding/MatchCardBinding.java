/*
 * Abstract base for the match card binding. Its constructor takes the card's text views, flag
 * images and two nested innings score bindings, but it only forwards the component, root and local
 * field count, so none of those views are kept.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class MatchCardBinding extends ViewDataBinding {

    protected MatchCardBinding(Object bindingComponent, View root, int localFieldCount, TextView callToActionButton, LinearLayout layoutMatchInfo, TextView matchDate, TextView matchStatus, TextView matchTime, TextView matchVenue, SimpleDraweeView teamFlagA, SimpleDraweeView teamFlagB, TextView teamNameA, TextView teamNameB, FirstInningsScoreBinding teamStatsA, FirstInningsScoreBinding teamStatsB) {
        super(bindingComponent, root, localFieldCount);
    }

}
