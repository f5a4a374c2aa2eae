/*
 * Colours a tab label by its selected state. setSelected stores the flag, sets bit 0 and requests
 * a rebind, and invalidateAll sets bit 1. When either bit is set, executeBindings resolves the
 * selected or normal tab text colour from resources and applies it to the label, which is also the
 * layout's root view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.smedia.newspaper.ncntnews.R;

public class TabTextBinding extends SectionTabItemBinding {
    private long mDirtyFlags = -1L;
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public TabTextBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a single slot: the root text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 19, the selected flag, is accepted; the value is unboxed from a Boolean.
        if (19 != variableId) {
            return false;
        } else {
            this.setSelected((Boolean) variable);
            return true;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        this.mSelected = selected;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        int textColor = 0;
        boolean selected = this.mSelected;
        // Mask 3 covers both bits. For example, setSelected(true) gives mask 1, so the
        // tab_text_selected colour is read and set.
        long dirtyFlagBits0 = dirtyFlags & 3L;
        if (dirtyFlagBits0 != 0L) {
            if (dirtyFlagBits0 != 0L) {
                if (selected) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }

            // The selected tab uses its own text colour.
            textColor = selected ? this.getColorFromResource(this.mLabel, R.color.tab_text_selected) : this.getColorFromResource(this.mLabel, R.color.tab_text);
        }

        // Same test as above, so textColor is applied only right after it was resolved, never as
        // its initial 0.
        long dirtyFlagBits23 = dirtyFlags & 3L;
        if (dirtyFlagBits23 != 0L) {
            this.mLabel.setTextColor(textColor);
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
            // Bit 1 alone passes the mask 3 test, so the colour is recomputed on the next pass.
            this.mDirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private TabTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is the label itself.
        super(bindingComponent, root, 0, (TextView) bindings[0]);
        this.mLabel.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
