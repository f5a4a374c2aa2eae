/*
 * Binds the match card layout, which has no variables. mapBindings finds 14 views: the id table
 * places views in slots 2 to 13, and slots 0 and 1 are the left and right root layouts. The
 * constructor hands the views and the two nested innings score bindings to the parent.
 * invalidateAll then queues one pass, whose only effect is to reset the dirty mask.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.smedia.newspaper.ncntnews.R;

public class MatchInfoBinding extends MatchCardBinding {
    private long mDirtyFlags = -1L;
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mRootLeft;
    private final LinearLayout mRootRight;

    public MatchInfoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id and ignores the value.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so the pass only resets the flags, and hasPendingBindings returns
            // false afterwards.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag; it is set here and reset by the next executeBindings.
            this.mDirtyFlags = 1L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private MatchInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2 and 3 are the included score layouts. Each is wrapped with
        // FirstInningsScoreBinding.bind only when present; otherwise null is passed.
        super(bindingComponent, root, 0, (TextView) bindings[12], (LinearLayout) bindings[5], (TextView) bindings[6], (TextView) bindings[11], (TextView) bindings[7], (TextView) bindings[8], (SimpleDraweeView) bindings[4], (SimpleDraweeView) bindings[9], (TextView) bindings[10], (TextView) bindings[13], bindings[2] != null ? FirstInningsScoreBinding.bind((View) bindings[2]) : null, bindings[3] != null ? FirstInningsScoreBinding.bind((View) bindings[3]) : null);
        // Slots 0 and 1 have no entry in the id table below. They are kept here as the left and
        // right roots, and their tags are cleared.
        this.mRootLeft = (LinearLayout) bindings[0];
        this.mRootLeft.setTag(null);
        this.mRootRight = (LinearLayout) bindings[1];
        this.mRootRight.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    static {
        sIncludes = null;
        // Maps each view id to its slot in the 14-entry bindings array; these numbers must match
        // the indexes cast in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.team_stats_a, 2);
        sViewsWithIds.put(R.id.team_stats_b, 3);
        sViewsWithIds.put(R.id.team_flag_a, 4);
        sViewsWithIds.put(R.id.layout_match_info, 5);
        sViewsWithIds.put(R.id.match_date, 6);
        sViewsWithIds.put(R.id.match_time, 7);
        sViewsWithIds.put(R.id.match_venue, 8);
        sViewsWithIds.put(R.id.team_flag_b, 9);
        sViewsWithIds.put(R.id.team_name_a, 10);
        sViewsWithIds.put(R.id.match_status, 11);
        sViewsWithIds.put(R.id.call_to_action_button, 12);
        sViewsWithIds.put(R.id.team_name_b, 13);
    }
}
