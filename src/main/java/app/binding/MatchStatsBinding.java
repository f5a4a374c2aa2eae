/*
 * Data binding for a match card that maps 14 views of the layout, binds the two included
 * innings-score layouts and passes all of it to NewsArticleBaseBinding. No variables are bound, so
 * executeBindings only clears the dirty flag that invalidateAll set. hasPendingBindings is true
 * between those two calls.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smedia.newspaper.ncntnews.R;

public class MatchStatsBinding extends NewsArticleBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Each id fills the given slot of the 14-entry bindings array; slots 0 and 1 have no id entry
    // here and are the two LinearLayouts read by index in the constructor.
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

  // views
  private final LinearLayout statsRowA;

  private final LinearLayout statsRowB;

  // dirty flag
  private long dirtyFlags = -1;

  public MatchStatsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private MatchStatsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots follow the map above: bindings[12] is the call_to_action_button view, and bindings[4]
    // and bindings[9] are the two team flags, so changing an id entry means changing the matching
    // cast. Slots 2 and 3 are the team stats includes; each is bound with InningsScoresBinding
    // only if present, passed as null otherwise, and that bind throws if a score view is missing.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[12]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
        , (com.facebook.drawee.view.SimpleDraweeView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[13]
        , (InningsScoresBinding) (bindings[2] != null? InningsScoresBinding.bind((android.view.View) bindings[2]): null)
        , (InningsScoresBinding) (bindings[3] != null? InningsScoresBinding.bind((android.view.View) bindings[3]): null)
    );
    this.statsRowA = (android.widget.LinearLayout) bindings[0];
    this.statsRowA.setTag(null);
    this.statsRowB = (android.widget.LinearLayout) bindings[1];
    this.statsRowB.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    return variableSet;
  }
}
