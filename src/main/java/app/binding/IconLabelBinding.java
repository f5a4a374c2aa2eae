/*
 * Data binding for an icon-and-caption layout whose only binding work is setting the caption font.
 * invalidateAll marks bit 0x2, and executeBindings applies the regular font when that bit is set.
 * The font is therefore set on the first pass and again on each later full invalidation.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smedia.newspaper.ncntnews.R;

import app.peltavio.ViewBindingAdapters;

public class IconLabelBinding extends TextOverlayBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The icon is found by the platform id android.R.id.icon into slot 2, while the caption and
    // root are read from slots 1 and 0 by index.
    sViewsWithIds.put(android.R.id.icon, 2);
  }

  // views
  private final RelativeLayout rootLayout;

  // dirty flag
  private long dirtyFlags = -1;

  public IconLabelBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private IconLabelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[1]
    );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.captionView.setTag(null);
    setRootTag(root);
    // Sets bit 0x2 so that the first executeBindings pass applies the caption font.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    if ((dirtyFlags & 0x2L) != 0) {
      ViewBindingAdapters.setFont(this.captionView,
          this.captionView.getResources().getString(R.string.font_roboto_regular));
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
      dirtyFlags = 0x2L;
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
    // Id 9 is passed to setIcon; any other id returns false, and a null value throws on unboxing.
    if (9 == variableId) {
      setIcon((int) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setIcon(int Icon) {
  }
}
