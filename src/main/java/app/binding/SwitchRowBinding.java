/*
 * Binds a row holding a switch and a label to two strings. setOffLabel stores the off text and
 * sets bit 0, setOnLabel stores the on text and sets bit 1, and invalidateAll sets bit 2; each
 * then requests a rebind. executeBindings writes offLabel into the switch view and onLabel into
 * the separate label view. Each write happens only when that field's own bit or bit 2 is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class SwitchRowBinding extends SwitchItemBinding {
    private long mDirtyFlags = -1L;
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout mRootLayout;
    private final TextView mLabel;

    public SwitchRowBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 21 is the off label and 20 the on label; any other id returns false.
        if (21 == variableId) {
            this.setOffLabel((String) variable);
        } else {
            if (20 != variableId) {
                return false;
            }

            this.setOnLabel((String) variable);
        }

        return true;
    }

    @Override
    public void setOnLabel(String onLabel) {
        // Stored before the bit is set so the next pass sees the new text.
        this.onLabel = onLabel;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setOffLabel(String offLabel) {
        this.offLabel = offLabel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlag;
        synchronized (this) {
            dirtyFlag = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String onLabel = this.onLabel;
        String offLabel = this.offLabel;
        // Bit 0 marks the switch text as changed, bit 1 the label text, bit 2 a full rebind.
        long dirtyFlagBits26 = dirtyFlag & 6L;
        // For example, setOnLabel alone gives mask 2: 2 & 5 = 0 skips the switch, while 2 & 6 = 2
        // updates the label. After invalidateAll the mask is 4, which passes both tests.
        long dirtyFlagBits52 = dirtyFlag & 5L;
        if (dirtyFlagBits52 != 0L) {
            // A null offLabel is still passed on to setText.
            TextViewBindingAdapter.setText(this.switchView, offLabel);
        }

        if (dirtyFlagBits26 != 0L) {
            TextViewBindingAdapter.setText(this.mLabel, onLabel);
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
            // Replaces the mask with bit 2 alone, which covers both texts.
            this.mDirtyFlags = 4L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private SwitchRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the switch, handed to the parent; slot 0 is the root layout and slot 2 the
        // label, both kept here.
        super(bindingComponent, root, 0, (Switch) bindings[1]);
        this.switchView.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mLabel = (TextView) bindings[2];
        this.mLabel.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
